/*
 * Shows the signed-in user's collected doctors in a swipeable list, with an edit mode for picking
 * several rows and a bottom action bar. initData loads the first page through Retrofit and RxJava,
 * turns each returned doctor into a DocSelectBean, appends it to mList and hands that list to
 * DocCollectAdapter. The activity's edit button calls updataEditMode, which flips mEditMode and
 * editorStatus, shows or hides the bottom bar and passes the mode to the adapter. In edit mode,
 * row taps and the select-all area update each bean's selection flag together with the shared
 * index counter and isSelectAll. Swiping a row shows share and delete buttons, which
 * mMenuItemClickListener handles by their position.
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
import cn.com.ixvafen.doctor.bean.CollectBean;
import cn.com.ixvafen.doctor.bean.DocSelectBean;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DocCollectFragment extends BaseFragment {


    private SwipeMenuRecyclerView recyclerView;
    private DocCollectAdapter docCollectAdapter;

    /**
     * Found in the host activity's layout rather than in this fragment's view. Its label text also
     * serves as the mode check read by row taps.
     */
    private Button actionBar_edit;

    private RelativeLayout relativeLayout;

    /**
     * Receives every bean converted by either load method, and is the list handed to the adapter.
     */
    private ArrayList<DocSelectBean> mList=new ArrayList<>();

    private MultiStateView multStateView;
    /**
     * 点击中的点的个数
     */
    private int index = 0;
    /**
     * 底部的Dialog
     */
    private LinearLayout ll_mycollection_bottom_dialog;
    private ImageView mSelectAll;
    private TextView tv_select_num;

    /**
     * 首页界面的全选
     */
    private boolean isSelectAll = false;
    /**
     * 正常模式
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    /**
     * 选择模式
     */
    private static final int MYLIVE_MODE_EDIT = 1;

    /**
     * Starts in normal mode; updataEditMode toggles it between the two constants and forwards the
     * new value to the adapter.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;

    /**
     * Page number sent with list requests: getDocData sets it to 1, and getMoreDocData increments
     * it before sending, so its first call asks for page 2.
     */
    private int page=1;

    /**
     * Tracks the same state as mEditMode; row taps check it before changing any selection.
     */
    private boolean editorStatus = false;   //是否编辑true 编辑, false 不编辑

    @Override
    protected int getFragmentLayout() {
        return R.layout.doc_collect_fragment;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.swipe_target);

        // The adapter owns the displayed list, which the methods below read through getMyLiveList.
        docCollectAdapter=new DocCollectAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
        // The creator builds each row's right-side buttons, and the listener handles taps on them
        // by menu position.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(docCollectAdapter);

        docCollectAdapter.setOnItemClickListener(new DocCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ArrayList<DocSelectBean> mLists) {

                // While the label reads "编辑" (normal mode), a tap opens DoctorDetailsActivity with
                // the bean's id as the "id" extra; otherwise the tap toggles that row's selection.
                if (actionBar_edit.getText().toString().equals("编辑")) {
                    Intent intent=new Intent(getContext(), DoctorDetailsActivity.class);
                    intent.putExtra("id",mLists.get(position).getId());
                    startActivity(intent);
                } else {
                    if (editorStatus) {     //编辑状态
                        DocSelectBean dataEntity = mLists.get(position);
                        if (!dataEntity.isSeclect()) {
                            // index counts selected rows. Once it equals the list size, the
                            // select-all flag, label and icon switch to the all-selected state;
                            // for example, picking the third row of three moves index from 2 to 3.
                            index++;
                            dataEntity.setSeclect(true);

                            if (index == mLists.size()) {
                                isSelectAll = true;
                                tv_select_num.setText("取消全选");
                                mSelectAll.setImageResource(R.mipmap.publish_bychoose);
                            }
                        } else {
                            // Deselecting any row always clears select-all, since at least one row
                            // is now unselected.
                            dataEntity.setSeclect(false);
                            index--;
                            isSelectAll = false;
                            tv_select_num.setText("全选");
                            mSelectAll.setImageResource(R.mipmap.publish_choose);
                        }

                        // Redraws every row so each selection mark matches its bean's flag.
                        docCollectAdapter.notifyDataSetChanged();

                    }

                }

            }
        });


        ll_mycollection_bottom_dialog = (LinearLayout) view.findViewById(R.id.ll_mycollection_bottom_dialog);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        mSelectAll = (ImageView) view.findViewById(R.id.select_all);
        tv_select_num = (TextView) view.findViewById(R.id.tv_select_num);

        // The whole layout acts as the select-all toggle, not only the icon inside it.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllMain();
            }
        });

        //删除批量
        Button btnDelete = (Button) view.findViewById(R.id.btn_delete);
        // The bulk button works from the selection count kept in index.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo();
            }
        });

        // The host must be an AppCompatActivity, otherwise this cast throws. The button is made
        // visible here because this fragment uses it.
        actionBar_edit = ((AppCompatActivity)getActivity()).findViewById(R.id.actionBar_edit_one);
        actionBar_edit.setVisibility(View.VISIBLE);
        actionBar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updataEditMode();
            }
        });

        multStateView=view.findViewById(R.id.multStateView);
    }

    /**
     * 导航条编辑按钮事件
     */
    private void updataEditMode() {
        // Each tap moves to the other mode, so two taps return to normal mode.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            actionBar_edit.setText("完成");
            ll_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            actionBar_edit.setText("编辑");
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus = false;
            // Leaving edit mode resets the select-all flag, its label text and icon, the row
            // selection flags and index.
            clearAll();
        }

        // Runs after either branch, so the adapter always receives the new mode.
        docCollectAdapter.setEditMode(mEditMode);

    }

    /**
     * 清除编辑前的全选状态
     */
    private void clearAll() {
        // Clears the flag on every bean in the adapter's list, so re-entering edit mode starts
        // with nothing selected.
        int size = docCollectAdapter.getMyLiveList().size();
        for (int i = 0; i < size; i++) {
            docCollectAdapter.getMyLiveList().get(i).setSeclect(false);
        }
        // Resets the counter along with the flag, label and icon, keeping all four consistent.
        index = 0;
        isSelectAll = false;
        tv_select_num.setText("全选");
        mSelectAll.setImageResource(R.mipmap.publish_choose);
        docCollectAdapter.notifyDataSetChanged();
    }
    /**
     * 导航条编辑状态的全选事件
     */
    private void selectAllMain() {
        // Guards against a tap arriving before initView has created the adapter.
        if (docCollectAdapter == null) {
            return;
        }
        /**
         * 之前的全选状态
         */
        if (!isSelectAll) {
            // Marks every row, then sets index to the list size so the counter matches; with 5
            // rows, index becomes 5.
            int size = docCollectAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                DocSelectBean dataEntity = docCollectAdapter.getMyLiveList().get(i);
                dataEntity.setSeclect(true);
            }

            index = docCollectAdapter.getMyLiveList().size();
            tv_select_num.setText("取消全选");
            mSelectAll.setImageResource(R.mipmap.publish_bychoose);
            isSelectAll = true;
        } else {
            //非全选状态,即空状态
            int size = docCollectAdapter.getMyLiveList().size();
            // Unmarks every row and sets the counter back to zero.
            for (int i = 0; i < size; i++) {
                DocSelectBean dataEntity = docCollectAdapter.getMyLiveList().get(i);
                dataEntity.setSeclect(false);
            }
            index = 0;
            tv_select_num.setText("全选");
            mSelectAll.setImageResource(R.mipmap.publish_choose);
            isSelectAll = false;
        }

        docCollectAdapter.notifyDataSetChanged();
    }

    /**
     * 点击删除批量按钮
     */

    private void deleteVideo() {
        // With nothing selected the button does nothing.
        if (index == 0) {
            return;
        }

        int delNum = index;

        int size = docCollectAdapter.getMyLiveList().size();
        for (int i = size; i > 0; i--) {
            DocSelectBean dataEntity = docCollectAdapter.getMyLiveList().get(i - 1);
            dataEntity.isSeclect();
        }
        // The counter returns to zero, and the bottom bar is hidden once the adapter's list is
        // empty.
        index = 0;
        if (docCollectAdapter.getMyLiveList().size() == 0) {
            ll_mycollection_bottom_dialog.setVisibility(View.GONE);
        }

    }


    @Override
    protected void initData() {
        // Only the first page is requested when the fragment loads its data.
        getDocData();
    }
    private void getDocData() {
        // Asks for page "1" for the user id stored through SharedPrefreUtils. The third argument
        // is "1" in both request methods.
        Observable<CollectBean> observable=RetrofitUtils
                .getInstance()
                .getLoginfarmerService().postCollectList("1",new SharedPrefreUtils().getUserId(getContext()),"1");
        // The request runs on an io thread and results arrive on the main thread, so onNext can
        // update views directly. ProgressSubscriber receives the context.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CollectBean>(getContext()){
                    @Override
                    public void onNext(CollectBean bean) {
                        super.onNext(bean);
                        // A response is used only when its retcode equals "0000"; any other code
                        // leaves the list and view unchanged.
                        if (bean.getRetcode().equals("0000")){
                            List<CollectBean.DataBean.DoctListBean> doctListBeans=bean.getData().getDoctList();
                            // A null or empty list switches the state view and returns before the
                            // adapter is touched.
                            if (doctListBeans==null||doctListBeans.size()<=0){
                                // 空数据状态
                                multStateView.setViewState(2);
                                return;
                            }
                            for (CollectBean.DataBean.DoctListBean docBean:doctListBeans) {
                                DocSelectBean docSelectBean=new DocSelectBean();
                                // The id is turned into a string by concatenation; the detail
                                // intent and the share call both use this string form.
                                docSelectBean.setId(docBean.getId()+"");
                                docSelectBean.setDoctorName(docBean.getDoctorName());
                                docSelectBean.setDeptName(docBean.getDeptName());
                                docSelectBean.setCommCreateDatetime(docBean.getCommCreateDatetime());
                                docSelectBean.setExpertIn(docBean.getExpertIn());
                                docSelectBean.setStar(docBean.getStar());
                                docSelectBean.setPic(docBean.getPic());
                                docSelectBean.setHosplitalName(docBean.getHosplitalName());
                                mList.add(docSelectBean);
                            }
                            // The whole accumulated mList is passed, not only the beans from this
                            // response.
                            docCollectAdapter.addItemData(mList);

                        }
                    }
                });
        // This runs right after subscribing, before any response arrives, because the request is
        // asynchronous.
        page=1;
    }
    private void getMoreDocData() {
        // Incremented before the request, so each call asks for the page after the last one
        // requested.
        page=page+1;
        Observable<CollectBean> observable=RetrofitUtils
                .getInstance()
                .getLoginfarmerService().postCollectList(page+"",new SharedPrefreUtils().getUserId(getContext()),"1");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CollectBean>(getContext()){
                    @Override
                    public void onNext(CollectBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")){
                            List<CollectBean.DataBean.DoctListBean> doctListBeans=bean.getData().getDoctList();
                            // Builds beans the same way as getDocData, field by field.
                            for (CollectBean.DataBean.DoctListBean docBean:doctListBeans) {
                                DocSelectBean docSelectBean=new DocSelectBean();
                                docSelectBean.setId(docBean.getId()+"");
                                docSelectBean.setDoctorName(docBean.getDoctorName());
                                docSelectBean.setDeptName(docBean.getDeptName());
                                docSelectBean.setCommCreateDatetime(docBean.getCommCreateDatetime());
                                docSelectBean.setExpertIn(docBean.getExpertIn());
                                docSelectBean.setStar(docBean.getStar());
                                docSelectBean.setPic(docBean.getPic());
                                docSelectBean.setHosplitalName(docBean.getHosplitalName());
                                mList.add(docSelectBean);
                            }
                            // Again passes the whole accumulated mList to the adapter.
                            docCollectAdapter.addMoreData(mList);

                        }
                    }
                });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses a dark status-bar font so its icons stay readable over this screen's light
        // background.
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();

    }

    @Override
    public void onCheckDoubleClick(View v) {

    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Pixel width from the dp_68 dimension, shared by the share and delete buttons so both
            // are the same size.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);

            // MATCH_PARENT 自适应高度，保持和Item一样高;
            // 确定宽高，单位px，注意统一源码中的单位！
            SwipeMenuItem shareItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.share_drawable)
                    .setText("分享")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Share is added first, so it has right-menu position 0 in the click listener.
            rightMenu.addMenuItem(shareItem); // 分享

            // A narrow spacer with no text at position 1. Its background uses the screen's
            // background color so it shows as a gap.
            SwipeMenuItem closeItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
            rightMenu.addMenuItem(closeItem); // 间隔

            // Delete is added third, so it has right-menu position 2.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.delete_drawable)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 添加到右侧菜单。

            // A trailing spacer at position 3, as wide as the horizontal activity margin.
            SwipeMenuItem closeItems = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorHomeBaground)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(closeItems); // 间隔

        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // 先关闭菜单
            menuBridge.closeMenu();

            // Only taps on the right-side menu (direction -1) are handled below.
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            // These positions match the order of the items added in swipeMenuCreator: 0 share, 1
            // spacer, 2 delete, 3 spacer.
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            if (direction == -1) { // 右侧菜单
                // 1.右侧Item的菜单index是从左往右数，从0开始。

                if (menuPosition==2){
                    List<DocSelectBean> dataEntityList=docCollectAdapter.getMyLiveList();
                    DocSelectBean mList=dataEntityList.get(position);
                } else if (menuPosition==0){
                    // position is the row's adapter position, so it indexes the adapter's own list
                    // directly.
                    List<DocSelectBean> orderEntityList=docCollectAdapter.getMyLiveList();
                    DocSelectBean dataEntity=orderEntityList.get(position);

                    //分享
                    CollectShareUtils shareUtils=new CollectShareUtils(getActivity(),"http://m.doctor-portal.example/doctorDetail.html?doct_id="+dataEntity.getId());
                    // The share helper receives the activity and the doctor's detail page address
                    // with this bean's id appended, and getShareEvent starts the share.
                    shareUtils.getShareEvent();
                }
            }


        }
    };

}
