/*
 * Shows the user's collected hospitals in a swipe-menu list and lets the user share them or select
 * them in an edit mode. Data comes from a collect-list service: the request runs on an IO thread,
 * and the response is delivered on the main thread, converted to DocSelectBean rows and handed to
 * HospCollectAdapter. An action-bar button in the host activity switches between two modes. In
 * view mode a row tap opens the hospital detail screen; in edit mode a tap toggles that row's
 * selection flag. The fields index and isSelectAll count the selected rows and record the
 * select-all state, and every selection path must keep them in step with the flags on the
 * adapter's rows.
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
import cn.com.ixvafen.doctor.adapter.HospCollectAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.CollectBean;
import cn.com.ixvafen.doctor.bean.DocSelectBean;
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

public class HospCollectFragment extends BaseFragment{
    /**
     * Rows converted from server responses; after each load this whole list is passed to the
     * adapter.
     */
    private ArrayList<DocSelectBean> mList = new ArrayList<>();
    private ImageView mSelectAll;
    private LinearLayout ll_mycollection_bottom_dialog;
    private RelativeLayout relativeLayout;
    private TextView tv_select_num;
    /**
     * Becomes true once every row is selected, either by tapping or by select-all; selectAllMain
     * reads it to decide whether to select or clear.
     */
    private boolean isSelectAll = false;
    private boolean editorStatus = false;//是否处于编辑状态
    /**
     * Count of selected rows, compared with the list size to detect select-all: with 3 rows,
     * selecting the third makes index 3, which equals size 3.
     */
    private int index = 0;//选中的个数

    //当前模式：0为查看模式，1为编辑模式
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    /**
     * Starts in view mode; updataEditMode flips it and passes it to the adapter.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * Belongs to the host activity's layout, not this fragment's view; its label, "编辑" (edit) or
     * "完成" (done), also decides what a row tap does.
     */
    private Button actionBar_edit;

    private HospCollectAdapter docCollectAdapter;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Request page number; getDocData always asks for page "1" and then sets this back to 1.
     */
    private  int page = 1;
    /**
     * Builds the same right-side menu for every view type: share at position 0, a narrow spacer at
     * 1, delete at 2 and a trailing spacer at 3. The click listener depends on these positions.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // Share and delete use the same pixel width, read from a dimension resource so it
            // scales with screen density.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);

            // 添加右侧分享按钮
            SwipeMenuItem shareItem = new SwipeMenuItem(getContext()).setBackground(R.drawable.share_drawable)
                    .setText("分享").setTextColor(Color.WHITE).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(shareItem);// 添加菜单到右侧。

            // A spacer item has no text, but it still takes a menu position, which shifts delete
            // to position 2.
            SwipeMenuItem addItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground).setWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
            rightMenu.addMenuItem(addItem); // 添加间隔到右侧菜单。

            // 添加右侧删除按钮
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext()).setBackground(R.drawable.delete_drawable)
                    .setText("删除").setTextColor(Color.WHITE).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

            SwipeMenuItem addItem1 = new SwipeMenuItem(getContext()).setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(addItem1); // 添加间隔到右侧菜单。

        }
    };
    /**
     * Closes the open menu first, then acts on the side and the position of the tapped item.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Position 2 is the delete item, given the order set in swipeMenuCreator.
                if (menuPosition == 2) {
                    DocSelectBean liveListBean = docCollectAdapter.getMyLiveList().get(adapterPosition);
                } else if (menuPosition==0){
                    List myLiveList = docCollectAdapter.getMyLiveList();
                    // The share link carries the id of the swiped row, so adapterPosition must
                    // index the adapter's current list.
                    String url = "http://m.yiliao.example/hospitalDetail.html?hosp_id="+((DocSelectBean) myLiveList.get(adapterPosition)).getId();
                    CollectShareUtils shareUtils = new CollectShareUtils(getActivity(), url);
                    shareUtils.getShareEvent();
                }
            }

        }
    };
    @Override
    protected void initView(View view) {
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.swipe_target);
        docCollectAdapter = new HospCollectAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator); // 添加创建Item菜单的监听器。

        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(docCollectAdapter);

        docCollectAdapter.setOnItemClickListener(new HospCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int mEditMode, ArrayList<DocSelectBean> listBean) {
                // The mode is read from the button label, not from the mEditMode field. "编辑" is
                // shown in view mode, so a tap here opens HospDetailsActivity with the row id
                // under the extra "id".
                if (actionBar_edit.getText().toString().equals("编辑")) {
                    Intent intent = new Intent(getContext(), HospDetailsActivity.class);
                    intent.putExtra("id", listBean.get(mEditMode).getId());
                    startActivity(intent);

                } else {
                    // Selecting a row increments index and, when index reaches the list size,
                    // switches to the select-all label and icon. For example, with 2 of 3 rows
                    // selected, tapping the third gives index 3 == size 3. Deselecting any row
                    // always drops the select-all state.
                    if (editorStatus == true) {
                        DocSelectBean myLiveListBean = listBean.get(mEditMode);
                        if (myLiveListBean.isSeclect() == false) {
                            index++;
                            myLiveListBean.setSeclect(true);
                            if (index == listBean.size()) {
                                //全选
                                isSelectAll = true;
                                tv_select_num.setText("取消全选");
                                mSelectAll.setImageResource(R.mipmap.publish_bychoose);
                            }
                        } else {
                            myLiveListBean.setSeclect(false);
                            index--;
                            isSelectAll = false;
                            tv_select_num.setText("全选");
                            mSelectAll.setImageResource(R.mipmap.publish_choose);
                        }

                        // A full refresh redraws every row, so the checkbox images match the
                        // changed flags and labels.
                        docCollectAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        ll_mycollection_bottom_dialog = (LinearLayout) view.findViewById(R.id.ll_mycollection_bottom_dialog);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        mSelectAll = (ImageView) view.findViewById(R.id.select_all);
        tv_select_num = (TextView) view.findViewById(R.id.tv_select_num);

        //全选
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


        // Uses the activity's view tree, because the edit button sits outside this fragment's
        // layout.
        actionBar_edit = (Button) ((AppCompatActivity)getActivity()).findViewById(R.id.actionBar_edit_four);
        actionBar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataEditMode();

            }
        });
        // The empty-state branch in getDocData uses this view, so initView must run before the
        // first response arrives.
        multStateView = (MultiStateView) view.findViewById(R.id.multStateView);
    }

    /**
     * Toggles between the two modes. Edit mode shows the bottom bar with select-all and delete.
     * Leaving edit mode hides the bar and calls clearAll, so no stale selection survives into the
     * next edit session. Both paths then pass the new mode to the adapter.
     */
    private void updataEditMode() {
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ?
                MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;

        if (mEditMode == MYLIVE_MODE_EDIT) {
            actionBar_edit.setText("完成");
            ll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            actionBar_edit.setText("编辑");
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus = false;
            // Leaving edit mode resets the select-all flag, label and icon, the row selection flags
            // and index.
            clearAll();
        }
        docCollectAdapter.setEditMode(mEditMode);
    }
    /**
     * Clears every row's flag and resets the counter, the select-all flag, the label and the icon
     * together, then refreshes the list once.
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
     * Toggles on isSelectAll. If not all rows are selected, it marks every row and sets index to
     * the list size; otherwise it clears every row and sets index to 0. With an empty list,
     * selecting all leaves index at 0 while isSelectAll becomes true.
     */
    private void selectAllMain() {
        // The adapter is created in initView; this guard covers a tap that arrives before initView
        // has run.
        if (docCollectAdapter == null) {
            return;
        }
        if (!isSelectAll) {
            for (int i = 0, j = docCollectAdapter.getMyLiveList().size(); i < j; i++) {
                DocSelectBean myVideoList = docCollectAdapter.getMyLiveList().get(i);
                myVideoList.setSeclect(true);
            }
            this.index = docCollectAdapter.getMyLiveList().size();
            tv_select_num.setText("取消全选");
            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
            this.isSelectAll = true;
        } else {
            for (int i = 0, j = docCollectAdapter.getMyLiveList().size(); i < j; i++) {
                DocSelectBean myVideoList = docCollectAdapter.getMyLiveList().get(i);
                myVideoList.setSeclect(false);
            }
            this.index = 0;
            tv_select_num.setText("全选");
            mSelectAll.setImageResource(R.mipmap.publish_choose);
            this.isSelectAll = false;
        }
        docCollectAdapter.notifyDataSetChanged();
    }

    /**
     * Returns at once when index is 0. Otherwise it walks the adapter's list from the last row to
     * the first, reading each row's selection flag. It then sets index back to 0 and hides the
     * bottom bar if the list is now empty.
     */
    private void deleteVideo() {
        if (index == 0) {
            return;
        }
        int selectCount = index;//选中的个数
        for (int i = docCollectAdapter.getMyLiveList().size(); i > 0; i--) {
            DocSelectBean myVideoList = docCollectAdapter.getMyLiveList().get(i - 1);
            myVideoList.isSeclect();
        }

        index = 0;
        if (docCollectAdapter.getMyLiveList().size() == 0) {
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
        }
    }
    private MultiStateView multStateView;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for a dark status-bar font for this fragment once its view exists.
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
    @Override
    public void onCheckDoubleClick(View v) {

    }

    @Override
    protected void initData() {
        getDocData();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.hosp_collect_fragment;
    }

    /**
     * Posts page "1", the user id from shared preferences, and "2" as the third argument. A
     * retcode of "0000" counts as success. On success each hospital is mapped into a
     * DocSelectBean, reusing doctor-oriented fields: nature goes into doctorName, level into
     * deptName and introduction into expertIn. A null or empty list switches to the empty state.
     * Any other retcode leaves the view as it was.
     */
    private void getDocData(){
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postCollectList("1",new SharedPrefreUtils().getUserId(getContext()),"2")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CollectBean>(getContext()) {
                    @Override
                    public void onNext(CollectBean bean) {
                        super.onNext(bean);
                        if(bean.getRetcode().equals("0000")){
                            List<CollectBean.DataBean.HospListBean> hospList = bean.getData().getHospList();
                            if(hospList!=null&&hospList.size()>0){
                                for(CollectBean.DataBean.HospListBean ls : hospList){
                                    DocSelectBean collect = new DocSelectBean();
                                    // Concatenating with an empty string turns the id into a
                                    // String, whatever type getId returns.
                                    collect.setId(""+ls.getId());
                                    collect.setDoctorName(ls.getHospiltalNature());
                                    collect.setCommCreateDatetime(ls.getCommCreateDatetime());
                                    collect.setExpertIn(ls.getIntroduction());
                                    collect.setPic(ls.getHospImg());//医院图片
                                    collect.setDeptName(ls.getHospitalLevel());
                                    collect.setHosplitalName(ls.getHospitalName());
                                    collect.setHospitalType(ls.getHospitalType());
                                    collect.setStar(ls.getStar());
                                    mList.add(collect);
                                }
                                docCollectAdapter.addItemData(mList);
                            }else{
                               multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }
                    }
                });
        // Runs right after subscribing, before the response arrives, so later page requests count
        // on from 1.
        page = 1;
    }

    /**
     * Requests the next page with the same user id and type, applies the same field mapping, and
     * appends the result through addMoreData.
     */
    private void getMoreDocData(){
       // Leaves page one higher than before: after getDocData, page 1 becomes 2, so the first call
       // here requests "2".
       page = ++page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postCollectList(""+page,new SharedPrefreUtils().getUserId(getContext()),"2")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CollectBean>(getContext()) {
                    @Override
                    public void onNext(CollectBean bean) {
                        super.onNext(bean);
                        if(bean.getRetcode().equals("0000")){
                            for(CollectBean.DataBean.HospListBean ls : bean.getData().getHospList()){
                                DocSelectBean collect = new DocSelectBean();
                                collect.setId(""+ls.getId());
                                collect.setDoctorName(ls.getHospiltalNature());
                                collect.setCommCreateDatetime(ls.getCommCreateDatetime());
                                collect.setExpertIn(ls.getIntroduction());
                                collect.setPic(ls.getHospImg());//医院图片
                                collect.setDeptName(ls.getHospitalLevel());
                                collect.setHosplitalName(ls.getHospitalName());
                                collect.setHospitalType(ls.getHospitalType());
                                collect.setStar(ls.getStar());
                                mList.add(collect);
                            }
                            docCollectAdapter.addMoreData(mList);
                        }
                    }
                });
    }



}
