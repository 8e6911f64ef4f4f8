/*
 * Shows the user's collected drugs in a swipeable list with an edit mode for picking several rows
 * at once. initData asks for page 1 of the collection on an IO thread. Each returned drug is
 * mapped into a DocSelectBean and the accumulated list goes to MediCollectAdapter, or the empty
 * state is shown when no drugs come back. The host activity's edit button switches between browse
 * mode, where a row tap opens MediDetailsActivity, and edit mode, where a tap toggles that row's
 * selection. The selection count, the select-all flag and the select-all label and icon are shared
 * state that the row handler, selectAllMain and clearAll keep in step.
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
import cn.com.ixvafen.doctor.adapter.MediCollectAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.CollectBean;
import cn.com.ixvafen.doctor.bean.DocSelectBean;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.CollectShareUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;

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

public class MediCollectFragment extends BaseFragment {

    private MediCollectAdapter docCollectAdapter;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Collects every drug mapped from server responses; both loaders append to it and pass the
     * whole list to the adapter.
     */
    private ArrayList<DocSelectBean> mList = new ArrayList<>();
    private ImageView mSelectAll;
    /**
     * True when every row is selected; it decides which branch selectAllMain takes and is kept in
     * step with the select-all label and icon.
     */
    private boolean isSelectAll = false;
    private LinearLayout ll_mycollection_bottom_dialog;
    private RelativeLayout relativeLayout;
    /**
     * Boolean mirror of mEditMode; row taps change selection only while it is true.
     */
    private boolean editorStatus = false;
    private TextView tv_select_num;
    /**
     * Number of rows currently selected, compared with the list size to detect that everything is
     * selected, e.g. a third selection on a 3-row list turns select-all on.
     */
    private int index = 0;
    private Button actionBar_edit;
    private int mEditMode = 0;//编辑
    /**
     * MYLIVE_MODE_CHECK is browse mode, the starting value of mEditMode; MYLIVE_MODE_EDIT is
     * multi-select mode.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    private MultiStateView multStateView;
    /**
     * Page number for getMoreDocData, which raises it before each request; getDocData always asks
     * for page 1 and sets this back to 1.
     */
    private int page=1;
    @Override
    protected int getFragmentLayout() {
        return R.layout.medi_collect_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected void initView(View view) {
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.swipe_target);
        docCollectAdapter = new MediCollectAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(docCollectAdapter);
        docCollectAdapter.setOnItemClickListener(new MediCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ArrayList<DocSelectBean> listDatas) {
                // Behaviour follows the edit button's current label rather than mEditMode: the
                // label "编辑" (Edit) means browse mode, so the tap opens the detail screen with the
                // row's id as the "id" extra.
                String str = actionBar_edit.getText().toString();
                if (str.equals("编辑")) {
                    //跳转药品详情
                    Intent intent = new Intent(getContext(), MediDetailsActivity.class);
                    intent.putExtra("id",listDatas.get(position).getId());
                    startActivity(intent);
                } else {
                    // Any other label means edit mode, and the tap flips this row's selection and
                    // moves index by one. Selecting the last unselected row turns select-all on,
                    // e.g. index reaching 5 on a 5-row list, while deselecting any row always
                    // turns it off.
                    if (editorStatus) {
                        DocSelectBean myLiveBean = listDatas.get(position);
                        if (!myLiveBean.isSeclect()) {
                            index++;
                            myLiveBean.setSeclect(true);
                            if (index == listDatas.size()) {
                                isSelectAll = true;
                                tv_select_num.setText("取消全选");
                                mSelectAll.setImageResource(R.mipmap.publish_bychoose);
                            }

                        } else {
                            myLiveBean.setSeclect(false);
                            index--;
                            isSelectAll = false;
                            tv_select_num.setText("全选");
                            mSelectAll.setImageResource(R.mipmap.publish_choose);
                        }
                        // Redraws every row so the changed check mark shows.
                        docCollectAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        ll_mycollection_bottom_dialog = (LinearLayout) view.findViewById(R.id.ll_mycollection_bottom_dialog);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        mSelectAll = (ImageView) view.findViewById(R.id.select_all);
        tv_select_num = (TextView) view.findViewById(R.id.tv_select_num);

        // The whole select-all row is the tap target, not just its icon.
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



        // The edit button belongs to the host activity's layout, so it is looked up through
        // getActivity(); the host must contain actionBar_edit_three.
        actionBar_edit = (Button) ((AppCompatActivity)getActivity()).findViewById(R.id.actionBar_edit_three);
        actionBar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataEditMode();

            }
        });
        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
    }

    //修改编辑状态
    private void updataEditMode() {
        // Flips between the two modes. Entering edit mode shows the bottom bar with select-all and
        // delete and relabels the button "完成" (Done); leaving it hides the bar and relabels it
        // "编辑".
        int mode = 0;
        if (mEditMode == MYLIVE_MODE_CHECK)
            mode = MYLIVE_MODE_EDIT;
        else
            mode = MYLIVE_MODE_CHECK;
        mEditMode = mode;
        if (mode == MYLIVE_MODE_EDIT) {
            actionBar_edit.setText("完成");
            ll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);

            editorStatus = true;
        } else {
            actionBar_edit.setText("编辑");
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus = false;
            // Leaving edit mode resets the select-all flag, its label and icon, the row selection
            // flags and index.
            clearAll();
        }
        // The adapter is told the new mode only after the local flags and any selection reset are
        // done.
        docCollectAdapter.setEditMode(mode);

    }

    /**
     * Unselects every row in the adapter's list and resets the count and the select-all display; a
     * single notifyDataSetChanged at the end redraws all rows.
     */
    private void clearAll() {
        for (int i = 0, j = docCollectAdapter.getMyLiveList().size(); i < j; i++) {
            docCollectAdapter.getMyLiveList().get(i).setSeclect(false);
        }
        index = 0;
        isSelectAll = false;
        tv_select_num.setText("全选");
        mSelectAll.setImageResource(R.mipmap.publish_choose);
        docCollectAdapter.notifyDataSetChanged();
    }

    /**
     * Selects every row or none, depending on isSelectAll. index is set to the full size or to 0
     * so that later single taps count correctly, e.g. after select-all on 4 rows, deselecting one
     * leaves index at 3.
     */
    private void selectAllMain() {
        if (docCollectAdapter == null)
            return;
        if (!isSelectAll) {
            for (int i = 0, j = docCollectAdapter.getMyLiveList().size(); i < j; i++) {
                DocSelectBean myLiveBean = docCollectAdapter.getMyLiveList().get(i);
                myLiveBean.setSeclect(true);
            }
            index = docCollectAdapter.getMyLiveList().size();
            tv_select_num.setText("取消全选");
            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
            isSelectAll = true;
        } else {
            for (int i = 0, j = docCollectAdapter.getMyLiveList().size(); i < j; i++) {
                DocSelectBean myLiveBean = docCollectAdapter.getMyLiveList().get(i);
                myLiveBean.setSeclect(false);
            }
            index = 0;
            tv_select_num.setText("全选");
            mSelectAll.setImageResource(R.mipmap.publish_choose);
            isSelectAll = false;
        }
        docCollectAdapter.notifyDataSetChanged();
    }

    /**
     * 删除选中项（目前只重置选中计数）
     */
    private void deleteVideo() {
        // Returns at once when no row is selected.
        if (index == 0){
            return;
        }
        int deletePosition = index;
        for (int i = docCollectAdapter.getMyLiveList().size(); i > 0; i--) {
            DocSelectBean myLiveBean = docCollectAdapter.getMyLiveList().get(i-1);
            myLiveBean.isSeclect();
        }
        index = 0;
        // Hides the bottom bar once the adapter's list holds no rows.
        if(docCollectAdapter.getMyLiveList().size()==0){
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
        }

    }


    @Override
    protected void initData() {
        getDocData();
    }

    /**
     * Builds the same right-side menu for every view type: share, a narrow spacer, delete and a
     * trailing spacer, in that order. This order makes share menu position 0 and delete position
     * 2, which the click listener relies on.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Share and delete use one common width, the dp_68 dimension converted to pixels.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);
            //添加分享item
            SwipeMenuItem shareing = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.share_drawable)
                    .setText("分享") // 文字。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高度；
            swipeRightMenu.addMenuItem(shareing); // 在Item右侧添加一个菜单。

            SwipeMenuItem closeItem1 = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_8)); // 宽度
            swipeRightMenu.addMenuItem(closeItem1); // 在Item右侧添加一个菜单。

            //添加删除item
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.delete_drawable)
                    .setText("删除") // 文字。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高度；
            swipeRightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
                SwipeMenuItem topping2Item = new SwipeMenuItem(getContext())
                        .setBackground(R.color.colorHomeBaground)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高度；
            swipeRightMenu.addMenuItem(topping2Item); // 在Item右侧添加一个菜单。
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // Closes the swiped-open menu before acting on the click.
            menuBridge.closeMenu();

            // A direction of -1 is the right-side menu. Positions follow the order of addMenuItem
            // calls in swipeMenuCreator, so the spacers at 1 and 3 fall through both branches and
            // do nothing.
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // 右侧菜单
            if (direction == -1) {
                // 菜单在Item中的Position：
                if (menuPosition == 2) {//删除
                    DocSelectBean myLiveBean = docCollectAdapter.getMyLiveList().get(adapterPosition);
                   //未完成
                } else if (menuPosition == 0) {//分享
                    ArrayList<DocSelectBean> mList = docCollectAdapter.getMyLiveList();
                    DocSelectBean myLiveBean = mList.get(adapterPosition);

                    // Builds a share link from the row's drug id and starts the share flow for it.
                    CollectShareUtils util = new CollectShareUtils(getActivity(), "http://m.medicine.example/medicineDetail.html?drug_id=" + myLiveBean.getId());
                    util.getShareEvent();
                }

            }
        }
    };

    @Override
    public void onCheckDoubleClick(View view) {

    }

    /**
     * Requests page 1 of the user's collection with type "4", subscribing on an IO thread and
     * receiving the result on the main thread. Only retcode "0000" is handled; any other code
     * leaves the list and the view state as they are.
     */
    private void getDocData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postCollectList("1", new SharedPrefreUtils().getUserId(getContext()), "4")
               .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CollectBean>(getContext()) {
                    @Override
                    public void onNext(CollectBean docBean) {
                        // Lets ProgressSubscriber do its own handling before the response is
                        // mapped.
                        super.onNext(docBean);
                        if (docBean.getRetcode().equals("0000")) {
                            // Each drug fills DocSelectBean's fields: drug name into doctorName,
                            // blank1 into commCreateDatetime and reagent type into expertIn, with
                            // the numeric id turned into a string.
                            List<CollectBean.DataBean.DrugListBean> mList_s = docBean.getData().getDrugList();
                            // A null or empty drug list switches the view to the empty state
                            // instead of touching the adapter.
                            if (mList_s != null && mList_s.size() > 0) {
                                for (CollectBean.DataBean.DrugListBean datasD : mList_s) {
                                    DocSelectBean data = new DocSelectBean();
                                    data.setId(datasD.getId()+"");
                                    data.setDoctorName(datasD.getDrugName());
                                    data.setCommCreateDatetime(datasD.getBlank1());
                                    data.setExpertIn(datasD.getReagentType());
                                    data.setPic(datasD.getImageUrl());
                                    mList.add(data);
                                }
                                docCollectAdapter.addItemData(mList);
                            }else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }
                    }
                });
        // Runs as soon as the request is subscribed, before any response arrives.
        page=1;
    }
    /**
     * Raises page before requesting, so the first call after getDocData asks for page 2. The
     * mapped drugs are appended to mList, and the whole list goes to addMoreData.
     */
    private void getMoreDocData() {
        page++;
        RetrofitUtils.getInstance().getLoginfarmerService().postCollectList(page+"", new SharedPrefreUtils().getUserId(getContext()),  "4")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CollectBean>(getContext()) {
                    @Override
                    public void onNext(CollectBean docBean) {
                        super.onNext(docBean);
                        if (docBean.getRetcode().equals("0000")) {
                            List<CollectBean.DataBean.DrugListBean> mList_s = docBean.getData().getDrugList();
                            for (CollectBean.DataBean.DrugListBean datasD : mList_s) {
                                DocSelectBean data = new DocSelectBean();
                                data.setId(datasD.getId()+"");
                                data.setDoctorName(datasD.getDrugName());
                                data.setCommCreateDatetime(datasD.getBlank1());
                                data.setExpertIn(datasD.getReagentType());
                                data.setPic(datasD.getImageUrl());
                                mList.add(data);
                            }

                            docCollectAdapter.addMoreData(mList);

                        }
                    }
                });
    }
}
