/*
 * Shows one category of hot reviews in a list with pull-to-refresh and pull-up load-more. The
 * category is the type string given to the constructor and kept in the arguments; it is sent with
 * every request and passed to DocHotReviewAdapter. initData loads the first page of 10 and resets
 * page, getMoreData loads the next page and appends it, and an EventBus event with tag 0 and data
 * "城市" reloads the first page.
 */
package cn.com.ixvafen.doctor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DocHotReviewAdapter;
import cn.com.ixvafen.doctor.base.BaseFragment;
import cn.com.ixvafen.doctor.bean.HotReviewBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotReviewChildFragment extends BaseFragment {
    /**
     * Category code; HotReviewFragment creates its children with "1" to "4".
     */
    private String type = "";
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Last page requested; back to 1 after every initData.
     */
    private int page = 1;
    private DocHotReviewAdapter docHotReviewAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //第一个参数   true表示状态栏字体颜色为深色
        //第二个参数   表示状态栏颜色透明度
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    public HotReviewChildFragment() {
    }

    /**
     * Android recreates fragments through the empty constructor, so type is kept in the arguments
     * too and initView reads it back.
     */
    @SuppressLint("ValidFragment")
    public HotReviewChildFragment(String type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        setArguments(bundle);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.hot_review_child_fragment;
    }

    @Override
    protected void initView(View view) {
        // Read back from the arguments because a recreated fragment went through the empty
        // constructor and type would still be "".
        type = getArguments().getString("type");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        docHotReviewAdapter = new DocHotReviewAdapter(getActivity(), type);
        recyclerView.setAdapter(docHotReviewAdapter);

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        //禁止自动加载
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // finishLoadMore is called right after the request starts, so the indicator closes
                // without waiting for the response; refresh below works the same way.
                getMoreData();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh reuses initData, which reloads page 1 and resets page to 1.
                initData();
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    protected void initData() {
        // Page "1" with a page size of "10"; items reach the adapter through addItemData only on
        // code "0000" with a non-empty list, so an empty or failed response leaves the adapter
        // unchanged.
        RetrofitUtils.getInstance().getLoginfarmerService().postHotReview("1", "10", type, new SharedPrefreUtils().getUserId(getContext())).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<HotReviewBean>(getActivity()) {
                    @Override
                    public void onNext(HotReviewBean hotReviewBean) {
                        super.onNext(hotReviewBean);
                        if (hotReviewBean.getRetcode().equals("0000")) {
                            List<HotReviewBean.DataBean> data = hotReviewBean.getData();
                            if (data != null && data.size() > 0) {
                                docHotReviewAdapter.addItemData(data);
                            }
                        }
                    }
                });
        // Set after subscribing, so it takes effect as soon as the request is sent, whatever the
        // response.
        page = 1;
    }

    private void getMoreData() {
        // The page advances before the request, so an empty response still moves the counter
        // on; a failed request steps it back.
        page++;
        // Captured so a callback steps page back only if no later load-more has moved it. Example:
        // page 2 is requested, then page 3 before page 2 fails; page is then 3, not 2, so it stays
        // at 3.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postHotReview(page + "", "10", type, new SharedPrefreUtils().getUserId(getContext())).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<HotReviewBean>(getActivity()) {
                    @Override
                    public void onNext(HotReviewBean hotReviewBean) {
                        super.onNext(hotReviewBean);
                        if (hotReviewBean.getRetcode().equals("0000")) {
                            List<HotReviewBean.DataBean> data = hotReviewBean.getData();
                            if (data != null && data.size() > 0) {
                                // Appends to the current items instead of replacing them as
                                // addItemData does in initData.
                                docHotReviewAdapter.addMoreItemData(data);
                            }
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckDoubleClick(View v) {
    }

    /*
    刷新数据
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCityData(RefreshEvent event) {
        // Reloads page 1 for this category when an event with tag 0 and data "城市" arrives.
        if (event.tag == 0 && event.data.equals("城市")) {
            initData();
        }
    }
}
