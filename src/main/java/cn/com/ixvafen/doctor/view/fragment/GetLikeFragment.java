/*
 * Lists the user's like notifications in a RecyclerView inside a SmartRefreshLayout.
 * Pull-to-refresh reruns initData, which requests page 1 and switches the MultiStateView between
 * content and empty. Load-more calls setMoreGetLikeData, which raises page and appends the rows it
 * gets back. A rejected or failed load-more rolls page back, so the next attempt requests the same
 * page again. Both requests are kept as Subscriptions so that onDestroy can unsubscribe any that
 * are still running.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.NoticeGetLikeAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.NoticeBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetLikeFragment extends BaseFragment {

    private CheckDoubleClickListener checkDoubleClickListener;
    private MultiStateView multStateView;
    private SmartRefreshLayout smartRefreshLayout;
    private NoticeGetLikeAdapter getLikeAdapter;
    private int page = 1;
    private Subscription subscription;
    private Subscription moreSubscription;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.get_like_fragment;
    }

    @Override
    protected void initView(View view) {

        checkDoubleClickListener=new CheckDoubleClickListener(this);

        multStateView = view.findViewById(R.id.multStateView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // With auto load-more off, the next page is requested only when the user pulls up at the
        // end of the list.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        getLikeAdapter = new NoticeGetLikeAdapter(getContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(getLikeAdapter);

        // The fragment starts in the empty state until a first response brings rows.
        multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                // The refresh indicator is finished right after the request starts, not when the
                // data arrives.
                refreshLayout.finishRefresh();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setMoreGetLikeData();
                // The same applies to load-more: the indicator stops before the next page is
                // delivered.
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 加载下一页获赞通知
     */
    private void setMoreGetLikeData() {
        page++;
        // requestedPage records the page this request asks for. The rollbacks below run only if no
        // later call has moved page since. For example, if page 3 is requested and fails while
        // page is still 3, page drops to 2, so the next pull asks for 3 again.
        final int requestedPage = page;
        moreSubscription = RetrofitUtils.getInstance().getLoginfarmerService().postNotice(new SharedPrefreUtils()
                .getUserId(getContext()),"3","10", ""+page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NoticeBean>(getContext()) {
                    @Override
                    public void onNext(NoticeBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            List<NoticeBean.DataBean.ListBean> shareReportList = bean.getData().getList();
                            // An empty or null page appends nothing but keeps the raised page
                            // number.
                            if (shareReportList != null && shareReportList.size() > 0){
                                getLikeAdapter.addMoreData(shareReportList);
                            }
                        } else if (page == requestedPage) {
                            page--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network or parsing error rolls page back under the same rule as a
                        // rejected response.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // The first page is always requested with page "1". The Subscription is stored in the
        // field so that onDestroy can cancel it.
        subscription = RetrofitUtils.getInstance().getLoginfarmerService().postNotice(new SharedPrefreUtils()
                .getUserId(getContext()),"3","10", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NoticeBean>(getContext()) {
                    @Override
                    public void onNext(NoticeBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            List<NoticeBean.DataBean.ListBean> shareReportList = bean.getData().getList();
                            if (shareReportList != null && shareReportList.size() > 0){
                                // The view switches to content before the rows are handed to the
                                // adapter. An empty result switches back to the empty state.
                                multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                getLikeAdapter.addItemData(shareReportList);
                            } else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }
                    }
                });
        // This is reset when the request is subscribed, so a load-more after a refresh asks for
        // page 2.
        page=1;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing keeps a late response from reaching the adapter or the views after the
        // fragment is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (moreSubscription != null) {
            moreSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }
}
