/*
 * Shows the user's footprint list ten items per page, in a RecyclerView inside a
 * SmartRefreshLayout that allows only pull-up loading. initData, setTypeValue and onRefreshData
 * all fetch page one through getPerCollectionData, which puts a fresh adapter in place on success.
 * A pull-up calls getMorePerCollectionData to append the next page. The page counter is shared by
 * both paths: a reload resets it to 1, each load-more advances it before sending, and an empty or
 * failed load-more steps it back.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.PerFootAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.PerFootBean;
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

public class PerFootFragment extends BaseFragment {
    //下拉刷新和加载
    private SmartRefreshLayout smartRefreshLayout;
    //足迹adapter展示list
    private PerFootAdapter perFootAdapter;
    private RecyclerView recyclerView;
    /**
     * Last page requested, always sent as a string; starting at 1 means the first pull-up asks for
     * page 2.
     */
    private int page = 1;
    /**
     * Sent with every request and handed to the adapter with each batch of items; only
     * setTypeValue changes it.
     */
    private int type = 1;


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
        // Paired with the unregister in onDestroy, so onRefreshData receives events only once the
        // view is built.
        EventBus.getDefault().register(this);
        smartRefreshLayout = rootview.findViewById(R.id.smartRefreshLayout);
        // With auto load-more and pull-down refresh both off, the list grows only on an explicit
        // pull-up and reloads only through setTypeValue or a refresh event.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = rootview.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
        perFootAdapter = new PerFootAdapter(getContext());
        recyclerView.setAdapter(perFootAdapter);
        //加载监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMorePerCollectionData();
                // Ends the loading indicator at once, before the request above returns; the list
                // changes later, in the subscriber.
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
        getPerCollectionData();
    }

    /**
     * 获取第一页数据
     */
    private void getPerCollectionData() {
        // Sends page "1", size "10", the type, the stored user id and the values stored under the
        // "longitude" and "latitude" keys, working on the io scheduler and delivering on the main
        // thread.
        RetrofitUtils.getInstance().getLoginfarmerService().postPerFoot("1", "10", type + "", new SharedPrefreUtils().getUserId(getContext()), new SharedPrefreUtils().getSharedPreferenceData(getContext(), "longitude"), new SharedPrefreUtils().getSharedPreferenceData(getContext(), "latitude"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PerFootBean>(getContext()) {
                    @Override
                    public void onNext(PerFootBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            // A new adapter replaces the old one, so a reload drops the items
                            // shown before instead of adding to them.
                            perFootAdapter = new PerFootAdapter(getContext());
                            recyclerView.setAdapter(perFootAdapter);
                            perFootAdapter.addItemData(bean.getData().getItems(), type);
                        }
                    }
                });
        // Runs right after subscribing, not when the response arrives, so a pull-up during a
        // reload already counts from page 2.
        page = 1;
    }

    /**
     * 加载更多调用
     */
    private void getMorePerCollectionData() {
        page++;
        // Lets the callbacks check that page still holds this request's number. Example: page 1, a
        // pull-up makes it 2; if that fails, page goes back to 1 and the next pull-up asks for 2
        // again, but if a reload has set page to 1 in the meantime it is left as is.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postPerFoot(page + "", "10", type + "", new SharedPrefreUtils().getUserId(getContext()), new SharedPrefreUtils().getSharedPreferenceData(getContext(), "longitude"), new SharedPrefreUtils().getSharedPreferenceData(getContext(), "latitude"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PerFootBean>(getContext()) {
                    @Override
                    public void onNext(PerFootBean bean) {
                        super.onNext(bean);
                        // Any retcode other than "0000", or no items, leaves the list as it is
                        // and steps the page back.
                        if (bean.getRetcode().equals("0000") && bean.getData().getItems() != null) {
                            perFootAdapter.addMoreItemData(bean.getData().getItems(), type);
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

    //类型变化时重新获取数据
    public void setTypeValue(int value) {
        // Passing the current type sends no request.
        if (this.type != value) {
            this.type = value;
            getPerCollectionData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RefreshEvent event) {
        // Only this tag together with data exactly equal to the string below reloads page one; any
        // other event is ignored.
        if (event.tag == 1638) {// 刷新足迹页面
            if (event.data.equals("刷新")) {
                getPerCollectionData();
            }
        }
    }
}
