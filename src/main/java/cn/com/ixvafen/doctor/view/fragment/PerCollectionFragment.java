/*
 * Shows the user's collected items in a paged RecyclerView list. initData loads page one from the
 * server, and each manual pull-up appends the next ten-item page. Every request sends the user id
 * plus the longitude and latitude read from shared preferences, runs on an IO thread and delivers
 * its result on the main thread through a ProgressSubscriber. The page field is shared by the
 * first-page loader, which resets it to 1, and by load-more, which advances it and steps it back
 * when a page fails. A type change through setTypeValue, or a matching RefreshEvent from the
 * EventBus registered in initView, reloads page one.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.PerCollectionAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.PerCollectionBean;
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

public class PerCollectionFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private PerCollectionAdapter perCollectionAdapter;
    /**
     * Number of the last page asked for; the first-page load sets it to 1, and load-more moves it
     * and sends it to the server as a string.
     */
    private int page= 1;
    /**
     * Category sent with every request and handed to the adapter along with the items; only
     * setTypeValue changes it, and doing so reloads page one.
     */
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
        // Only pull-up load-more is active: pull-down refresh is off, and load-more starts on an
        // explicit pull rather than automatically at the list's end.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager  mLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12f)));
        perCollectionAdapter = new PerCollectionAdapter(getContext());
        recyclerView.setAdapter(perCollectionAdapter);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMorePerCollectionData();
                // Closes the footer at once, without waiting for the response, so a new load-more
                // can start while the previous request is still running.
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
        getPerCollectionData();
    }


    /**
     * 获取个人收藏（第一页）
     */
    private void getPerCollectionData() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postPerCollection("1", "10", type+"",new SharedPrefreUtils().getUserId(getContext()),new SharedPrefreUtils().getSharedPreferenceData(getContext(),"longitude"),new SharedPrefreUtils().getSharedPreferenceData(getContext(),"latitude"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PerCollectionBean>(getContext()) {
                    @Override
                    public void onNext(PerCollectionBean perCollectionBean) {
                        super.onNext(perCollectionBean);
                        if (perCollectionBean.getRetcode().equals("0000")) {
                            // A new adapter replaces the old one each time page one arrives, so
                            // earlier items are dropped instead of appended; later load-more calls
                            // append to this instance through the field.
                            perCollectionAdapter= new PerCollectionAdapter(getContext());
                            recyclerView.setAdapter(perCollectionAdapter);
                            perCollectionAdapter.addItemData(perCollectionBean.getData().getItems(),type);
                        }
                    }
                });
        // Runs right after subscribing, before the response arrives, so a load-more started
        // meanwhile asks for page 2.
        page= 1;
    }

    /**
     * 加载更多个人收藏
     */
    private void getMorePerCollectionData() {
        // The increment happens before the request, so a non-"0000" response still moves page
        // forward and that page is skipped; a failed request steps it back.
        page++;
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postPerCollection(page+"", "10", type+"", new SharedPrefreUtils().getUserId(getContext()),new SharedPrefreUtils().getSharedPreferenceData(getContext(),"longitude"),new SharedPrefreUtils().getSharedPreferenceData(getContext(),"latitude"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PerCollectionBean>(getContext()) {
                    @Override
                    public void onNext(PerCollectionBean perCollectionBean) {
                        super.onNext(perCollectionBean);
                        // A null item list is handled like a bad return code; an empty but
                        // non-null list is appended as is and page stays advanced.
                        if (perCollectionBean.getRetcode().equals("0000") && perCollectionBean.getData().getItems() != null) {
                            perCollectionAdapter.addMoreItemData(perCollectionBean.getData().getItems(),type);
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
     * Reloads only when the value differs, so setting the current type again sends no request.
     */
    public void setTypeValue(int typeValue) {
        if (type !=typeValue){
            type = typeValue;
            getPerCollectionData();
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
    }
    /**
     * Delivered on the main thread, so the adapter is updated on the UI thread; only events with
     * tag 0x666 and exactly the data text shown reload page one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RefreshEvent refreshEvent) {
        if (refreshEvent.tag==0x666&&refreshEvent.data.equals("刷新")){
            getPerCollectionData();
        }
    }
}
