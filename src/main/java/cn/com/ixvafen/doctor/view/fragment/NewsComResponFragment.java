/*
 * Shows a pull-to-refresh list of the current user's notices returned by postNotice with "2", one
 * page at a time. initData fetches page 1 and passes it to the adapter's addItemData. A pull-up
 * calls setComNotice, which requests the next page and appends it through addMoreData. The page
 * field is shared by both paths: refresh resets it to 1, and load-more raises it and lowers it
 * again if that page fails. onDestroy cancels the latest request of each kind.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.NewsComResponAdapter;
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
 * 评论和回复列表 fragment
 */
public class NewsComResponFragment extends BaseFragment {


    private NewsComResponAdapter newsComResponAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Last page requested by load-more; 1 after a refresh.
     */
    private int page = 1;
    /**
     * Each field holds only the most recent request of its kind, so onDestroy cancels at most one
     * refresh and one load-more.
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
        newsComResponAdapter = new NewsComResponAdapter(getActivity());
        recyclerView.setAdapter(newsComResponAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12f)));

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // Load-more then fires only on a user pull-up, not when the list reaches its end.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                setComNotice();
                // Called right after the request starts, so the footer stops before the page
                // arrives; the refresh header below behaves the same way.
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
        // Always asks for page 1; the fourth argument is the page number as text.
        subscription = RetrofitUtils.getInstance().getLoginfarmerService()
                .postNotice(new SharedPrefreUtils().getUserId(getContext()), "2", "10", 1 + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NoticeBean>(getContext()) {
                    @Override
                    public void onNext(NoticeBean noticeBean) {
                        super.onNext(noticeBean);
                        if (noticeBean.getRetcode().equals("0000")) {
                            newsComResponAdapter.addItemData(noticeBean.getData().getList());
                        }
                    }
                });
        // Runs as soon as the request starts, before its response, so a load-more after this asks
        // for page 2.
        page = 1;

    }

    private void setComNotice() {
        // Raised before the request, so an empty page is still counted and is not retried; a
        // failed request steps it back.
        page++;
        // Captured so that a late callback lowers page only if no refresh or newer load-more has
        // moved it in the meantime.
        final int requestedPage = page;
        moreSubscription = RetrofitUtils.getInstance().getLoginfarmerService()
                .postNotice(new SharedPrefreUtils().getUserId(getContext()), "2", "10", page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NoticeBean>(getContext()) {
                    @Override
                    public void onNext(NoticeBean noticeBean) {
                        super.onNext(noticeBean);
                        if (noticeBean.getRetcode().equals("0000") && noticeBean.getData().getList() != null) {
                            newsComResponAdapter.addMoreData(noticeBean.getData().getList());
                        } else if (page == requestedPage) {
                            page--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error rolls back the same way; if a refresh set page to 1 in between,
                        // 1 is not 3 and nothing changes.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });


    }

    @Override
    public void onDestroy() {
        // Null until the matching request has been made at least once.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (moreSubscription != null) {
            moreSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
