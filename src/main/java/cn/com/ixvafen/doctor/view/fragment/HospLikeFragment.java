/*
 * Shows the hospitals the user has liked, loaded from a remote service into a swipe-menu list, and
 * lets the user remove likes one at a time or in batches. initView wires up the list, the adapter,
 * the select-all row, the delete button and an edit button found in the host activity's layout,
 * and initData then fetches the first page. The edit button switches between browsing, where
 * tapping a row opens hospital details, and editing, where a tap toggles that row's selection.
 * Selection lives on each DocSelectBean and in the counter index, which row taps, select-all,
 * clearAll and the unlike callbacks all keep in step. Requests run on an IO thread and change the
 * list on the main thread, and only when the reply code is "0000".
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.HospLikeAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.DocSelectBean;
import cn.com.ixvafen.doctor.bean.GiveLikeBean;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.CollectShareUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;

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

/**
 * 医院"点赞"Fragment
 */
public class HospLikeFragment extends BaseFragment {

    private SwipeMenuRecyclerView recyclerView;
    private LinearLayout ll_mycollection_bottom_dialog;
    /**
     * Beans built from server replies. The first load appends to this list and passes all of it to
     * the adapter, while the load-more path clears and refills it before each hand-off.
     */
    private ArrayList<DocSelectBean> mList = new ArrayList<>();
    private HospLikeAdapter docCollectAdapter;
    private RelativeLayout relativeLayout;
    /**
     * True after select-all, or after row taps have selected every row; selectAllMain reads it to
     * decide whether to select everything or clear everything.
     */
    private boolean isSelectAll = false;
    private ImageView mSelectAll;
    private TextView tv_select_num;
    /**
     * This button belongs to the host activity's layout, not this fragment's view. Its label, "编辑"
     * or "完成", is also what row clicks check to choose between opening details and toggling
     * selection.
     */
    private Button actionBar_edit;
    /**
     * Mirrors mEditMode == MYLIVE_MODE_EDIT; row taps change selection only while this is true.
     */
    private boolean editorStatus = false;
    /**
     * Number of rows currently selected. Row taps compare it with the list size to detect that all
     * rows are selected, and deleteVideo does nothing while it is zero.
     */
    private int index = 0;
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    /**
     * One of the two mode constants above; updataEditMode flips it and passes it to the adapter
     * through setEditMode.
     */
    private int mEditMode = MYLIVE_MODE_CHECK; // 默认是浏览状态
    /**
     * Page for load-more. getDocData always asks for page "1" and resets this to 1, and
     * getMoreDocData increments it before its request, so the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Set to the empty state when the first load returns no hospitals.
     */
    private MultiStateView multStateView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected int getFragmentLayout() {
        // The layout must contain every id that initView looks up, such as swipe_target,
        // btn_delete and multStateView.
        return R.layout.hosp_collect_fragment;
    }

    @Override
    protected void initView(View view) {
        //设置列表
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.swipe_target);
        docCollectAdapter = new HospLikeAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The menu creator and the menu click listener are attached before setAdapter, alongside a
        // vertical linear layout.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(docCollectAdapter);
        docCollectAdapter.setOnItemClickListener(new HospLikeAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ArrayList<DocSelectBean> mList) {
                // The mode is read from the button label rather than from mEditMode, so the labels
                // set in updataEditMode must match this literal.
                if (actionBar_edit.getText().toString().equals("编辑")) {
                    //跳到医院详情页
                    Intent main = new Intent(getContext(), HospDetailsActivity.class);
                    // The hospital id travels as a String extra under the key "id".
                    main.putExtra("id", mList.get(position).getId());
                    startActivity(main);
                } else {
                    if (editorStatus) {
                        DocSelectBean editSelect = mList.get(position);
                        if (!editSelect.isSeclect()) {
                            // Selecting raises the count. With 3 rows, the third selection makes
                            // index 3, which equals the size, so the label and icon switch to
                            // "取消全选".
                            index++;
                            editSelect.setSeclect(true);
                            if (index == mList.size()) {
                                isSelectAll = true;
                                tv_select_num.setText("取消全选");
                                mSelectAll.setImageResource(R.mipmap.publish_bychoose);
                            }
                        } else {
                            // Any deselection means not every row is selected, so the select-all
                            // flag, label and icon are always reset here, whatever the count.
                            editSelect.setSeclect(false);
                            index--;
                            isSelectAll = false;
                            tv_select_num.setText("全选");
                            mSelectAll.setImageResource(R.mipmap.publish_choose);
                        }
                        //刷新列表
                        docCollectAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        ll_mycollection_bottom_dialog = (LinearLayout) view.findViewById(R.id.ll_mycollection_bottom_dialog);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        mSelectAll = (ImageView) view.findViewById(R.id.select_all);
        tv_select_num = (TextView) view.findViewById(R.id.tv_select_num);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllMain();
            }
        });

