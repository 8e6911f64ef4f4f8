/*
 * Shows a comment list for the type and user id given to the constructor, ten items per page, in a
 * RecyclerView with pull-up loading only. initView reads both values back from the fragment
 * arguments before building the list and registering for events. initData and onRefreshData load
 * page one into the existing adapter through getPerCommentData. A pull-up runs
 * getMorePerCommentData, which appends the next page. The two share the page counter, which a
 * reload resets, each pull-up advances, and an empty or failed pull-up steps back.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.PerCommentAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.PerCommentBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.myview.SpaceItemDecoration;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrinSheetFragment extends BaseFragment {
    //下拉刷新和加载
    private SmartRefreshLayout smartRefreshLayout;
    //点评adapter展示list
    private PerCommentAdapter perCommentAdapter;
    private RecyclerView recyclerView;
    /**
     * Last page requested; starts at 1, so the first pull-up asks for page 2.
     */
    private int page = 1;
    private int type = 1;
    /**
     * User id sent with every request; set from the arguments in initView.
     */
    private String userId;

    public PrinSheetFragment() {
    }

    /**
     * The values are kept in the arguments too, so a fragment recreated through the no-arg
     * constructor reads them back in initView.
     */
    @SuppressLint("ValidFragment")
    public PrinSheetFragment(int number, String userIds) {
        type = number;
        userId = userIds;
        Bundle bundle = new Bundle();
        bundle.putInt("type", number);
        bundle.putString("userId", userIds);
        setArguments(bundle);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.per_comment_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View rootview) {
        // Overwrites the fields set by the constructor with the argument values, so both
        // construction paths end with the same type and userId.
        type = getArguments().getInt("type");
        userId = getArguments().getString("userId");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        smartRefreshLayout = rootview.findViewById(R.id.smartRefreshLayout);
        // Without auto load-more or pull-down refresh, new pages arrive only on an explicit
        // pull-up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = rootview.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
        perCommentAdapter = new PerCommentAdapter(getContext());
        recyclerView.setAdapter(perCommentAdapter);
        //加载监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMorePerCommentData();
                // Closes the loading indicator immediately; the response is handled later in the
                // subscriber.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        getPerCommentData();
    }

    /**
     * 获取第一页数据
     */
    private void getPerCommentData() {
        // Requests page "1" with size "10", the type and userId, and no location values; network
        // work runs on io, delivery on the main thread.
        RetrofitUtils.getInstance().getLoginfarmerService().postPerComment("1", "10", type + "", userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PerCommentBean>(getContext()) {
                    @Override
                    public void onNext(PerCommentBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            // Unlike a reload that swaps adapters, page one is passed to the same
                            // adapter created in initView.
                            perCommentAdapter.addItemData(bean.getData().getItems(), type);
                        }
                    }
                });
        // Reset right after subscribing, before any response, so the next pull-up asks for page 2.
        page = 1;
    }

    /**
     * 加载更多调用
     */
    private void getMorePerCommentData() {
        page++;
        // Records this request's page number so the callbacks lower page only if nothing has moved
        // it since. Example: page 1, pull-up makes it 2, the request fails, page returns to 1 and
        // the next pull-up asks for 2 again.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postPerComment(page + "", "10", type + "", userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PerCommentBean>(getContext()) {
                    @Override
                    public void onNext(PerCommentBean bean) {
                        super.onNext(bean);
                        // A retcode other than "0000" or a null item list adds nothing and takes
                        // back the page step, as an error does below.
                        if (bean.getRetcode().equals("0000") && bean.getData().getItems() != null) {
                            perCommentAdapter.addMoreItemData(bean.getData().getItems(), type);
                        } else if (page == requestedPage) {
                            page--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RefreshEvent event) {

        // Only this tag with data equal to "prinSheet" reloads page one; other events are ignored.
        if (event.tag == 1911) {// 刷新点评页面
            if (event.data.equals("prinSheet")) {
                getPerCommentData();
            }
        }

    }

}
