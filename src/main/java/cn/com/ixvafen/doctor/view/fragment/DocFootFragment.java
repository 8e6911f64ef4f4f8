/*
 * Shows the signed-in user's list of doctors, fetched from the server, and lets the user open,
 * share, select and delete them. initView wires the list, the swipe menu, the bottom edit bar and
 * the host activity's edit button. initData then requests page 1, and each entry of the reply is
 * copied into a DocSelectBean and handed to DocCollectAdapter. In edit mode, taps and the
 * select-all control flip each bean's selected flag and keep the index count and the isSelectAll
 * flag in step with those flags. Deletes are sent one request per row, and a row leaves the
 * adapter's list only when its own success reply arrives.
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
import cn.com.ixvafen.doctor.adapter.DocCollectAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.DocFootBean;
import cn.com.ixvafen.doctor.bean.DocSelectBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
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

public class DocFootFragment extends BaseFragment{
    /**
     * Values passed to the adapter through setEditMode, so the adapter and this fragment read the
     * same two mode codes.
     */
    private static final int MYLIVE_MODE_EDIT = 1;// 编辑模式
    private static final int MYLIVE_MODE_CHECK = 0;// 正常模式
    /**
     * Accumulates every bean built from server replies and is the list handed to the adapter on
     * each load; it is never cleared here.
     */
    private ArrayList<DocSelectBean> mList = new ArrayList<>();
    /**
     * True only while every row in the adapter's list is selected; it decides whether the
     * select-all control selects or clears.
     */
    private boolean isSelectAll = false;
    private SwipeMenuRecyclerView recyclerView;
    private DocCollectAdapter docCollectAdapter;
    /**
     * Mirrors mEditMode: true exactly when mEditMode is MYLIVE_MODE_EDIT, and set only in
     * updataEditMode.
     */
    private boolean editorStatus = false; //编辑视图是否在显示
    private ImageView mSelectAll; //全选
    /**
     * Count of beans whose selected flag is true; deleteVideo returns at once when it is 0, and
     * the delete callbacks lower it as selected rows are removed.
     */
    private int index = 0;//选择个数
    private Button actionBar_edit;//编辑
    private int mEditMode = MYLIVE_MODE_CHECK;//mEditMode:值为0表示处于正常模式，值为1表示处于编辑模式。
    private LinearLayout ll_mycollection_bottom_dialog;//编辑视图
    private TextView tv_select_num;//选择个数视图
    private RelativeLayout relativeLayout;//全选视图
    private MultiStateView multStateView;//页面状态
    /**
     * Page number last requested: getDocData resets it to 1 and getMoreDocData raises it before
     * each request.
     */
    private int page = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Switches the status bar to dark text for this screen.
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    public void onCheckDoubleClick(View view) {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.doc_collect_fragment;
    }

    @Override
    protected void initView(View view) {
        // The adapter gets the swipe menu creator and the menu click listener before it is
        // attached, so every row is built with the share and delete actions.
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.swipe_target);
        docCollectAdapter = new DocCollectAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(docCollectAdapter);

        // Row taps open the detail screen or toggle selection, chosen by the edit button's label
        // rather than by mEditMode, so the label set in updataEditMode must stay in step with the
        // mode.
        docCollectAdapter.setOnItemClickListener(new DocCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ArrayList<DocSelectBean> myLiveList) {
                if (actionBar_edit.getText().toString().equals("编辑")) {
                    Intent intent = new Intent(getContext(), DoctorDetailsActivity.class);
                    // The row's id, a String built from the server id, is the only thing passed to
                    // the detail screen.
                    intent.putExtra("id", myLiveList.get(position).getId());

                    startActivity(intent);
                }else if (editorStatus) {
                    DocSelectBean docSelectBean = myLiveList.get(position);
                    boolean isSelect = docSelectBean.isSeclect();
                    if (!isSelect) {
                        index++;
                        docSelectBean.setSeclect(true);
                        if (index == myLiveList.size()) {
                            isSelectAll = true;
                            tv_select_num.setText("取消全选");
                            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
                        }
                    } else {
                        docSelectBean.setSeclect(false);
                        index--;
                        isSelectAll = false;
                        tv_select_num.setText("全选");
                        mSelectAll.setImageResource(R.mipmap.publish_choose);
                    }
                    // A full refresh is used so the adapter redraws every row's check state, not
                    // only the tapped one.
                    docCollectAdapter.notifyDataSetChanged();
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
        Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo();
            }
        });

        // The edit button lives in the host activity's layout, not this fragment's view, so it is
        // looked up through the activity and made visible from here.
        actionBar_edit = (Button) ((AppCompatActivity)getActivity()).findViewById(R.id.actionBar_edit_one);
        actionBar_edit.setVisibility(View.VISIBLE);
        actionBar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataEditMode();
            }
        });
        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
    }

    /**
     * Toggles between the two modes and updates the button label, the bottom bar and the adapter
     * to match.
     */
    private void updataEditMode() {
        if (mEditMode == MYLIVE_MODE_CHECK)
            mEditMode = MYLIVE_MODE_EDIT;
        else
            mEditMode = MYLIVE_MODE_CHECK;

        if (mEditMode == MYLIVE_MODE_EDIT) {
            actionBar_edit.setText("完成");
            ll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            actionBar_edit.setText("编辑");
            // Leaving edit mode hides the bottom bar, so delete and select-all can only be reached
            // while editing.
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus = false;
            // The select-all flag, label and icon, per-row selections and index are all reset here.
            clearAll();
        }
        // Called after the label and bar change in both branches, so the adapter always learns the
        // new mode last.
        docCollectAdapter.setEditMode(mEditMode);
    }

    /**
     * 清除全选状态
     */
    private void clearAll() {
        // Works on the adapter's own list, the same beans the tap handler and the delete calls
        // read.
        for (int i = 0; i < docCollectAdapter.getMyLiveList().size(); i++) {
            docCollectAdapter.getMyLiveList().get(i).setSeclect(false);
        }
        // index, isSelectAll, the label and the icon are reset together so a later select-all
        // starts from the unselected state.
        index = 0;
        isSelectAll = false;
        tv_select_num.setText("全选");
        mSelectAll.setImageResource(R.mipmap.publish_choose);
        docCollectAdapter.notifyDataSetChanged();
    }

    /**
     * 全选的监听事件
     */
    private void selectAllMain() {
        // 1.查看里面的数据全选和不全选的状态
        if (docCollectAdapter==null)
            return;

        // Example: with 4 rows and nothing selected, every bean is marked and index becomes 4; a
        // second tap clears all 4 and sets index to 0.
        if (!isSelectAll) {
            // 没有全选
            // 把所有条目设置为已选中，更新UI
            for (int i = 0; i < docCollectAdapter.getMyLiveList().size(); i++) {
                DocSelectBean docSelectBean = docCollectAdapter.getMyLiveList().get(i);
                docSelectBean.setSeclect(true);
            }

            // 记录全选的个数
            index = docCollectAdapter.getMyLiveList().size();
            // 改变全选按钮的图标，提示用户可以进行反选
            isSelectAll = true;
            tv_select_num.setText("取消全选");
            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
        } else {
            // 已经全选，点击之后不全选
            // 把所有条目设置为未选中，更新UI
            for (int i = 0; i < docCollectAdapter.getMyLiveList().size(); i++) {
                DocSelectBean docSelectBean = docCollectAdapter.getMyLiveList().get(i);
                docSelectBean.setSeclect(false);
            }
            // 记录全选的个数
            index = 0;
            // 改变全选按钮的图标，提示用户可以进行全选
            isSelectAll = false;
            tv_select_num.setText("全选");
            mSelectAll.setImageResource(R.mipmap.publish_choose);
        }
        // 刷新数据
        docCollectAdapter.notifyDataSetChanged();
    }

    /**
     * 删除选中的数据
     */
    private void deleteVideo() {
        // Nothing is selected, so no request is sent and the bottom bar is left as it is.
        if (index == 0) {
            return;
        }
        int size = index;
        // 从后往前找出被选中的数据并删除
        for (int j = docCollectAdapter.getMyLiveList().size(); j > 0; j--) {
            DocSelectBean myLiveBean = docCollectAdapter.getMyLiveList().get(j-1);
            if (myLiveBean.isSeclect()) {
                // Each request carries its own bean, so its callback can find and remove that bean
                // wherever it sits once earlier replies have shifted the list.
                deleteAllFoot(myLiveBean.getId(),myLiveBean);
            }
        }
        // The count is kept when the requests are sent; each successful response lowers it for
        // the row it removes.
        // This check sees the list before any row has been removed, so the bottom bar is normally
        // hidden by the same check in the delete callback.
        if (docCollectAdapter.getMyLiveList().size() == 0)
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Only the first page is loaded here.
        getDocData();
    }

    private void getDocData() {
        // Asks for page "1" for the stored user id; the call runs on the IO scheduler and the
        // reply is handled on the main thread, where the views may be touched.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDocFoot("1",  new SharedPrefreUtils().getUserId(getContext()), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocFootBean>(getContext()) {
                    @Override
                    public void onNext(DocFootBean footBean) {
                        super.onNext(footBean);
                        // Any code other than "0000" is ignored, leaving both the list and the
                        // page state as they were.
                        if (footBean.getRetcode().equals("0000")) {
                            List<DocFootBean.DataBean.FDocListBean> fDocList = footBean.getData().getFDocList();
                            // A null or empty list shows the empty state; otherwise the content
                            // state is shown after the beans are added.
                            if (fDocList != null && fDocList.size() > 0) {
                                for (DocFootBean.DataBean.FDocListBean fDocListBean1 : fDocList) {
                                    DocSelectBean docSelectBean = new DocSelectBean();
                                    // The server id is turned into a String by concatenation, and
                                    // the star value is narrowed to float to match DocSelectBean.
                                    docSelectBean.setId(fDocListBean1.getId()+"");
                                    docSelectBean.setDoctorName(fDocListBean1.getDoctorName());
                                    docSelectBean.setDeptName(fDocListBean1.getDeptName());
                                    docSelectBean.setCommCreateDatetime(fDocListBean1.getCommCreateDatetime());
                                    docSelectBean.setExpertIn(fDocListBean1.getExpertIn());
                                    docSelectBean.setStar((float) fDocListBean1.getStar());
                                    docSelectBean.setPic(fDocListBean1.getPic());
                                    docSelectBean.setHosplitalName(fDocListBean1.getHosplitalName());
                                    mList.add(docSelectBean);
                                }
                                // All of mList is passed, including beans added by earlier loads,
                                // not only those from this reply.
                                docCollectAdapter.addItemData(mList);
                                multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            } else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }
                    }
                });
        // Runs as soon as the request is subscribed, before any reply arrives, so the page counter
        // is back at 1 for the next getMoreDocData call.
        page=1;
    }

    /**
     * Loads the next page and appends its rows through addMoreData; unlike getDocData it does not
     * switch the page state view.
     */
    private void getMoreDocData() {
        // The counter rises before the request, so each call asks for the page after the last one
        // requested, whatever the previous reply was.
        page++;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDocFoot(page+"",  new SharedPrefreUtils().getUserId(getContext()), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocFootBean>(getContext()) {
                    @Override
                    public void onNext(DocFootBean footBean) {
                        super.onNext(footBean);
                        if (footBean.getRetcode().equals("0000")) {
                            List<DocFootBean.DataBean.FDocListBean> fDocList = footBean.getData().getFDocList();
                            // The reply list is used without a null or size check, unlike the
                            // first-page load.
                            for (DocFootBean.DataBean.FDocListBean fDocListBean1 : fDocList) {
                                DocSelectBean docSelectBean = new DocSelectBean();
                                docSelectBean.setId(fDocListBean1.getId()+"");
                                docSelectBean.setDoctorName(fDocListBean1.getDoctorName());
                                docSelectBean.setDeptName(fDocListBean1.getDeptName());
                                docSelectBean.setCommCreateDatetime(fDocListBean1.getCommCreateDatetime());
                                docSelectBean.setExpertIn(fDocListBean1.getExpertIn());
                                docSelectBean.setStar((float) fDocListBean1.getStar());
                                docSelectBean.setPic(fDocListBean1.getPic());
                                docSelectBean.setHosplitalName(fDocListBean1.getHosplitalName());
                                mList.add(docSelectBean);
                            }
                            docCollectAdapter.addMoreData(mList);
                        }
                    }
                });
    }

    /**
     * The row tapped in the menu is looked up again and removed from where it then is, only after
     * the server answers "0000".
     */
    private void deleteFoot(String id, List<DocSelectBean> myLiveList,int position) {
        // The bean is captured now because the position may point at a different row by the time
        // the reply comes back.
        DocSelectBean docSelectBean = myLiveList.get(position);
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDeleteDocFoot("3",id, "0",  new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(getContext()) {
                    @Override
                    public void onNext(SendPhoneCode phoneCode) {
                        super.onNext(phoneCode);
                        if (phoneCode.getRetcode().equals("0000")) {
                            // The bean's current position is found with indexOf; -1 means it has
                            // already left the list, so nothing is removed and index is unchanged.
                            int current = myLiveList.indexOf(docSelectBean);
                            if (current >= 0) {
                                myLiveList.remove(current);
                                // notifyItemRemoved uses the position found after the reply, so
                                // the animation matches the list as it now is.
                                docCollectAdapter.notifyItemRemoved(current);
                                // Lowering index only for a selected bean keeps it equal to the
                                // number of selected rows left.
                                if (docSelectBean.isSeclect())
                                    index--;
                            }
                        }
                    }
                });
    }

    /**
     * Sends the same delete request as deleteFoot but removes the bean by object from the
     * adapter's list, so the order in which replies arrive does not matter.
     */
    private void deleteAllFoot(String id, DocSelectBean docSelectBean) {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postDeleteDocFoot("3",id, "0",  new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(getContext()) {
                    @Override
                    public void onNext(SendPhoneCode phoneCode) {
                        super.onNext(phoneCode);
                        if (phoneCode.getRetcode().equals("0000")) {
                            // remove returns false when the bean is already gone, so a repeated
                            // success for the same bean cannot lower index twice.
                            if (docCollectAdapter.getMyLiveList().remove(docSelectBean) && docSelectBean.isSeclect())
                                index--;
                            // Once the list is empty the bottom bar is hidden, because there is
                            // nothing left to select or delete.
                            if (docCollectAdapter.getMyLiveList().size() == 0)
                                ll_mycollection_bottom_dialog.setVisibility(View.GONE);
                            // 刷新数据
                            docCollectAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Builds the same right-hand menu for every row: share at menu position 0, a narrow spacer at
     * 1, delete at 2 and a margin-wide spacer at 3.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The share and delete buttons use the same width so they line up; the spacers use
            // their own smaller widths.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);

            SwipeMenuItem closeItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.share_drawable)
                    .setText("分享")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(closeItem); // 添加一个按钮到右侧菜单。

            // This item has no text and only a background colour, so it acts as a gap between
            // share and delete.
            SwipeMenuItem addItem = new SwipeMenuItem(getContext()).setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
            rightMenu.addMenuItem(addItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.delete_drawable)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。

            // Trailing gap after the delete button, sized from the horizontal margin dimension.
            SwipeMenuItem chatItem = new SwipeMenuItem(getContext()).setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(chatItem);
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
            // The menu is closed before the action runs, so the row is back in place when it is
            // removed or the share sheet opens.
            menuBridge.closeMenu();
            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();
            // 菜单在Item中的Position：
            int menuPosition = menuBridge.getPosition();
            // -1 表示右侧菜单
            if (direction == -1) {
                // Only positions 2 and 0 act; taps on spacer positions 1 and 3 do nothing.
                if (menuPosition == 2) {
                    List<DocSelectBean> myLiveList = docCollectAdapter.getMyLiveList();
                    // The id and position come from the adapter's list at tap time; deleteFoot
                    // looks the row up again when its reply arrives.
                    deleteFoot(myLiveList.get(adapterPosition).getId(),myLiveList,adapterPosition);
                } else if (menuPosition == 0) {//分享
                    List<DocSelectBean> myLiveList = docCollectAdapter.getMyLiveList();

                    // The shared link is a doctor-detail page address with the row's id appended
                    // as a query value, handed to CollectShareUtils to start sharing.
                    new CollectShareUtils(getActivity()
                            ,"http://m.clinic.example/doctorDetail.html?doct_id="+myLiveList.get(adapterPosition).getId()
                            ).getShareEvent();
                }
            }
        }
    };
}
