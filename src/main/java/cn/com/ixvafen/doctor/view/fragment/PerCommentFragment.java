/*
 * Shows the user's comments in a paged RecyclerView list. initData loads page one, and each manual
 * pull-up appends the next ten-item page. Requests carry the page, the page size, the type and the
 * user id, run on an IO thread and deliver on the main thread. The page field is shared by the
 * first-page loader, which resets it to 1, and by load-more, which advances it and rolls it back
 * when a page fails. A type change through setTypeValue, or a matching RefreshEvent, reloads page
 * one.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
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

public class PerCommentFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private PerCommentAdapter perCommentAdapter;
    /**
     * Number of the last page requested; reset to 1 by the first-page load and moved by load-more.
     */
    private int page= 1;
    private int type= 1;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //适配状态栏
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.per_comment_fragment;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        smartRefreshLayout =  view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager  mLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12f)));
        perCommentAdapter = new PerCommentAdapter(getContext());
        recyclerView.setAdapter(perCommentAdapter);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMorePerCommentData();
                // Closes the footer immediately rather than after the response, so load-more
                // requests can overlap.
                refreshLayout.finishLoadMore();
            }
        });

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
     * 获取个人评论（第一页）
     */
    private void getPerCommentData() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postPerComment("1", "10", type+"", new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PerCommentBean>(getContext()) {
                    @Override
                    public void onNext(PerCommentBean perCommentBean) {
                        super.onNext(perCommentBean);
                        if (perCommentBean.getRetcode().equals("0000")) {
                            // Page one goes into the adapter created in initView through
                            // addItemData rather than into a new adapter, while load-more uses
                            // addMoreItemData.
                            perCommentAdapter.addItemData(perCommentBean.getData().getItems(),type);
                        }
                    }
                });
        // Set right after subscribing, before any response, so a load-more started meanwhile
        // requests page 2.
        page= 1;
    }

    /**
     * 加载更多个人评论
     */
    private void getMorePerCommentData() {
        // Incremented before the request; a failed request steps it back, so the next load-more
        // asks for that page again.
        page++;
        // Kept so the callbacks can tell whether another call changed page while this request was
        // in flight.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postPerComment(page+"", "10", type+"", new SharedPrefreUtils().getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PerCommentBean>(getContext()) {
                    @Override
                    public void onNext(PerCommentBean perCommentBean) {
                        super.onNext(perCommentBean);
                        // A null item list counts as failure; an empty non-null list is appended
                        // and page stays advanced.
                        if (perCommentBean.getRetcode().equals("0000") && perCommentBean.getData().getItems() != null) {
                            perCommentAdapter.addMoreItemData(perCommentBean.getData().getItems(),type);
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

    /**
     * Same value means no request is sent.
     */
    public void setTypeValue(int typevalue) {
        if (type !=typevalue){
            type = typevalue;
            getPerCommentData();

        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
    }
    /**
     * Runs on the main thread; only events with tag 0x666 and exactly the data text shown trigger
     * a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RefreshEvent refreshEvent) {
        if (refreshEvent.tag==0x666&&refreshEvent.data.equals("刷新")){
            getPerCommentData();
        }
    }
}
