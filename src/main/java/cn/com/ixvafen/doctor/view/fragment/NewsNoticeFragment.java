/*
 * Shows the current user's notice list, returned by postNotice with "1", in a RecyclerView with
 * pull-to-refresh and pull-up paging. A refresh runs initData, which fetches page 1 and hands it
 * to addItemData. A pull-up runs setMoreNewsNoticeData, which fetches the next page and appends it
 * through addMoreData. Both paths share the page counter, and a failed page is rolled back so that
 * the next pull retries it. The latest subscriptions are cancelled in onDestroy.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.NewsNoticeAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.NoticeBean;
import cn.com.ixvafen.doctor.myview.SpaceItemDecoration;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息列表 fragment
 */
public class NewsNoticeFragment extends BaseFragment {
    private NewsNoticeAdapter newsNoticeAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Highest page requested so far; initData puts it back to 1.
     */
    private int page = 1;
    /**
     * Overwritten on every request, so only the newest refresh and the newest load-more are
     * tracked for cancelling.
     */
    private Subscription subscription;
    private Subscription moreSubscription;

    @Override
    protected int getFragmentLayout() {
        return R.layout.hot_review_child_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsNoticeAdapter = new NewsNoticeAdapter(getActivity());
        recyclerView.setAdapter(newsNoticeAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12f)));

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // With auto load disabled, the next page is fetched only when the user pulls up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                setMoreNewsNoticeData();
                // Ends the footer animation immediately instead of waiting for the response;
                // onRefresh does the same with finishRefresh.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
                refreshLayout.finishRefresh();

            }
        });

    }

    @Override
    public void onCheckDoubleClick(View v) {

    }


    @Override
    protected void initData() {
        // Page 1 is requested regardless of the counter; the page number is passed as a string.
        subscription = RetrofitUtils.getInstance().getLoginfarmerService()
                .postNotice(new SharedPrefreUtils().getUserId(getContext()), "1", "10", 1 + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NoticeBean>(getContext()) {
                    @Override
                    public void onNext(NoticeBean noticeBean) {
                        super.onNext(noticeBean);
                        if (noticeBean.getRetcode().equals("0000")) {
                            newsNoticeAdapter.addItemData(noticeBean.getData().getList());
                        }
                    }
                });
        // Set synchronously after subscribing, so the counter is already 1 before page 1 comes
        // back.
        page = 1;
    }


    private void setMoreNewsNoticeData() {
        // Incremented before the call; a failed request steps it back, so that page is retried.
        page++;
        // Snapshot of the page this call asked for, compared later so an outdated reply cannot
        // undo a newer change to page.
        final int requestedPage = page;
        moreSubscription = RetrofitUtils.getInstance().getLoginfarmerService()
                .postNotice(new SharedPrefreUtils().getUserId(getContext()), "1", "10", page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NoticeBean>(getContext()) {
                    @Override
                    public void onNext(NoticeBean noticeBean) {
                        super.onNext(noticeBean);
                        if (noticeBean.getRetcode().equals("0000") && noticeBean.getData().getList() != null) {
                            newsNoticeAdapter.addMoreData(noticeBean.getData().getList());
                        } else if (page == requestedPage) {
                            page--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same rollback on error, skipped when page has moved on, such as after a
                        // refresh reset it to 1.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        // Either field is still null if its request was never started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (moreSubscription != null) {
            moreSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
