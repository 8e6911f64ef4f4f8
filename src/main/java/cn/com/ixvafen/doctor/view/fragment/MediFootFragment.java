/*
 * Shows the user's medicine footprint list in a swipeable recycler view, with a share and delete
 * menu on each row and a multi-select edit mode driven by a button in the host activity. initData
 * loads the first page from the server and maps each drug entry into a DocSelectBean row held by
 * MediCollectAdapter. The edit button switches modes. In edit mode, row taps toggle selection and
 * a bottom bar offers select-all and delete. The field index counts selected rows and is kept in
 * step by row taps, select-all, clearAll and delete replies. Each deletion sends its own request,
 * and a row leaves the adapter list only when its reply carries retcode "0000".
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
import cn.com.ixvafen.doctor.bean.DocSelectBean;
import cn.com.ixvafen.doctor.bean.MediFootBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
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

public class MediFootFragment extends BaseFragment {
    private SwipeMenuRecyclerView recyclerView;
    private MediCollectAdapter docCollectAdapter;
    /**
     * Collects the rows built from each page response; the whole list is handed to the adapter
     * after each load.
     */
    private ArrayList<DocSelectBean> mList = new ArrayList<>();
    private Button actionBar_edit;
    private LinearLayout ll_mycollection_bottom_dialog;
    private TextView tv_select_num;
    private ImageView mSelectAll;
    /**
     * Tells selectAllMain whether to clear every row or select every row, and matches the "取消全选" /
     * "全选" label.
     */
    private boolean isSelectAll = false;
    private static final int MYLIVE_MODE_CHECK = 0;// 选择模式
    private static final int MYLIVE_MODE_EDIT = 1;// 编辑模式
    /**
     * True only while in edit mode; row taps toggle selection only when it is set.
     */
    private boolean editorStatus = false;
    /**
     * Number of rows currently marked selected. deleteVideo does nothing while it is 0.
     */
    private int index = 0;
    /**
     * Starts in check mode, so the first press of the edit button enters edit mode.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    private int page = 1;
    private MultiStateView multStateView;
    private RelativeLayout relativeLayout;

    @Override
    protected int getFragmentLayout() {
        return R.layout.medi_collect_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks ImmersionBar for dark status-bar text while this fragment is shown.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.swipe_target);
        docCollectAdapter = new MediCollectAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        /* 设置菜单的创建和点击。 */
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(docCollectAdapter);
        // The row click listener is registered before actionBar_edit is looked up further down,
        // but it reads that field only when a row is clicked.
        docCollectAdapter.setOnItemClickListener(new MediCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ArrayList<DocSelectBean> list) {
                // The mode is read from the button label. A row opens its details only while the
                // label is "编辑", which updataEditMode sets on leaving edit mode.
                String msg = actionBar_edit.getText().toString();
                if (msg.equals("编辑")) {
                    Intent intent = new Intent(getContext(), MediDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                } else if (editorStatus) {
                    DocSelectBean mVideoData = list.get(position);
                    if (!mVideoData.isSeclect()) {
                        // Example: 3 rows with 2 selected; tapping the third raises index to 3,
                        // which equals the list size, so the select-all state is shown.
                        index = index + 1;
                        mVideoData.setSeclect(true);
                        if (index == list.size()) {
                            isSelectAll = true;
                            tv_select_num.setText("取消全选");
                            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
                        }
                    } else {
                        // Deselecting any row always drops the select-all state, even if other
                        // rows remain selected.
                        mVideoData.setSeclect(false);
                        index = index - 1;
                        isSelectAll = false;
                        tv_select_num.setText("全选");
                        mSelectAll.setImageResource(R.mipmap.publish_choose);

                    }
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
                selectAllMain();// 全选和反选
            }
        });
        Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo();//删除所有
            }
        });
        // The edit button lives in the host activity's layout, not this fragment's view, so it is
        // looked up through getActivity().
        actionBar_edit = (Button) ((AppCompatActivity) getActivity()).findViewById(R.id.actionBar_edit_three);
        actionBar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataEditMode();
            }
        });
        multStateView = view.findViewById(R.id.multStateView);
    }

    private void updataEditMode() {
        // Flips between the two mode constants on each press; editorStatus and the bottom bar
        // follow the new value.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            actionBar_edit.setText("完成");
            ll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            actionBar_edit.setText("编辑");
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus = false;
            // Resets the select-all flag, its label and icon, the per-row selection flags and
            // index.
            clearAll();
        }
        // Passes the new mode to the adapter after the selection flags have been updated.
        docCollectAdapter.setEditMode(mEditMode);
    }

    /**
     * 初始化
     */
    private void clearAll() {
        // Works on the adapter's own row list, the same list that the selection and delete code
        // edits.
        int count = docCollectAdapter.getMyLiveList().size();
        for (int i = 0; i < count; i++) {
            docCollectAdapter.getMyLiveList().get(i).setSeclect(false);
        }
        index = 0;
        isSelectAll = false;
        tv_select_num.setText("全选");
        mSelectAll.setImageResource(R.mipmap.publish_choose);
        docCollectAdapter.notifyDataSetChanged();
    }

    private void selectAllMain() {
        // Guard for a tap before the adapter exists.
        if (docCollectAdapter == null)
            return;
        if (!isSelectAll) {
            int count = docCollectAdapter.getMyLiveList().size();
            for (int i = 0; i < count; i++) {
                DocSelectBean mFileSelectData = docCollectAdapter.getMyLiveList().get(i);
                mFileSelectData.setSeclect(true);
            }
            // index is set to the full row count so that a later single deselect lowers it
            // correctly. Example: 4 rows, select all gives 4, untapping one gives 3.
            index = docCollectAdapter.getMyLiveList().size();
            tv_select_num.setText("取消全选");
            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
            isSelectAll = true;
        } else {
            int count = docCollectAdapter.getMyLiveList().size();
            for (int i = 0; i < count; i++) {
                DocSelectBean mFileSelectData = docCollectAdapter.getMyLiveList().get(i);
                mFileSelectData.setSeclect(false);
            }
            index = 0;
            tv_select_num.setText("全选");
            mSelectAll.setImageResource(R.mipmap.publish_choose);

            isSelectAll = false;
        }
        docCollectAdapter.notifyDataSetChanged();
    }

    private void deleteVideo() {
        // With nothing selected, no request is sent.
        if (index == 0)
            return;
        int deleteCount = index;
        int count = docCollectAdapter.getMyLiveList().size();
        // Walks from the last row to the first and sends one delete request per selected row. The
        // rows stay in the list until each reply arrives in deleteAllFoot.
        for (int i = count; i > 0; i--) {
            DocSelectBean docSelectBean = docCollectAdapter.getMyLiveList().get(i - 1);
            if (docSelectBean.isSeclect()) {
                deleteAllFoot(docSelectBean.getId(), docSelectBean);
            }
        }
        // The selection count is lowered as each server reply confirms a removal. The size check
        // below sees the list as it was before deletion; deleteAllFoot repeats it after each
        // removal.
        if (docCollectAdapter.getMyLiveList().size() == 0) {
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The share and delete items share this width; the narrow items between them use their
            // own smaller widths.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);
            SwipeMenuItem addItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.share_drawable)
                    .setText("分享")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Right-menu positions follow insertion order: share 0, spacer 1, delete 2, spacer 3.
            rightMenu.addMenuItem(addItem); // 添加菜单到右侧。

            SwipeMenuItem isDefaultItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
            rightMenu.addMenuItem(isDefaultItem); // 添加菜单到右侧。

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.delete_drawable)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 添加菜单到右侧。
            SwipeMenuItem isDefaultItem2 = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(isDefaultItem2); // 添加菜单到右侧。

        }
    };

    /**
     * 菜单点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        /**
         * Item的菜单被点击。
         *
         */
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu is closed before acting, so it does not stay open over a row that may be
            // removed.
            menuBridge.closeMenu();
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            int direction = menuBridge.getDirection(); // 菜单方向。左侧还是右侧哪 Menu。
            // -1 is the right-side direction, the only side given items in swipeMenuCreator.
            if (direction == -1) { // 右侧菜单
                // Delete is position 2, not 1, because the spacer item before it is counted.
                if (menuPosition == 2) {
                    List<DocSelectBean> thumbItemNews = docCollectAdapter.getMyLiveList();
                    deleteFoot(thumbItemNews.get(position).getId(), thumbItemNews, position);
                } else if (menuPosition == 0) {
                    List<DocSelectBean> thumbItemNews = docCollectAdapter.getMyLiveList();
                    // The share link is built by appending the row's id as the drug_id query
                    // value.
                    CollectShareUtils collectShareUtils = new CollectShareUtils(getActivity(), "http://m.host.example/medicineDetail.html?drug_id=" + thumbItemNews.get(position).getId());
                    collectShareUtils.getShareEvent();
                }
            }
        }
    };

    @Override
    protected void initData() {
        getDocData();
    }

    /**
     * 加载足迹列表
     */
    private void getDocData() {
        // The first load always requests page "1". The reply is handled on the main thread so
        // views can be touched.
        RetrofitUtils.getInstance().getLoginfarmerService().postMediFoot("1", new SharedPrefreUtils().getUserId(getContext()), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MediFootBean>(getContext()) {
                    @Override
                    public void onNext(MediFootBean mediFootBean) {
                        super.onNext(mediFootBean);
                        // Replies with any other retcode are ignored, and the list is left as it
                        // was.
                        if (mediFootBean.getRetcode().equals("0000")) {
                            List<MediFootBean.DataBean.FDrugListBean> fDrugListBeans = mediFootBean.getData().getFDrugList();
                            // A null or empty drug list shows the empty state instead of adding
                            // rows.
                            if (fDrugListBeans != null && fDrugListBeans.size() > 0) {
                                for (MediFootBean.DataBean.FDrugListBean bean : fDrugListBeans) {
                                    DocSelectBean doctorBean = new DocSelectBean();
                                    doctorBean.setId(bean.getId() + "");
                                    doctorBean.setDoctorName(bean.getDrugName());
                                    doctorBean.setCommCreateDatetime(bean.getBlank1());
                                    doctorBean.setExpertIn(bean.getReagentType());
                                    doctorBean.setPic(bean.getImageUrl());
                                    mList.add(doctorBean);
                                }
                                // The whole accumulated mList is given to the adapter.
                                docCollectAdapter.addItemData(mList);
                            } else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }
                    }
                });
        // This runs right after subscribing, not after the reply arrives.
        page = 1;
    }

    /**
     * 加载下一页足迹
     */
    private void getMoreDocData() {
        // page is raised before the request. Example: after the first load page is 1, so this asks
        // for "2".
        page += 1;
        RetrofitUtils.getInstance().getLoginfarmerService().postMediFoot(page + "", new SharedPrefreUtils().getUserId(getContext()), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MediFootBean>(getContext()) {
                    @Override
                    public void onNext(MediFootBean mediFootBean) {
                        super.onNext(mediFootBean);
                        if (mediFootBean.getRetcode().equals("0000")) {
                            List<MediFootBean.DataBean.FDrugListBean> fDrugListBeans = mediFootBean.getData().getFDrugList();
                            for (MediFootBean.DataBean.FDrugListBean bean : fDrugListBeans) {
                                DocSelectBean doctorBean = new DocSelectBean();
                                doctorBean.setId(bean.getId() + "");
                                doctorBean.setDoctorName(bean.getDrugName());
                                doctorBean.setCommCreateDatetime(bean.getBlank1());
                                doctorBean.setExpertIn(bean.getReagentType());
                                doctorBean.setPic(bean.getImageUrl());
                                mList.add(doctorBean);
                            }
                            // As with the first load, the whole accumulated mList is passed to the
                            // adapter.
                            docCollectAdapter.addMoreData(mList);
                        }
                    }
                });
    }

    /**
     * Deletes a single row from the swipe menu. The row is looked up again when the server answers
     * "0000", and only then removed.
     */
    private void deleteFoot(String id, List<DocSelectBean> thumbItemNews, int position) {
        // The row object is captured now, because its position may change before the reply
        // arrives.
        final DocSelectBean item = thumbItemNews.get(position);
        RetrofitUtils.getInstance().getLoginfarmerService().postDeleteMediFoot("3", id, "2", new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(getContext()) {
                    @Override
                    public void onNext(SendPhoneCode code) {
                        super.onNext(code);
                        if (code.getRetcode().equals("0000")) {
                            // Positions can shift while the request is pending, for example when a
                            // deleteAllFoot reply removes an earlier row. indexOf finds where the
                            // row is now, and -1 means it is already gone, so nothing is changed.
                            int current = thumbItemNews.indexOf(item);
                            if (current >= 0) {
                                thumbItemNews.remove(current);
                                docCollectAdapter.notifyItemRemoved(current);
                                if (item.isSeclect()) {
                                    // Keeps the selection count in step when a selected row is
                                    // deleted from its swipe menu.
                                    index--;
                                }
                            }
                        }
                    }
                });
    }

    private void deleteAllFoot(String id, DocSelectBean docSelectBean) {
        // One request per selected row, sent from deleteVideo.
        RetrofitUtils.getInstance().getLoginfarmerService().postDeleteMediFoot("3", id, "2", new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(getContext()) {
                    @Override
                    public void onNext(SendPhoneCode code) {
                        super.onNext(code);
                        if (code.getRetcode().equals("0000")) {
                            // Lowered for each removed selected row, so rows whose delete fails
                            // stay selected and counted.
                            if (docCollectAdapter.getMyLiveList().remove(docSelectBean) && docSelectBean.isSeclect()) {
                                index--;
                            }
                            if (docCollectAdapter.getMyLiveList().size() == 0) {
                                ll_mycollection_bottom_dialog.setVisibility(View.GONE);
                            }
                            // The whole list is refreshed rather than one item, since the row's
                            // old position is not tracked.
                            docCollectAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
