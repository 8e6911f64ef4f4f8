/*
 * Builds a two-pane category screen. Categories loaded from the getSort service fill the left
 * SortAdapter list, and the same data goes to a child SortDetailFragment on the right. Tapping a
 * left item scrolls the right pane through setData, while scrolling the right pane calls check()
 * back to highlight the left item. The isMoved flag stops the scroll that a tap triggers from
 * echoing back once. The toolbar also has a search box, which opens CompSearchActivity, and a
 * share menu, whose choices arrive in shareListener.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.SortAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.ClassFtionBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.CheckListener;
import cn.com.ixvafen.doctor.click.OnShareListener;
import cn.com.ixvafen.doctor.click.RvListener;
import cn.com.ixvafen.doctor.myview.ItemHeaderDecoration;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.ShareUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.activity.AboutOurActivity;
import cn.com.ixvafen.doctor.view.activity.CompSearchActivity;
import cn.com.ixvafen.doctor.view.activity.IntroducedActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassFtionFragment extends BaseFragment implements CheckListener, OnShareListener {

    private CheckDoubleClickListener checkDoubleClickListener;

    private RecyclerView rvSort;
    private SortAdapter mSortAdapter;
    private ArrayList<ClassFtionBean.DataBean> leftList = new ArrayList<>();
    private SortDetailFragment mSortDetailFragment;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The left position of the latest tap; setChecked uses it as the header tag.
     */
    private int targetPosition;
    /**
     * Set by a left-item tap and cleared by the first check() callback that follows, so that
     * callback leaves the tapped highlight alone.
     */
    private boolean isMoved;

    /**
     * The last loaded response; setChecked reads its value lists to work out the right pane
     * offset.
     */
    private ClassFtionBean classFtion;
    private Toolbar toolbar;
    private EditText edit_search;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fenlei_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        //状态栏黑色字体
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        toolbar = view.findViewById(R.id.toolbar);
        //title搜索框和分享
        LinearLayout include_search = view.findViewById(R.id.include_search);
        //搜索框
        edit_search = include_search.findViewById(R.id.edit_search);
        FrameLayout home_more = include_search.findViewById(R.id.home_more);
        //分享
        ShareUtils shareUtils = new ShareUtils(getActivity(),this,
                "http://m.portal.example/classify.html");
        // Hides the soft keyboard before the share panel opens, so the panel is not covered.
        home_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = getActivity().getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏输入法
                if (v != null && imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                shareUtils.getShareEvent(getString(R.string.share_title),
                        getString(R.string.share_description),
                        "https://api.backend.example/hadoop/file.shtml?file=/doctor/uploadfile/pic/share_logo.png");
            }
        });

        rvSort = view.findViewById(R.id.rv_sort);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        rvSort.setLayoutManager(mLinearLayoutManager);
        mSortAdapter = new SortAdapter(getContext(), leftList, new RvListener() {
            @Override
            public void onItemClick(int position, int pos) {
                // Taps are ignored until the first load has created the detail fragment;
                // classFtion is set by that same load.
                if (mSortDetailFragment != null){
                    isMoved = true;
                    targetPosition = pos;
                    setChecked(pos,true);
                }
            }
        });
        rvSort.setAdapter(mSortAdapter);

        RelativeLayout rl_search = include_search.findViewById(R.id.image_search);
        rl_search.setOnClickListener(checkDoubleClickListener);
    }

    /**
     * The parameter isMoved shadows the field, which is why the field is reached through
     * ClassFtionFragment.this. A true value means a left tap and a false value means a callback
     * from the right pane.
     */
    private void setChecked(int pos, boolean isMoved) {
        if (isMoved){
            mSortAdapter.setCheckedPosition(pos);
            // The right pane holds each earlier category's value list plus one extra row per
            // category. For example, with pos 2 and earlier lists of 3 and 4 items, index is 7 and
            // setData receives 9.
            int index = 0;
            for (int i = 0; i < pos; i++) {
                index+=classFtion.getData().get(i).getValueList().size();
            }
            mSortDetailFragment.setData(index+pos);
            ItemHeaderDecoration.setCurrentTag(targetPosition+"");
        }else {
            // The first callback after a tap only clears the flag, so the tapped item stays
            // checked; later callbacks move the highlight.
            if (ClassFtionFragment.this.isMoved){
                ClassFtionFragment.this.isMoved = false;
            }else {
                mSortAdapter.setCheckedPosition(pos);
            }
            ItemHeaderDecoration.setCurrentTag(pos+"");
        }
        moveToCenter(pos);
    }

    @Override
    protected void initData() {
        getClassFtionData();
    }

    /**
     * Results are appended to leftList, so a reload must clear it first, as the refresh share
     * choice does.
     */
    private void getClassFtionData() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .getSort()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ClassFtionBean>(getContext()) {
                    @Override
                    public void onNext(ClassFtionBean ftionBean) {
                        super.onNext(ftionBean);
                        List<ClassFtionBean.DataBean> data = ftionBean.getData();
                        classFtion = ftionBean;
                        leftList.addAll(data);
                        mSortAdapter.notifyDataSetChanged();
                        // Every load replaces the detail fragment with a new one built from this
                        // data.
                        createFragment(data);
                    }
                });
    }

    public void createFragment(List<ClassFtionBean.DataBean> data) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        mSortDetailFragment = new SortDetailFragment();
        Bundle bundle = new Bundle();
        // The cast requires getData() to return an ArrayList of Parcelable items; any other list
        // type throws a ClassCastException.
        bundle.putParcelableArrayList("right", (ArrayList<? extends Parcelable>) data);
        mSortDetailFragment.setArguments(bundle);
        mSortDetailFragment.setListener(this);
        beginTransaction.replace(R.id.lin_fragment, mSortDetailFragment);
        beginTransaction.commit();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.image_search:
                // An empty query shows a toast instead of starting the search.
                if (edit_search.getText().toString().equals("")){
                    ToastUtils.setToast(getContext(), "请输入搜索内容");
                }else{
                    Intent intent = new Intent(getContext(),
                            CompSearchActivity.class);
                    // The search screen receives index 0, the query, and "home" in each of the
                    // five name extras.
                    intent.putExtra("index",0);
                    intent.putExtra("searchName",edit_search.getText().toString());
                    intent.putExtra("intionName","home");
                    intent.putExtra("hospName","home");
                    intent.putExtra("mediName","home");
                    intent.putExtra("disName","home");
                    intent.putExtra("docName","home");
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    /**
     * getChildAt takes an index relative to the first visible row. An item that is off screen, or
     * not laid out, gives null, and then nothing scrolls.
     */
    private void moveToCenter(int position) {
        //将目标项滚动到列表中间
            View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
            if (childAt != null) {
                //移动偏移量
                int distance = childAt.getTop() - rvSort.getHeight() / 2;
                rvSort.smoothScrollBy(0, distance);
            }
    }

    @Override
    public void check(int position, boolean check) {
        setChecked(position, check);
    }

    @Override
    public void shareListener(String method) {
        // Choices that match none of the four labels are ignored; the home choice is posted on
        // EventBus as RefreshEvent(0).
        if (method.equals("刷新")) {
            leftList.clear();
            getClassFtionData();
        }else if (method.equals("关于我们")){
            startActivity(new Intent(getContext(),AboutOurActivity.class));
        }else if (method.equals("功能介绍")){
            startActivity(new Intent(getContext(),IntroducedActivity.class));
        }else if ( method.equals("首页")){
            EventBus.getDefault().post(new RefreshEvent(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so analytics records how long
        // this page is visible.
        MobclickAgent.onPageStart("ClassFtionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassFtionFragment");
    }
}
