/*
 * Shows the signed-in user's liked doctors in a swipeable list and lets the user unlike them one
 * at a time from a swipe menu or in bulk from an edit mode. initView wires the adapter, the swipe
 * menu, the select-all row, the delete button and the edit button that lives in the host activity;
 * initData then loads page 1 through getDocData. The edit button flips mEditMode, which decides
 * whether a row tap opens DoctorDetailsActivity or toggles that row's selection. The count of
 * selected rows is kept in index and the select-all state in isSelectAll; the tap handler,
 * selectAllMain, clearAll and both unlike callbacks adjust them. A row is removed from the
 * adapter's list only after its unlike request answers with retcode 0000.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DocLikeAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.DocSelectBean;
import cn.com.ixvafen.doctor.bean.GiveLikeBean;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.CollectShareUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DocLikeFragment extends BaseFragment {

    /**
     * Owns the row list returned by getMyLiveList, which all selection, deletion and sharing code
     * reads and mutates.
     */
    private DocLikeAdapter docCollectAdapter;
    private Button actionBar_edit;
    /**
     * Collects every bean built from a response; getDocData and getMoreDocData both append to it
     * and then hand the whole list to the adapter.
     */
    private ArrayList<DocSelectBean> mList = new ArrayList<>();
    private ImageView mSelectAll;
    private LinearLayout ll_mycollection_bottom_dialog;
    private TextView tv_select_num;
    private RelativeLayout relativeLayout;
    /**
     * True only while every row is selected; selectAllMain reads it to decide between selecting
     * all and clearing all.
     */
    private boolean isSelectAll = false;
    /**
     * Set only by updataEditMode; the row tap handler checks it before toggling a row's selection.
     */
    private boolean editorStatus = false;
    /**
     * Number of rows currently marked selected. It is compared against the list size to detect a
     * full selection, and deleteVideo does nothing while it is 0.
     */
    private int index = 0;
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    /**
     * Starts in check mode, so row taps open doctor details until the edit button is pressed.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    private SwipeMenuRecyclerView recyclerView;
    private MultiStateView multStateView;
    /**
     * Page number for postGiveLike; getDocData always requests page 1 and resets this to 1, while
     * getMoreDocData increments it before requesting.
     */
    private int page = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks ImmersionBar for dark status-bar text while this fragment is shown.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.doc_collect_fragment;
    }

    @Override
    protected void initView(View view) {

        recyclerView = view.findViewById(R.id.swipe_target);
        docCollectAdapter = new DocLikeAdapter(getContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // 菜单创建器。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 菜单点击监听。
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(docCollectAdapter);

        docCollectAdapter.setOnItemClickListener(new DocLikeAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ArrayList<DocSelectBean> myLiveList) {
                // Branches on the edit button's label rather than on mEditMode. While the label
                // reads 编辑 (check mode), a tap opens the doctor's details with the row id in the
                // "id" extra. Otherwise, with edit mode on, the tap toggles that row.
                if (actionBar_edit.getText().toString().equals("编辑")) {
                    Intent intent=new Intent(getContext(), DoctorDetailsActivity.class);
                    intent.putExtra("id",myLiveList.get(position).getId());
                    startActivity(intent);
                } else if (editorStatus) {
                    DocSelectBean myLive = myLiveList.get(position);
                    // Selecting a row raises index. Once index equals the list size, for example
                    // on the third pick in a three-row list, the label and icon switch to their
                    // select-all state.
                    if (myLive.isSeclect() == false) {
                        index++;
                        myLive.setSeclect(true);
                        if (index == myLiveList.size()) {
                            isSelectAll = true;
                            tv_select_num.setText("取消全选");
                            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
                        }
                    } else {
                        // Deselecting any row always drops the select-all state, because at least
                        // one row is now unchecked.
                        myLive.setSeclect(false);
                        index--;
                        isSelectAll = false;
                        tv_select_num.setText("全选");
                        mSelectAll.setImageResource(R.mipmap.publish_choose);
                    }
                    // A full rebind is used so that every row's check image reflects its new flag.
                    docCollectAdapter.notifyDataSetChanged();
                }
            }
        });

        ll_mycollection_bottom_dialog = view.findViewById(R.id.ll_mycollection_bottom_dialog);
        relativeLayout = view.findViewById(R.id.relativeLayout);
        mSelectAll = view.findViewById(R.id.select_all);
        tv_select_num = view.findViewById(R.id.tv_select_num);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllMain();
            }
        });
        Button deleteMyLiveBtn = view.findViewById(R.id.btn_delete);
        deleteMyLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo();
            }
        });
        // The edit button is looked up in the host activity's layout, so this fragment must be
        // hosted by an AppCompatActivity whose layout contains actionBar_edit_one.
        actionBar_edit = ((AppCompatActivity) getActivity()).findViewById(R.id.actionBar_edit_one);
        actionBar_edit.setVisibility(View.VISIBLE);
        actionBar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataEditMode();
            }
        });

        // getDocData switches this view to its empty state when the server returns no doctors.
        multStateView = view.findViewById(R.id.multStateView);
    }

    private void updataEditMode() {
        // Toggles between the two modes. Check mode becomes edit mode, and edit mode becomes check
        // mode.
        this.mEditMode = (this.mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (this.mEditMode == MYLIVE_MODE_EDIT) {
            actionBar_edit.setText("完成");
            // The bottom bar holding select-all and delete is visible only in edit mode.
            ll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            actionBar_edit.setText("编辑");
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus = false;
            // Leaving edit mode resets the row selections, index, the select-all flag, its label and
            // icon through clearAll.
            clearAll();
        }
        // The adapter is told the new mode last, after the flags and selections are settled, so
        // its redraw uses the final state.
        docCollectAdapter.setEditMode(mEditMode);
    }

    /**
     * Resets the select-all flag and label, every row's flag, the index count and the icon, then
     * rebinds all rows.
     */
    private void clearAll() {
        isSelectAll = false;
        tv_select_num.setText("全选");
        for (DocSelectBean myLive : docCollectAdapter.getMyLiveList()) {
            myLive.setSeclect(false);
        }
        index = 0;
        mSelectAll.setImageResource(R.mipmap.publish_choose);
        docCollectAdapter.notifyDataSetChanged();
    }

    private void selectAllMain() {
        // Guards against a click that arrives before initView has created the adapter.
        if (docCollectAdapter == null) {
            return;
        }
        // 全选 按钮   点击实现  全选和 全不选
        if (!isSelectAll) {
            int size = docCollectAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                docCollectAdapter.getMyLiveList().get(i).setSeclect(true);
            }
            // Setting index to the full size means a later single deselect counts down from the
            // correct total. For example, with 4 rows, one deselect leaves index at 3.
            index = docCollectAdapter.getMyLiveList().size();
            tv_select_num.setText("取消全选");
            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
            isSelectAll = true;
        } else {
            int size = docCollectAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                docCollectAdapter.getMyLiveList().get(i).setSeclect(false);
            }
            // Clearing everything returns index to 0, which makes deleteVideo a no-op until
            // something is selected again.
            index = 0;
            tv_select_num.setText("全选");
            mSelectAll.setImageResource(R.mipmap.publish_choose);
            isSelectAll = false;
        }
        docCollectAdapter.notifyDataSetChanged();
    }

    /**
     * 删除选中的数据实现循坏删除
     */
    private void deleteVideo() {
        int count = 0;
        // With no row selected the method does nothing.
        if (index == 0) {
        } else {
            int i = 0;
            count = index;
            int size = docCollectAdapter.getMyLiveList().size();
            // Walks from the last row to the first and fires one unlike request per selected row.
            // Rows leave the list only in each request's callback, never in this loop.
            for (i = size; i > 0; i--) {
                DocSelectBean myLive = docCollectAdapter.getMyLiveList().get(i - 1); //倒序删除不会出现问题 删除正序 会出现删除出现越界
                if (myLive.isSeclect()) {
                    setAllDocLike(myLive.getId(), 0, 1, myLive);
                }
            }
            // index is lowered as each response succeeds, so rows that fail stay counted.
            if (docCollectAdapter.getMyLiveList().size() == 0) {
                ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
    }

    /**
     * 创建菜单：删除时菜单。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // One pixel width, taken from the dp_68 dimension, is shared by the share and delete
            // buttons.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);

            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            SwipeMenuItem intentItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.share_drawable)
                    .setText("分享")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(intentItem); // 添加一个按钮到右侧菜单。

            // This spacer has no text and no click handling. It sits at position 1 and separates
            // share from delete.
            SwipeMenuItem menuItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
            rightMenu.addMenuItem(menuItem);

            SwipeMenuItem closeItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.delete_drawable)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(closeItem); // 添加一个按钮到右侧菜单。

            // The trailing spacer at position 3 also has no click handling.
            SwipeMenuItem menuItems = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(menuItems);
        }
    };


    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed first, so the row slides back whichever item was tapped,
            // including the spacers.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Position 2 is the delete item, because share and the first spacer occupy
                // positions 0 and 1.
                if (menuPosition == 2) {
                    List<DocSelectBean> myLiveList = docCollectAdapter.getMyLiveList();
                    DocSelectBean bean = myLiveList.get(adapterPosition);
                    // This call passes the same 0 and 1 arguments that deleteVideo uses for bulk
                    // removal.
                    setDocLike(bean.getId(), 0, 1, adapterPosition, myLiveList);
                }else if (menuPosition==0){//分享
                    List<DocSelectBean> myLiveList = docCollectAdapter.getMyLiveList();
                    // Builds a page link ending with the row's doctor id and hands it, with the
                    // activity, to CollectShareUtils to open sharing.
                    new CollectShareUtils(getActivity(),"http://m.doctor-share.example/doctorDetail.html?doct_id="+myLiveList.get(adapterPosition).getId()).getShareEvent();

                }
            }
        }
    };

    @Override
    protected void initData() {
        // The first load always requests page 1.
        getDocData();
    }

    /**
     * 请求喜欢信息
     */
    private void getDocData() {
        // The request is sent with page "1", the stored user id and a fixed "1". The response is
        // observed on the main thread because it updates views.
        RetrofitUtils.getInstance().getLoginfarmerService().postGiveLike("1", new SharedPrefreUtils().getUserId(getContext()), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<GiveLikeBean>(getContext()) {
                    @Override
                    public void onNext(GiveLikeBean likeBean) {
                        super.onNext(likeBean);
                        // Any retcode other than 0000 leaves the list and the view state
                        // unchanged.
                        if (likeBean.getRetcode().equals("0000")) {
                            List<GiveLikeBean.DataBean.DoctListBean> docLikeList = likeBean.getData().getDoctList();
                            // A null or empty doctor list switches MultiStateView to empty.
                            // Otherwise each server item is copied field by field into a
                            // DocSelectBean that starts unselected.
                            if (docLikeList != null && docLikeList.size() > 0) {
                                for (GiveLikeBean.DataBean.DoctListBean docLike : docLikeList) {
                                    DocSelectBean docLikeBean = new DocSelectBean();
                                    // Concatenating with "" turns the server id into the String
                                    // form that DocSelectBean stores and that
                                    // DoctorDetailsActivity receives.
                                    docLikeBean.setId(docLike.getId() + "");
                                    docLikeBean.setDoctorName(docLike.getDoctorName());
                                    docLikeBean.setDeptName(docLike.getDeptName());
                                    docLikeBean.setCommCreateDatetime(docLike.getCommCreateDatetime());
                                    docLikeBean.setExpertIn(docLike.getExpertIn());
                                    docLikeBean.setStar(docLike.getStar());
                                    docLikeBean.setPic(docLike.getPic());
                                    docLikeBean.setHosplitalName(docLike.getHosplitalName());
                                    docLikeBean.setLikeYes(docLike.isLikeYes());
                                    docLikeBean.setMemcollNot(docLike.isMemcollNot());
                                    docLikeBean.setLikenum(docLike.getLikenum());
                                    mList.add(docLikeBean);
                                }
                                docCollectAdapter.addItemData(mList);
                            } else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }
                    }
                });
        // This runs when the request is subscribed, not when the response arrives, so page is 1 by
        // the time any load-more could start.
        page=1;
    }

    /**
     * 加载下一页喜欢信息
     */
    private void getMoreDocData() {
        // page is raised before the request, so the first call after getDocData asks for page 2.
        page++;
        RetrofitUtils.getInstance().getLoginfarmerService().postGiveLike("" + page, new SharedPrefreUtils().getUserId(getContext()), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<GiveLikeBean>(getContext()) {
                    @Override
                    public void onNext(GiveLikeBean likeBean) {
                        super.onNext(likeBean);
                        // Items are copied the same way as in getDocData, then appended to mList.
                        if (likeBean.getRetcode().equals("0000")) {
                            List<GiveLikeBean.DataBean.DoctListBean> docLikeList = likeBean.getData().getDoctList();
                            for (GiveLikeBean.DataBean.DoctListBean docLike : docLikeList) {
                                DocSelectBean docLikeBean = new DocSelectBean();
                                docLikeBean.setId(docLike.getId() + "");
                                docLikeBean.setDoctorName(docLike.getDoctorName());
                                docLikeBean.setDeptName(docLike.getDeptName());
                                docLikeBean.setCommCreateDatetime(docLike.getCommCreateDatetime());
                                docLikeBean.setExpertIn(docLike.getExpertIn());
                                docLikeBean.setStar(docLike.getStar());
                                docLikeBean.setPic(docLike.getPic());
                                docLikeBean.setHosplitalName(docLike.getHosplitalName());
                                docLikeBean.setLikeYes(docLike.isLikeYes());
                                docLikeBean.setMemcollNot(docLike.isMemcollNot());
                                mList.add(docLikeBean);
                            }
                            docCollectAdapter.addMoreData(mList);
                        }
                    }
                });
    }

    /**
     * 取消喜欢
     */
    private void setDocLike(final String id, int typeComm, int operate, final int position, final List<DocSelectBean> myLiveList) {
        // Unlikes a single doctor from the swipe menu. On success the row tapped is looked up
        // again and removed at its current position.
        final DocSelectBean target = myLiveList.get(position);
        // target is taken before the request so that the callback can find the row even if earlier
        // removals have shifted positions. indexOf gives its current position, and -1 means the
        // row is already gone, so removal is skipped.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id, typeComm, operate, new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(getContext()) {
                    @Override
                    public void onNext(ClickLikeBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            int current = docCollectAdapter.getMyLiveList().indexOf(target);
                            // Only the row at its current position is removed and animated out. If
                            // that row was also selected, index drops so that the count still
                            // matches the remaining selections.
                            if (current >= 0) {
                                docCollectAdapter.getMyLiveList().remove(current);
                                docCollectAdapter.notifyItemRemoved(current);
                                if (target.isSeclect()) {
                                    index--;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 循坏删除
     *
     * @param myLive
     */

    private void setAllDocLike(String id, int typeComm, int operate, final DocSelectBean myLive) {
        // Called by deleteVideo once for each selected row. remove(Object) returns false when the
        // row has already left the list, and only a real removal of a selected row lowers index.
        RetrofitUtils.getInstance().getLoginfarmerService().postClickLike(id, typeComm, operate, new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(getContext()) {
                    @Override
                    public void onNext(ClickLikeBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            if (docCollectAdapter.getMyLiveList().remove(myLive) && myLive.isSeclect()) {
                                index--;
                            }
                            // Every successful response lowers index for the selected row it
                            // removes. The bottom bar hides once the list is empty.
                            if (docCollectAdapter.getMyLiveList().size() == 0) {
                                ll_mycollection_bottom_dialog.setVisibility(View.GONE);
                            }
                            // A full refresh is used because the removed row's position is not
                            // tracked here.
                            docCollectAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


}