        //删除
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteVideo();
            }
        });

        //编辑按钮设置点击事件
        actionBar_edit = (Button) ((AppCompatActivity) getActivity()).findViewById(R.id.actionBar_edit_two);
        actionBar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updataEditMode();
            }
        });

        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
    }

    private void updataEditMode() {
        // Flips between the two modes; each press of the edit button calls this once.
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            actionBar_edit.setText("完成");
            ll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            actionBar_edit.setText("编辑");
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus = false;
            // Leaving edit mode clears all selections and sets index to 0, so no selection carries
            // over into browsing.
            clearAll();
        }
        // Runs after the flags change so the adapter redraws its rows in the new mode.
        docCollectAdapter.setEditMode(mEditMode);
    }

    //更多的菜单创建者
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            //添加右侧的，如果不添加，则右侧不会出现菜单

            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);
            // Height -1 equals MATCH_PARENT, so the item fills the row's height; share and delete
            // share the dp_68 width.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.share_drawable)
                    .setText("分享")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(-1);
            rightMenu.addMenuItem(deleteItem);

            SwipeMenuItem main = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
            rightMenu.addMenuItem(main);

            SwipeMenuItem deleteItem2= new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.delete_drawable)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(-1);
            rightMenu.addMenuItem(deleteItem2);

            SwipeMenuItem main2 = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))
                    .setHeight(-1);
            rightMenu.addMenuItem(main2);
        }
    };

    /**
     * Resets the select-all flag, label and icon, clears every row selection and sets index to 0.
     */
    private void clearAll() {
        //全选的相关内容初始化
        isSelectAll = false;
        tv_select_num.setText("全选");
        mSelectAll.setImageResource(R.mipmap.publish_choose);
        // Walks the adapter's list, the one the rows display, rather than the field mList.
        for (DocSelectBean selectBean : docCollectAdapter.getMyLiveList()) {
            selectBean.setSeclect(false);
        }
        index = 0;
        docCollectAdapter.notifyDataSetChanged();
    }

    //侧滑菜单的点击事件
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before any list change, so the row slides back even if it is
            // removed afterwards.
            menuBridge.closeMenu();
            // 菜单方向。
            int direction = menuBridge.getDirection(); //左，右还是上下
            // 菜单在RecyclerView的Item中的Position。
            int menuPosition = menuBridge.getPosition();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Position 2 is the delete item and position 0 is share; taps on the spacers at
                // positions 1 and 3 do nothing.
                if (menuPosition == 2) {
                    List<DocSelectBean> myLiveList = docCollectAdapter.getMyLiveList();
                    // The bean is captured now, and setDocLike looks it up again when the reply
                    // arrives, because its position may have shifted by then.
                    DocSelectBean docSelectBean = myLiveList.get(adapterPosition);
                    //调取"取消点赞"的接口
                    setDocLike(docSelectBean.getId(), 0, 2, adapterPosition, myLiveList);
                } else if (menuPosition == 0) {
                    List<DocSelectBean> myLiveList = docCollectAdapter.getMyLiveList();
                    // Builds a share link that ends with the hospital's id and hands it to
                    // CollectShareUtils.
                    CollectShareUtils collectShareUtils = new CollectShareUtils(getActivity(), "http://m.hospital-app.example/hospitalDetail.html?hosp_id=" + myLiveList.get(adapterPosition).getId());
                    collectShareUtils.getShareEvent();
                }
            }
        }
    };

    /**
     * Toggles between selecting every row and clearing every row. index is set to the full size or
     * to 0, so later row taps and deleteVideo see a count that agrees with the beans; with 4 rows,
     * select-all gives index 4.
     */
    private void selectAllMain() {
        if (docCollectAdapter == null) {
            return;
        } else if (!isSelectAll) {
            int size = docCollectAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                DocSelectBean selectBean = docCollectAdapter.getMyLiveList().get(i);
                selectBean.setSeclect(true);
            }
            index = docCollectAdapter.getMyLiveList().size();
            tv_select_num.setText("取消全选");
            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
            isSelectAll = true;
        } else {
            int size = docCollectAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                DocSelectBean selectBean = docCollectAdapter.getMyLiveList().get(i);
                selectBean.setSeclect(false);
            }
            index = 0;
            tv_select_num.setText("全选");
            mSelectAll.setImageResource(R.mipmap.publish_choose);
            isSelectAll = false;
        }
        docCollectAdapter.notifyDataSetChanged();
    }

    //批量删除选中的医院
    private void deleteVideo() {
        // With nothing selected there is nothing to unlike, so no request is sent.
        if (index == 0) {
            return;
        }
        // Walks from the last row to the first: with size 3, j takes the values 3, 2 and 1 and
        // reads indexes 2, 1 and 0. Each selected row gets its own request, and rows are removed
        // only in each reply's callback.
        for (int j = docCollectAdapter.getMyLiveList().size(); j > 0; j--) {
            DocSelectBean myLive = docCollectAdapter.getMyLiveList().get(j - 1);
            if (myLive.isSeclect()) {
                //取消点赞
                setAllDocLike(myLive.getId(), 0, 2, myLive);
            }
        }
        //列表为空时隐藏底部选项框
        if (docCollectAdapter.getMyLiveList().size() == 0) {
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        getDocData();
    }

    /**
     * Requests the first page for the user id kept in SharedPrefreUtils. When the reply code is
     * "0000", each hospital is mapped onto the doctor-shaped DocSelectBean; for example, the
     * hospital nature goes into the doctor name and the level goes into the department name.
     */
    private void getDocData() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postGiveLike("1", new SharedPrefreUtils().getUserId(getContext()), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<GiveLikeBean>(getContext()) {
                    @Override
                    public void onNext(GiveLikeBean giveLikeBean) {
                        super.onNext(giveLikeBean);
                        String retCode = giveLikeBean.getRetcode();
                        // Any other reply code leaves the list and the view state unchanged.
                        if (retCode.equals("0000")) {
                            GiveLikeBean.DataBean data = giveLikeBean.getData();
                            List<GiveLikeBean.DataBean.HospListBean> collectionList = data.getHospList();
                            // A null or empty hospital list shows the empty state and adds nothing
                            // to the adapter.
                            if (collectionList == null || collectionList.size() <= 0) {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            } else {
                                for (GiveLikeBean.DataBean.HospListBean collectionBean : collectionList) {
                                    DocSelectBean myLive = new DocSelectBean();
                                    // The numeric id is turned into a String by concatenating it
                                    // with an empty string.
                                    myLive.setId(collectionBean.getId() + "");
                                    myLive.setDoctorName(collectionBean.getHospiltalNature());
                                    myLive.setCommCreateDatetime(collectionBean.getCommCreateDatetime());
                                    myLive.setExpertIn(collectionBean.getIntroduction()); //擅长/专长
                                    myLive.setPic(collectionBean.getHospImg()); //图像
                                    myLive.setDeptName(collectionBean.getHospitalLevel());//级别（如果是"医院"则对应）
                                    myLive.setHosplitalName(collectionBean.getHospitalName());//所在医院名称
                                    myLive.setHospitalType(collectionBean.getHospitalType());//医院类型
                                    myLive.setLikeYes(collectionBean.isLikeYes());
                                    myLive.setMemcollNot(collectionBean.isMemcollNot());
                                    myLive.setLikenum(collectionBean.getLikenumInt());//喜欢的人数
                                    mList.add(myLive);
                                }
                                // Hands the whole accumulated mList to the adapter through
                                // addItemData.
                                docCollectAdapter.addItemData(mList);
                            }
                        }
                    }
                });
        // Runs right after subscribing, before the reply arrives.
        page = 1;
    }

    /**
     * 显示更多的点赞医院列表
     */
    private void getMoreDocData() {
        // The page is incremented before the request, so each call asks for the next page number.
        page++;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postGiveLike(page + "", new SharedPrefreUtils().getUserId(getContext()), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<GiveLikeBean>(getContext()) {
                    @Override
                    public void onNext(GiveLikeBean giveLikeBean) {
                        super.onNext(giveLikeBean);
                        // The list is cleared before the code check, so even a reply with another
                        // code leaves mList empty. Unlike the first load, this mapping sets no
                        // like count and has no empty-state branch.
                        mList.clear();
                        String retCode = giveLikeBean.getRetcode();
                        if (retCode.equals("0000")) {
                            GiveLikeBean.DataBean data = giveLikeBean.getData();
                            List<GiveLikeBean.DataBean.HospListBean> collectionList = data.getHospList();
                            for (GiveLikeBean.DataBean.HospListBean collectionBean : collectionList) {
                                DocSelectBean myLive = new DocSelectBean();
                                myLive.setId(collectionBean.getId() + "");
                                myLive.setDoctorName(collectionBean.getHospiltalNature());
                                myLive.setCommCreateDatetime(collectionBean.getCommCreateDatetime());
                                myLive.setExpertIn(collectionBean.getIntroduction()); //擅长/专长
                                myLive.setPic(collectionBean.getHospImg()); //图像
                                myLive.setDeptName(collectionBean.getHospitalLevel());//级别（如果是"医院"则对应）
                                myLive.setHosplitalName(collectionBean.getHospitalName());//所在医院名称
                                myLive.setHospitalType(collectionBean.getHospitalType());//医院类型
                                myLive.setLikeYes(collectionBean.isLikeYes());
                                myLive.setMemcollNot(collectionBean.isMemcollNot());
                                mList.add(myLive);
                            }
                            // addMoreData receives only the beans from this page.
                            docCollectAdapter.addMoreData(mList);
                        }
                    }
                });
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    /**
     * 调取"取消点赞"的接口
     */
    private void setDocLike(String fid, int fcollType, int loginfarmerId, int position, List<DocSelectBean> myLiveList) {
        // The bean is taken before the request so the reply can find it by indexOf. The row might
        // otherwise have moved, or already be gone, by the time the reply comes back.
        DocSelectBean item = myLiveList.get(position);
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postClickLike(fid, fcollType, loginfarmerId, new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(getContext()) {
                    @Override
                    public void onNext(ClickLikeBean likeBean) {
                        super.onNext(likeBean);
                        String retCode = likeBean.getRetcode();
                        if (retCode.equals("0000")) {
                            //移除这条数据
                            int current = myLiveList.indexOf(item);
                            // A result of -1 means the bean is no longer in the list, so nothing
                            // is removed and the count is left alone.
                            if (current >= 0) {
                                myLiveList.remove(current);
                                docCollectAdapter.notifyItemRemoved(current);
                                // The count drops only if the removed row was selected, which
                                // keeps index equal to the number of selected rows still shown.
                                if (item.isSeclect()) {
                                    index--;
                                }
                            }
                        }
                    }
                });
    }

    //"批量取消点赞"的方法
    private void setAllDocLike(String fid, int fcollType,
                               int loginfarmerId, DocSelectBean myLive) {
        // Unlikes one bean during a batch delete. deleteVideo calls this once for each selected
        // row, and each reply removes its own bean.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postClickLike(fid, fcollType, loginfarmerId, new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ClickLikeBean>(getContext()) {
                    @Override
                    public void onNext(ClickLikeBean likeBean) {
                        super.onNext(likeBean);
                        String retCode = likeBean.getRetcode();
                        if (retCode.equals("0000")) {
                            //刷新列表
                            if (docCollectAdapter.getMyLiveList().remove(myLive) && myLive.isSeclect()) {
                                index--;
                            }
                            // Once the last row is gone, the bottom edit bar is hidden.
                            if (docCollectAdapter.getMyLiveList().size() == 0) {
                                ll_mycollection_bottom_dialog.setVisibility(View.GONE);
                            }
                            // The position of the removed bean is not tracked here, so the whole
                            // list is refreshed.
                            docCollectAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
