/*
 * Shows the user's hospital browsing history as a swipeable list, with an edit mode for selecting
 * and deleting several entries at once. initView wires the list, its swipe menu, row taps, the
 * select-all row, the delete button and an edit toggle taken from the host activity's layout, and
 * initData loads the first page from the server. Outside edit mode a tap opens the hospital's
 * details, and inside it a tap toggles that row's selection. The selected count in index is kept
 * in step with isSelectAll and the select-all label and icon. Every deletion, single or bulk, is
 * one server request per row, and the row leaves the adapter's list only when the reply, handled
 * on the main thread, reports success.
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
import cn.com.ixvafen.doctor.bean.DocSelectBean;
import cn.com.ixvafen.doctor.bean.HospFootBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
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
 * 医院足迹页面
 */
public class HospFootFragment extends BaseFragment {
    /**
     * Owns the list that is shown and deleted from; the methods below read and change it through
     * getMyLiveList().
     */
    private HospCollectAdapter docCollectAdapter;
    /**
     * Collects the rows converted from server responses, and is handed whole to the adapter after
     * each load.
     */
    private ArrayList<DocSelectBean> mList=new ArrayList();
    private MultiStateView multStateView;
    /**
     * Bottom bar holding select-all and delete; it is visible only in edit mode.
     */
    private LinearLayout ll_mycollection_bottom_dialog;
    private ImageView mSelectAll;
    private TextView tv_select_num;
    private RelativeLayout relativeLayout;
    //底部编辑模式, 默认该模式为checkbox
    private static final int MYLIVE_MODE_CHECK = 0;
    //底部编辑模式,该模式为删除
    private static final int MYLIVE_MODE_EDIT = 1;
    /**
     * Edit/done toggle from the host activity's toolbar, not this fragment's layout; its label
     * also decides what a row tap does.
     */
    private Button actionBar_edit;
    /**
     * True when every row in the adapter's list is selected; selectAllMain uses it to choose
     * between selecting all and clearing all.
     */
    private boolean isSelectAll=false;
    //显示编辑或者是完成按钮
    private boolean editorStatus=false;
    /**
     * Number of selected rows: a tap moves it by one, select-all sets it to the list size, and
     * each confirmed delete of a selected row lowers it; deleteVideo does nothing while it is
     * zero.
     */
    private int index=0;
    private int mEditMode = MYLIVE_MODE_CHECK;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Page counter for paging; getMoreDocData raises it before asking, so after getDocData sets it
     * to 1 the next request asks for page 2.
     */
    private int page=1;

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //状态栏文字深色
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.hosp_collect_fragment;
    }
    @Override
    protected void initView(View v) {
        recyclerView=v.findViewById(R.id.swipe_target);
        docCollectAdapter=new HospCollectAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        // Both swipe fields are set when the fragment is constructed, so they are already non-null
        // here.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(docCollectAdapter);
        docCollectAdapter.setOnItemClickListener(new HospCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position,ArrayList<DocSelectBean> mList) {

                // While the button still shows its edit label the tap opens details with the row's
                // id; otherwise taps change selection only when editorStatus is set.
                if (actionBar_edit.getText().toString().equals("编辑")){
                    Intent intent = new Intent(getContext(), HospDetailsActivity.class);
                    intent.putExtra("id", mList.get(position).getId());
                    startActivity(intent);
                } else if (editorStatus){
                    DocSelectBean bean = mList.get(position);
                    if (bean.isSeclect()){
                        bean.setSeclect(false);
                        // Deselecting any row means not all rows are selected, so the flag, label
                        // and icon go back to the select-all state.
                        index--;
                        isSelectAll=false;
                        tv_select_num.setText("全选");
                        mSelectAll.setImageResource(R.mipmap.publish_choose);
                    }else {
                        index++;
                        bean.setSeclect(true);
                        // The list here is the adapter's parameter, not the field. With 3 rows,
                        // the third selection takes index from 2 to 3, which equals the size, so
                        // the control switches to its cancel-all state.
                        if (index == mList.size()){
                            isSelectAll=true;
                            tv_select_num.setText("取消全选");
                            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
                        }
                    }
                    // A full refresh redraws the changed row's selection state.
                    docCollectAdapter.notifyDataSetChanged();
                }
            }
        });
        ll_mycollection_bottom_dialog=v.findViewById(R.id.ll_mycollection_bottom_dialog);
        relativeLayout=v.findViewById(R.id.relativeLayout);
        mSelectAll=v.findViewById(R.id.select_all);
        tv_select_num=v.findViewById(R.id.tv_select_num);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllMain();
            }
        });
        Button btn_delete=v.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo();
            }
        });
        // The cast requires the host to be an AppCompatActivity.
        actionBar_edit =((AppCompatActivity) getActivity()).findViewById(R.id.actionBar_edit_four);
        actionBar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataEditMode();
            }
        });
        multStateView = (MultiStateView) v.findViewById(R.id.multStateView);

    }
    private void updataEditMode() {
        // Each click alternates between the two modes.
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK);
        if (mEditMode == MYLIVE_MODE_EDIT) {
            actionBar_edit.setText("完成");
            ll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            editorStatus=true;
        } else {
            actionBar_edit.setText("编辑");
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus=false;
            // Resets the select-all flag, its label and icon, the per-item selection flags and
            // index.
            clearAll();
        }
        // The adapter learns the new mode only after the bar and flags are set, so it can redraw
        // rows for that mode.
        docCollectAdapter.setEditMode(mEditMode);
    }
    private void clearAll() {
        for (int position = 0; position < docCollectAdapter.getMyLiveList().size(); position++){
            docCollectAdapter.getMyLiveList().get(position).setSeclect(false);
        }
        index=0;
        isSelectAll=false;
        tv_select_num.setText("全选");
        mSelectAll.setImageResource(R.mipmap.publish_choose);
        docCollectAdapter.notifyDataSetChanged();
    }
    private void selectAllMain() {
        if (docCollectAdapter == null){
            return;
        }
        // Chooses by the current flag: select every row if not all are selected, otherwise clear
        // every row.
        if (!isSelectAll) {

            int count = docCollectAdapter.getMyLiveList().size();
            for (int position = 0; position <count ; position++){
                docCollectAdapter.getMyLiveList().get(position).setSeclect(true);
            }
            // index takes the full size so later single deselects count down from it; with 4 rows
            // index becomes 4 and one deselect leaves 3.
            index=docCollectAdapter.getMyLiveList().size();
            tv_select_num.setText("取消全选");
            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
            isSelectAll = true;
        } else {

            int count1 = docCollectAdapter.getMyLiveList().size();
            for (int position = 0; position <count1 ; position++){
                docCollectAdapter.getMyLiveList().get(position).setSeclect(false);
            }
            index =0;
            tv_select_num.setText("全选");
            mSelectAll.setImageResource(R.mipmap.publish_choose);
            isSelectAll = false;
        }

        docCollectAdapter.notifyDataSetChanged();
    }
    private void deleteVideo() {

        // With nothing selected no request is sent.
        if (index==0){
            return;
        }
        index=index;
        int count = docCollectAdapter.getMyLiveList().size();
        // Walks from the last row to the first, sending one independent delete request for each
        // selected row; with 3 rows it reads indices 2, 1, 0.
        for (int position = count; position >0; position--){
            DocSelectBean item = docCollectAdapter.getMyLiveList().get(position-1) ;
            if (item.isSeclect()) {
                deleteAllFoot(item.getId(),item);
            }
        }
        // The selection count is lowered as each server reply confirms a removal.
        // Items whose delete fails stay in the list and keep their selected flag.
        if (docCollectAdapter.getMyLiveList().size()==0){
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        getDocData();
    }


    @Override
    public void onCheckDoubleClick(View v) {

    }

    private void getDocData() {
        // Asks for page "1" for the user id kept in shared preferences; the reply is handled on
        // the main thread.
        RetrofitUtils.getInstance()
                .getLoginfarmerService().postHospFoot("1",new SharedPrefreUtils().getUserId(getContext()),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospFootBean>(getContext()) {
                    @Override
                    public void onNext(HospFootBean s) {
                        super.onNext(s);
                        // Only retcode "0000" counts as success; any other code leaves the list
                        // and the view state unchanged.
                        if (s.getRetcode().equals("0000")){
                            List<HospFootBean.DataBean.FHosListBean> dataBeans = s.getData().getFHosList();
                            // A null or empty list shows the empty state instead of content.
                            if (dataBeans!=null&&dataBeans.size()>0) {
                                for (HospFootBean.DataBean.FHosListBean datas : dataBeans
                                        ) {
                                    DocSelectBean item = new DocSelectBean();
                                    // The id becomes a string because the detail intent and the
                                    // delete calls take it as one. Hospital fields fill the shared
                                    // DocSelectBean setters: nature goes into doctorName,
                                    // introduction into expertIn, level into deptName.
                                    item.setId(datas.getId() + "");
                                    item.setDoctorName(datas.getHospiltalNature());
                                    item.setCommCreateDatetime(datas.getCommCreateDatetime());
                                    item.setExpertIn(datas.getIntroduction());
                                    item.setPic(datas.getHospImg());
                                    item.setDeptName(datas.getHospitalLevel());
                                    item.setHosplitalName(datas.getHospitalName());
                                    item.setHospitalType(datas.getHospitalType());
                                    item.setStar(datas.getStar());
                                    mList.add(item);
                                }
                                docCollectAdapter.addItemData(mList);
                                multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            }else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }
                    }
                });
        // This reset runs right after subscribing, without waiting for the reply.
        page = 1;
    }
    private void getMoreDocData() {
        // Raised before the request, so a first call after getDocData asks for page 2.
        page++;
        RetrofitUtils.getInstance()
                .getLoginfarmerService().postHospFoot(""+page,new SharedPrefreUtils().getUserId(getContext()),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospFootBean>(getContext()) {
                    @Override
                    public void onNext(HospFootBean s) {
                        super.onNext(s);
                        if (s.getRetcode().equals("0000")){
                            List<HospFootBean.DataBean.FHosListBean> dataBeans = s.getData().getFHosList();
                            for (HospFootBean.DataBean.FHosListBean datas:dataBeans
                                    ) {
                                DocSelectBean item = new DocSelectBean();
                                item.setId(datas.getId()+"");
                                item.setDoctorName(datas.getHospiltalNature());
                                item.setCommCreateDatetime(datas.getCommCreateDatetime());
                                item.setExpertIn(datas.getIntroduction());
                                item.setPic(datas.getHospImg());
                                item.setDeptName(datas.getHospitalLevel());
                                item.setHosplitalName(datas.getHospitalName());
                                item.setHospitalType(datas.getHospitalType());
                                item.setStar(datas.getStar());
                                mList.add(item);
                            }
                            docCollectAdapter.addMoreData(mList);

                        }
                    }
                });
    }
    /**
     * Single-row delete from the swipe menu: takes the bean at the given position, sends the
     * delete, and removes the bean when the reply reports success.
     */
    private void deleteFoot(String id,List<DocSelectBean> myLiveList,int position) {
        // The bean is captured before the request so the reply acts on that object even if
        // positions shift while it is pending.
        final DocSelectBean item = myLiveList.get(position);
        RetrofitUtils.getInstance()
                .getLoginfarmerService().postDeleteHospFoot("3",id,"1",new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(getContext()) {
                    @Override
                    public void onNext(SendPhoneCode s) {
                        super.onNext(s);
                        if (s.getRetcode().equals("0000")){
                            // The row is looked up again when the reply arrives, and only a
                            // "0000" reply removes the row.
                            int current = myLiveList.indexOf(item);
                            if (current >= 0) {
                                myLiveList.remove(current);
                                docCollectAdapter.notifyItemRemoved(current);
                                // Only selected rows were counted in index, so only they lower it.
                                if (item.isSeclect()) {
                                    index--;
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Bulk delete for one bean; it is removed by object rather than by position, so replies may
     * arrive in any order.
     */
    private void deleteAllFoot(String id,DocSelectBean docSelectBean) {
        RetrofitUtils.getInstance()
                .getLoginfarmerService().postDeleteHospFoot("3",id,"1",new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(getContext()) {
                    @Override
                    public void onNext(SendPhoneCode s) {
                        super.onNext(s);
                        if (s.getRetcode().equals("0000")){
                            // remove returns false when the bean is already gone, so index drops
                            // at most once for each selected bean that is actually removed.
                            if (docCollectAdapter.getMyLiveList().remove(docSelectBean) && docSelectBean.isSeclect()) {
                                index--;
                            }
                            // Once the list is empty there is nothing left to select, so the
                            // bottom bar is hidden.
                            if (docCollectAdapter.getMyLiveList().size()==0){
                                ll_mycollection_bottom_dialog.setVisibility(View.GONE);
                            }
                            // A full refresh is used because the removed position is not kept
                            // here.
                            docCollectAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // This pixel size is used as the width of both labelled buttons.
            int height = getResources().getDimensionPixelSize(R.dimen.dp_68);

            // Right-menu positions follow the order of addition: share 0, gap 1, delete 2, end
            // margin 3. mMenuItemClickListener matches on 0 and 2, so reordering these additions
            // changes which button triggers which action.
            SwipeMenuItem shareItem = new SwipeMenuItem(getContext()).setBackground(R.drawable.share_drawable)
                    .setText("分享")
                    .setTextColor(Color.WHITE)
                    .setWidth(height)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(shareItem); // 在Item右侧添加一个分享按钮。
            SwipeMenuItem shareItem2 = new SwipeMenuItem(getContext()).setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
            rightMenu.addMenuItem(shareItem2); // 分享与删除按钮之间的间隔。


            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext()).setBackground(R.drawable.delete_drawable)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(height)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

            SwipeMenuItem shareItem3 = new SwipeMenuItem(getContext()).setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(shareItem3); // 右侧菜单末尾的边距。

        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before the action runs, so the row slides back first.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (direction==-1) { // 右侧菜单
                // Position 2 is delete and 0 is share; the spacers at 1 and 3 do nothing.
                if (menuPosition == 2) {
                    List<DocSelectBean> myLiveList = docCollectAdapter.getMyLiveList();
                    deleteFoot(myLiveList.get(adapterPosition).getId(),myLiveList,adapterPosition);
                }else if (menuPosition==0){
                    List<DocSelectBean> myLiveList = docCollectAdapter.getMyLiveList();

                    // Shares a hospital detail web link built by appending the row's id as a query
                    // parameter.
                    new CollectShareUtils(getActivity(),"http://m.hospital-portal.example/hospitalDetail.html?hosp_id="+myLiveList.get(adapterPosition).getId()).getShareEvent();

                }

            }
        }
    };

}
