/*
 * Shows the user's collected disease entries in a swipeable list and lets the user pick entries in
 * an edit mode. initView wires the views and listeners, then initData calls getDocData. getDocData
 * maps each downloaded DiseListBean to a DocSelectBean and hands the list to DisCollectAdapter.
 * The edit button lives in the host activity and drives updataEditMode, which switches between
 * browsing and selecting. The tap handler, selectAllMain, clearAll and deleteVideo share the
 * selection count in index and the select-all flag. Swiping a row shows a right menu whose share
 * item builds a share target from the entry's id.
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
import cn.com.ixvafen.doctor.bean.CollectBean;
import cn.com.ixvafen.doctor.bean.DocSelectBean;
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

public class DisCollectFragment extends BaseFragment implements MultiStateView.StateListener {

    private SwipeMenuRecyclerView recyclerView;
    private RelativeLayout relativeLayout;
    private Button actionBar_edit;
    /**
     * The two values mEditMode alternates between; updataEditMode flips it and passes it to the
     * adapter.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    private int mEditMode = MYLIVE_MODE_CHECK; //0   为false ，即不可编辑
    private ImageView mSelectAll;
    private TextView tv_select_num;
    private LinearLayout ll_mycollection_bottom_dialog;
    private DisCollectAdapter disCollectAdapter;
    //数据源
    private ArrayList<DocSelectBean> mList = new ArrayList<>();
    /**
     * True while the select-all label reads "取消全选"; selectAllMain uses it to decide whether to
     * select or clear everything.
     */
    private boolean isSelectAll = false;
    /**
     * Mirrors mEditMode == MYLIVE_MODE_EDIT, and the row tap handler checks it before toggling a
     * selection.
     */
    private boolean editorStatus = false;
    /**
     * Number of currently selected entries, kept in step with the per-entry flags. It is compared
     * to the list size to detect a full selection.
     */
    private int index = 0;
    /**
     * Page number used by getMoreDocData, which increments it before each request.
     */
    private int page = 1;
    private MultiStateView multStateView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态色为深色
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.dis_collect_fragment;
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    @Override
    protected void initView(View view) {
        // The list view is found by the swipe_target id in the fragment's own layout.
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.swipe_target);
        //设置适配器
        disCollectAdapter = new DisCollectAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(disCollectAdapter);
        disCollectAdapter.setOnItemClickListener(new DisCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int pos, ArrayList<DocSelectBean> list) {
                // The mode is read from the button label, not from mEditMode. updataEditMode sets
                // the label to "编辑" only in browse mode, so a tap in that mode opens the detail
                // screen.
                if (actionBar_edit.getText().toString().equals("编辑")) {
                    Intent intent = new Intent(getContext(), DisDetailsActivity.class);
                    // The detail screen receives the entry's id as a String extra under the key
                    // "id".
                    intent.putExtra("id", list.get(pos).getId());
                    startActivity(intent);
                } else if (editorStatus) {
                    DocSelectBean docSelectBean = list.get(pos);
                    // Selecting an entry raises index. With 3 entries and 2 already selected, a
                    // third tap makes index 3 == size, so the label flips to "取消全选".
                    if (!docSelectBean.isSeclect()) {
                        index++;
                        docSelectBean.setSeclect(true);
                        if (index == list.size()) {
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
                    // The full redraw is needed so the adapter shows the changed selection marks.
                    disCollectAdapter.notifyDataSetChanged();
                }
            }
        });
        //底部布局
        ll_mycollection_bottom_dialog = (LinearLayout) view.findViewById(R.id.ll_mycollection_bottom_dialog);
        //全选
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
        Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo();
            }
        });
        //编辑
        actionBar_edit = (Button) ((AppCompatActivity) getActivity()).findViewById(R.id.actionBar_edit_two);
        actionBar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataEditMode();
            }
        });

        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
        // The fragment registers itself so that onStateChanged receives the multi-state view's
        // state changes.
        multStateView.setStateListener(this);
    }

    /**
     * Flips between browse and edit mode and updates the button label and the bottom bar. Leaving
     * edit mode calls clearAll, so re-entering always starts with nothing selected. The adapter is
     * told the new mode last.
     */
    private void updataEditMode() {
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            actionBar_edit.setText("完成");
            //显示底部栏
            ll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            actionBar_edit.setText("编辑");
            //隐藏底部栏
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();
        }
        disCollectAdapter.setEditMode(mEditMode);

    }

    /**
     * Resets the select-all flag, its label and icon, and clears per-entry selections and index.
     */
    private void clearAll() {
        isSelectAll = false;
        tv_select_num.setText("全选");
        mSelectAll.setImageResource(R.mipmap.publish_choose);
        // Selection flags live on the adapter's list entries, so the reset walks getMyLiveList
        // rather than mList.
        int size = disCollectAdapter.getMyLiveList().size();
        for (int i = 0; i < size; i++) {
            disCollectAdapter.getMyLiveList().get(i).setSeclect(false);
        }
        index = 0;
        disCollectAdapter.notifyDataSetChanged();
    }

    /** * 全选或全不选 */
    private void selectAllMain() {
        // The adapter is only created in initView, so a call before that does nothing.
        if (disCollectAdapter == null)
            return;

        // With 5 entries of which 2 are selected, isSelectAll is false, so all 5 are marked and
        // index becomes 5. A second call clears them all and sets index to 0.
        if (!isSelectAll) {
            int size = disCollectAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                disCollectAdapter.getMyLiveList().get(i).setSeclect(true);
            }
            // index is set to the full size so a later single deselect counts down from the
            // correct total.
            index = disCollectAdapter.getMyLiveList().size();
            tv_select_num.setText("取消全选");
            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
            isSelectAll = true;
        } else {
            int size = disCollectAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                disCollectAdapter.getMyLiveList().get(i).setSeclect(false);
            }
            index = 0;
            tv_select_num.setText("全选");
            mSelectAll.setImageResource(R.mipmap.publish_choose);
            isSelectAll = false;
        }
        disCollectAdapter.notifyDataSetChanged();
    }

    private void deleteVideo() {
        // With no entries selected there is nothing to act on, so the method returns without
        // changing the views.
        if (index == 0) return;
        int mindex = index;
        int size = disCollectAdapter.getMyLiveList().size();
        for (int i = size; i > 0; i--) {
            DocSelectBean mine_live_video_item = disCollectAdapter.getMyLiveList().get(i - 1);
            if (mine_live_video_item.isSeclect()) {
            }
        }

        // The selection count is reset to zero after the pass over the list.
        index = 0;

        // The bottom selection bar is hidden once the adapter's list is empty.
        if (disCollectAdapter.getMyLiveList().size() == 0) {
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        //刚进入自动刷新数据
        getDocData();
    }

    /**
     * Requests page "1" for the stored user id, with the fixed third argument "3". The network
     * call runs on the io scheduler and the result arrives on the main thread, so the view updates
     * happen on the UI thread.
     */
    private void getDocData() {
        RetrofitUtils.getInstance().getLoginfarmerService().postCollectList("1", new SharedPrefreUtils().getUserId(getContext()), "3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CollectBean>(getContext()) {
                    @Override
                    public void onNext(CollectBean collectBean) {
                        // ProgressSubscriber's own onNext runs first, before the response is read.
                        super.onNext(collectBean);
                        // Only a retcode equal to "0000" is processed. Any other code leaves the
                        // list and the state view unchanged.
                        if (collectBean.getRetcode().equals("0000")) {
                            List<CollectBean.DataBean.DiseListBean> disList = collectBean.getData().getDiseList();
                            // A null or empty disease list switches the multi-state view to its
                            // empty state instead of filling the adapter.
                            if (disList != null && disList.size() > 0) {
                                for (CollectBean.DataBean.DiseListBean diseBean : disList) {
                                    DocSelectBean docSelectBean = new DocSelectBean();
                                    // The numeric id becomes a String through concatenation, and
                                    // DisDetailsActivity later receives it in that form.
                                    docSelectBean.setId(diseBean.getId() + "");
                                    // The disease fields are stored in DocSelectBean's
                                    // doctor-oriented fields: the name in doctorName and the
                                    // remark in expertIn.
                                    docSelectBean.setDoctorName(diseBean.getDiseaseName());
                                    docSelectBean.setCommCreateDatetime(diseBean.getCommCreateDatetime());
                                    docSelectBean.setExpertIn(diseBean.getRemark());
                                    docSelectBean.setPic(diseBean.getPic());
                                    docSelectBean.setHosplitalName(diseBean.getAlias());//疾病的别名
                                    mList.add(docSelectBean);
                                }
                                // Every mapped entry is appended to mList first, and then the
                                // whole mList is handed to the adapter.
                                disCollectAdapter.addItemData(mList);
                            } else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }
                    }
                });
        // page is set right after subscribing, before the response arrives, so getMoreDocData
        // continues from page 2.
        page = 1;
    }

    /**
     * 加载下一页
     */
    private void getMoreDocData() {
        // Incrementing first means that after getDocData (page 1) the next request asks for "2".
        page++;
        RetrofitUtils.getInstance().getLoginfarmerService().postCollectList(page + "", new SharedPrefreUtils().getUserId(getContext()), "3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CollectBean>(getContext()) {
                    @Override
                    public void onNext(CollectBean collectBean) {
                        super.onNext(collectBean);
                        if (collectBean.getRetcode().equals("0000")) {
                            List<CollectBean.DataBean.DiseListBean> disList = collectBean.getData().getDiseList();
                            for (CollectBean.DataBean.DiseListBean diseBean : disList) {
                                DocSelectBean docSelectBean = new DocSelectBean();
                                docSelectBean.setId(diseBean.getId() + "");
                                docSelectBean.setDoctorName(diseBean.getDiseaseName());
                                docSelectBean.setCommCreateDatetime(diseBean.getCommCreateDatetime());
                                docSelectBean.setExpertIn(diseBean.getRemark());
                                docSelectBean.setPic(diseBean.getPic());
                                docSelectBean.setHosplitalName(diseBean.getAlias());//疾病的别名
                                mList.add(docSelectBean);
                            }
                            // The accumulated mList, not just this page's items, is passed to
                            // addMoreData.
                            disCollectAdapter.addMoreData(mList);
                        }
                    }
                });
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // One width in pixels, from dp_68, is shared by the share and delete items so both
            // buttons match.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);
            SwipeMenuItem shareItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.share_drawable)
                    .setText("分享")
                    .setTextColor(Color.WHITE)
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Items are added in order, and that order sets the menu positions used by the click
            // listener: share is 0, the spacer 1, delete 2 and the edge spacer 3.
            rightMenu.addMenuItem(shareItem);

            // The narrow dp_8 item with the background color and no text acts as a gap between
            // share and delete.
            SwipeMenuItem blankItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
            rightMenu.addMenuItem(blankItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.delete_drawable)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);

            // The last item, sized by the horizontal margin, pads the menu away from the screen
            // edge.
            SwipeMenuItem blankItem3 = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(blankItem3);


        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before the click is handled, so the row slides back whichever
            // item was pressed.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            // Only clicks whose direction is -1 are handled; other directions are ignored.
            if (direction == -1) {
                if (menuPosition == 2) {
                    DocSelectBean docSelectBean = disCollectAdapter.getMyLiveList().get(adapterPosition);
                } else if (menuPosition == 0) {
                    List<DocSelectBean> listDatas = disCollectAdapter.getMyLiveList();
                    // adapterPosition indexes the adapter's own list, so the shared entry is the
                    // row that was swiped.
                    CollectShareUtils collectShareUtils = new CollectShareUtils(getActivity(), "http://m.doctor.example/illnessDetail.html?dise_id=" + listDatas.get(adapterPosition).getId());
                    collectShareUtils.getShareEvent();

                }
            }
        }
    };

    @Override
    public void onStateChanged(int state) {
        // When the reported state is 2, the view is forced to its empty state.
        if (state == 2)
            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);

    }
}
