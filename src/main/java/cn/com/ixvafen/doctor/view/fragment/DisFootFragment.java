/*
 * Shows the current user's disease footprint records from a remote service in a swipeable list,
 * and lets the user open, share or delete them. initView wires up the list, the swipe menu, the
 * bottom select/delete bar and the host activity's edit button, and initData then loads the first
 * page. The edit button switches between browse mode, where tapping a row opens its details
 * screen, and edit mode, where tapping a row toggles its selection. Selection is stored both as a
 * flag on each row and in the shared counter index. Select-all, clear, row taps and every
 * successful delete response must keep the two in step. Each delete is its own server request, and
 * a row is removed locally only when that request's response carries the success code.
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
import cn.com.ixvafen.doctor.adapter.DisCollectAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.DisFootBean;
import cn.com.ixvafen.doctor.bean.DocSelectBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.CollectShareUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;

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

public class DisFootFragment extends BaseFragment {
    private DisCollectAdapter disCollectAdapter;
    private SwipeMenuRecyclerView recyclerView;
    private LinearLayout ll_mycollection_bottom_dialog;
    private RelativeLayout relativeLayout;
    private ImageView mSelectAll;
    private TextView tv_select_num;
    /**
     * Number of rows currently selected. Row taps raise it, select-all sets it to the list size,
     * clearing sets it to 0, and each successful delete of a selected row lowers it. deleteVideo
     * does nothing while it is 0.
     */
    private int index = 0;
    /**
     * Collects every row built from server responses, and the whole list is passed to the adapter
     * after each response.
     */
    private ArrayList<DocSelectBean> mList = new ArrayList<>();
    /**
     * Decides whether a tap on relativeLayout selects every row or clears them all. It becomes
     * true when index reaches the list size.
     */
    private boolean isSelectAll = false;
    /**
     * Mirrors edit mode. Row taps change selection only while this is true.
     */
    private boolean editorStatus = false;
    private MultiStateView multStateView;
    private Button actionBar_edit;
    private static final int MYLIVE_MODE_CHECK = 0;//默认模式
    private static final int MYLIVE_MODE_EDIT = 1;//编辑模式
    /**
     * Toggled between the two mode constants by updataEditMode and passed to the adapter so it can
     * draw rows to match.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * Page number for list requests. getDocData always asks for page "1" and resets this to 1,
     * while getMoreDocData increments it before asking.
     */
    private int page = 1;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets dark status bar text through ImmersionBar each time the fragment's view is created.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.swipe_target);
        disCollectAdapter = new DisCollectAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The creator and the listener are field initializers, so they already exist when initView
        // runs.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(disCollectAdapter);
        disCollectAdapter.setOnItemClickListener(new DisCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int potion, ArrayList<DocSelectBean> mAdapterList) {
                // The mode is read from the button's label, not from mEditMode. The label "编辑" is
                // the one set when leaving edit mode, so a tap in browse mode opens the details
                // screen with the row id as the "id" extra. actionBar_edit is assigned further
                // down, but this only runs on a later tap.
                if (actionBar_edit.getText().toString().equals("编辑")) {
                    Intent intent = new Intent(getContext(), DisDetailsActivity.class);
                    intent.putExtra("id", mAdapterList.get(potion).getId());
                    startActivity(intent);
                } else {
                    // Outside edit mode a tap on a label other than "编辑" changes nothing.
                    if (editorStatus) {
                        DocSelectBean mlive = mAdapterList.get(potion);
                        if (!mlive.isSeclect()) {
                            index++;
                            mlive.setSeclect(true);
                            // Example: with 3 rows and 2 selected, index is 2. Selecting the third
                            // row makes index 3, which equals the size, so the select-all flag,
                            // label and icon switch to their all-selected state.
                            if (index == mAdapterList.size()) {
                                isSelectAll = true;
                                tv_select_num.setText("取消全选");
                                mSelectAll.setImageResource(R.mipmap.publish_bychoose);
                            }
                        } else {
                            // Deselecting any row always ends select-all, so the flag, label and
                            // icon are reset even if select-all was not on.
                            mlive.setSeclect(false);
                            --index;
                            isSelectAll = false;
                            tv_select_num.setText("全选");
                            mSelectAll.setImageResource(R.mipmap.publish_choose);
                        }
                        // Redraws every row so each checkbox matches its row's flag.
                        disCollectAdapter.notifyDataSetChanged();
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
        Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteVideo();
            }
        });
        // Looked up in the host activity's layout, not in the fragment's view. The host must be an
        // AppCompatActivity that contains actionBar_edit_two, or the cast or the next call fails.
        actionBar_edit = (Button) ((AppCompatActivity) getActivity()).findViewById(R.id.actionBar_edit_two);
        actionBar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updataEditMode();
            }
        });
        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);

    }

    /**
     * Flips between the two modes. For example, going from 0 to 1 shows the bottom bar, labels the
     * button "完成" and enables tap selection.
     */
    private void updataEditMode() {
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;

        if (mEditMode == MYLIVE_MODE_EDIT) {
            actionBar_edit.setText("完成");
            ll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            actionBar_edit.setText("编辑");
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus = false;
            // Leaving edit mode resets the select-all flag, label and icon, the row flags and index.
            clearAll();
        }
        // The adapter is told the mode last, after the fragment's own state and any reset are
        // done.
        disCollectAdapter.setEditMode(mEditMode);
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.dis_collect_fragment;
    }

    //清空全选的数据
    private void clearAll() {
        // Clears the selection flag on every row the adapter holds, so that no row stays selected
        // once the count is back to zero.
        for (int i = 0; i < disCollectAdapter.getMyLiveList().size(); i++) {
            disCollectAdapter.getMyLiveList().get(i).setSeclect(false);
        }
        index = 0;
        isSelectAll = false;
        tv_select_num.setText("全选");
        mSelectAll.setImageResource(R.mipmap.publish_choose);
        disCollectAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles on isSelectAll. Example: with 4 rows, the first tap sets all 4 flags and index to 4,
     * and a second tap clears them and sets index to 0.
     */
    private void selectAllMain() {
        if (disCollectAdapter == null)
            return;
        if (!isSelectAll) {
            for (int i = 0; i < disCollectAdapter.getMyLiveList().size(); i++) {
                disCollectAdapter.getMyLiveList().get(i).setSeclect(true);
            }
            // The count is set to the full size so that deleteVideo's zero check and the row-tap
            // comparison agree with the flags.
            index = disCollectAdapter.getMyLiveList().size();
            tv_select_num.setText("取消全选");
            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
            isSelectAll = true;
        } else {
            for (int i = 0; i < disCollectAdapter.getMyLiveList().size(); i++) {
                disCollectAdapter.getMyLiveList().get(i).setSeclect(false);
            }
            index = 0;
            tv_select_num.setText("全选");
            mSelectAll.setImageResource(R.mipmap.publish_choose);
            isSelectAll = false;
        }
        disCollectAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a delete request for each selected row, and returns at once when nothing is selected.
     */
    private void deleteVideo() {
        if (index == 0) {
            return;
        }
        int sum = index;
        // Walks from the last row to the first. Responses are delivered on the main thread, which
        // is running this loop, so the list cannot change until the loop has finished.
        for (int i = disCollectAdapter.getMyLiveList().size(); i > 0; i--) {
            DocSelectBean mlive = disCollectAdapter.getMyLiveList().get(i - 1);
            if (mlive.isSeclect()) {
                deleteAllFoot(mlive.getId(),mlive);
            }
        }
        // The count is not cleared here. Each successful response lowers it for the row it
        // removes, so rows whose delete fails stay selected and counted.

        if (disCollectAdapter.getMyLiveList().size() == 0) {
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Loads the first page once the view has been set up.
        getDocData();

    }

    /**
     * Requests page "1" for the stored user id on the io scheduler and handles the reply on the
     * main thread. A ProgressSubscriber is used here, unlike the delete calls. Nothing is added
     * unless the response's retcode equals "0000". A null or empty list then switches
     * multStateView instead of touching the adapter.
     */
    private void getDocData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDisFoot("1", new SharedPrefreUtils().getUserId(getContext()), "3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<DisFootBean>(getContext()) {
            @Override
            public void onNext(DisFootBean disFootBean) {
                super.onNext(disFootBean);
                if (disFootBean.getRetcode().equals("0000")) {

                    List<DisFootBean.DataBean.FDisListBean> fDisList = disFootBean.getData().getFDisList();
                    if (fDisList != null && fDisList.size() > 0) {
                        for (DisFootBean.DataBean.FDisListBean fDisListBean : fDisList) {
                            DocSelectBean docSelectBean = new DocSelectBean();
                            // The numeric id is turned into a String because DocSelectBean stores
                            // it that way, and the delete and share actions send it as text.
                            docSelectBean.setId(fDisListBean.getId() + "");
                            // The bean's field names don't match this data. The disease name goes
                            // into DoctorName, the remark into ExpertIn and the alias into
                            // HosplitalName.
                            docSelectBean.setDoctorName(fDisListBean.getDiseaseName());
                            docSelectBean.setCommCreateDatetime(fDisListBean.getCommCreateDatetime());
                            docSelectBean.setExpertIn(fDisListBean.getRemark());
                            docSelectBean.setPic(fDisListBean.getPic());
                            docSelectBean.setHosplitalName(fDisListBean.getAlias());
                            mList.add(docSelectBean);
                        }
                        disCollectAdapter.addItemData(mList);
                    } else {
                        // empty state
                        multStateView.setViewState(2);
                    }
                }
            }
        });
        // This runs as soon as the request is subscribed, before its response arrives.
        page = 1;
    }

    /**
     * Increments page before the request, so the first call asks for "2". Rows are appended
     * through addMoreData only when the retcode equals "0000".
     */
    private void getMoreDocData() {
        ++page;
        RetrofitUtils.getInstance().getLoginfarmerService().postDisFoot(page + "", new SharedPrefreUtils().getUserId(getContext()), "3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<DisFootBean>(getContext()) {
            @Override
            public void onNext(DisFootBean disFootBean) {
                super.onNext(disFootBean);
                if (disFootBean.getRetcode().equals("0000")) {
                    List<DisFootBean.DataBean.FDisListBean> fDisList = disFootBean.getData().getFDisList();
                    for (DisFootBean.DataBean.FDisListBean fDisListBean : fDisList) {
                        DocSelectBean docSelectBean = new DocSelectBean();
                        docSelectBean.setId(fDisListBean.getId() + "");
                        docSelectBean.setDoctorName(fDisListBean.getDiseaseName());
                        docSelectBean.setCommCreateDatetime(fDisListBean.getCommCreateDatetime());
                        docSelectBean.setExpertIn(fDisListBean.getRemark());
                        docSelectBean.setPic(fDisListBean.getPic());
                        docSelectBean.setHosplitalName(fDisListBean.getAlias());
                        mList.add(docSelectBean);
                    }
                    disCollectAdapter.addMoreData(mList);

                }
            }
        });
    }

    // 创建菜单：
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Builds four right-side items in order: share at position 0, a spacer at 1, delete at 2
        // and a spacer at 3. mMenuItemClickListener acts on positions 0 and 2, so changing this
        // order changes which action a tap runs.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // One width, read from a dimension resource, is shared by the share and delete items
            // so that the two buttons match.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);
            SwipeMenuItem changeItem = new SwipeMenuItem(getContext()).setBackground(R.drawable.share_drawable)
                    .setText("分享")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(changeItem);

            SwipeMenuItem swipeMenuItem1 = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
            rightMenu.addMenuItem(swipeMenuItem1);

            SwipeMenuItem closeItem = new SwipeMenuItem(getContext()).setBackground(R.drawable.delete_drawable)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(closeItem);
            SwipeMenuItem swipeMenuItem2 = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(swipeMenuItem2);

        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before any action runs, so the row slides back whether the tap
            // shares or deletes.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 菜单方向
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // -1: right-side menu
            if (direction == -1) {
                // Only positions 2 (delete) and 0 (share) do anything. Taps on the spacers at 1
                // and 3 are ignored.
                if (menuPosition == 2) {
                    List<DocSelectBean> myLiveList = disCollectAdapter.getMyLiveList();
                    DocSelectBean docSelectBean = myLiveList.get(adapterPosition);
                    deleteFoot(docSelectBean.getId(), myLiveList, adapterPosition);
                } else if (menuPosition == 0) {
                    List<DocSelectBean> myLiveList = disCollectAdapter.getMyLiveList();
                    DocSelectBean docSelectBean = myLiveList.get(adapterPosition);
                    // Builds the share link by appending the row id as a query value, then hands
                    // it to CollectShareUtils.
                    CollectShareUtils collectShareUtils = new CollectShareUtils(getActivity(), "http://m.share-host.example/illnessDetail.html?dise_id="+docSelectBean.getId());
                    collectShareUtils.getShareEvent();
                }
            }


        }
    };


    /**
     * Deletes a single row from the swipe menu. The row object is captured before the request, and
     * on success its current position is looked up again with indexOf, because other deletes may
     * have shifted the list while this request was in flight. A row that is already gone (-1) is
     * skipped. A removed row lowers index only if it was selected, so swiping away a selected row
     * in edit mode keeps the count right.
     */
    private void deleteFoot(String docId, final List<DocSelectBean> myLiveList, final int adapterPosition) {
        final DocSelectBean item = myLiveList.get(adapterPosition);
        RetrofitUtils.getInstance().getLoginfarmerService().postDeleteDisFoot("3", docId, "3", new SharedPrefreUtils().getUserId(getContext())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(getContext()) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        super.onNext(sendPhoneCode);
                        if (sendPhoneCode.getRetcode().equals("0000")) {
                            int position = myLiveList.indexOf(item);
                            if (position >= 0) {
                                myLiveList.remove(position);
                                disCollectAdapter.notifyItemRemoved(position);
                                if (item.isSeclect())
                                    --index;
                            }
                        }
                    }
                });

    }

    /**
     * Runs once per selected row from deleteVideo. On success the row is removed by object, so the
     * order in which responses arrive does not matter. index is lowered only when remove returns
     * true and the row was selected, so a row that is already gone is never counted twice. Once
     * the list is empty the bottom bar is hidden. A response with any other retcode leaves the row
     * in place, still selected and counted.
     */
    private void deleteAllFoot(String docId,DocSelectBean docSelectBean) {
        RetrofitUtils.getInstance().getLoginfarmerService().postDeleteDisFoot("3", docId, "3", new SharedPrefreUtils().getUserId(getContext())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(getContext()) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        super.onNext(sendPhoneCode);
                        if (sendPhoneCode.getRetcode().equals("0000")) {
                            if (disCollectAdapter.getMyLiveList().remove(docSelectBean) && docSelectBean.isSeclect())
                                --index;
                            if (disCollectAdapter.getMyLiveList().size() == 0) {
                                ll_mycollection_bottom_dialog.setVisibility(View.GONE);
                            }
                            disCollectAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

}
