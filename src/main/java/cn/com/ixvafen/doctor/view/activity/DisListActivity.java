/*
 * Shows a pageable, searchable list of diseases filtered by the search name and dict number passed
 * in, and opens a detail screen when an item is tapped. `initView` wires the views and listeners,
 * then `initData` loads the body-part names and the first page. Pull-to-refresh, a returned search
 * result and a matching favourite event all clear `list` and reload page 1 through
 * `getNearDisData`. Pull-up loads the next page through `getMoreNearDisData`. The shared `page`
 * counter ties the two together: the first-page load resets it and each load-more advances it. A
 * static overlay view dims the screen in night mode; `onResume` adds it and `onDestroy` removes
 * it.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DiseaChildAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.CityDateBean;
import cn.com.ixvafen.doctor.bean.DisBodyBean;
import cn.com.ixvafen.doctor.bean.DisChildBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.RecyclerView66996774Workaround;
import cn.com.ixvafen.doctor.myview.SpaceItemDecoration;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 疾病列表
 */
public class DisListActivity extends BaseActivity implements View.OnClickListener {

    private CheckDoubleClickListener checkDoubleClickListener;          //调用快速点击
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private DiseaChildAdapter adapter;
    private EditText edit_search;
    private String name;

    /**
     * Scratch buffer handed to the adapter; callers clear it before each load, so when the
     * response arrives it holds only that response's items.
     */
    private ArrayList<DisChildBean.DataBean.ItemsBean> list = new ArrayList<DisChildBean.DataBean.ItemsBean>();
    private int page = 1;
    /**
     * Counts first-page requests so that only the newest one's reply is applied.
     */
    private int nearDisRequest;
    private RelativeLayout textView;              //筛选按钮
    private MultiStateView multStateView;         //多样式View

    private ImageView top_view;
    /**
     * Accumulated negative of the vertical scroll distance: it goes below zero as the list scrolls
     * down and is reset to 0 when the back-to-top button is used.
     */
    private int totalDy = 0;

    /**
     * Static, so one overlay view and its window manager outlive a single activity instance and
     * are shared by `night` and `onDestroy`.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;

    private ArrayList<String> bodyString = new ArrayList<>();
    private ArrayList<CityDateBean.DataBean.CityBean> bodyList = new ArrayList<>();
    private Button bt_text_search_back;            //搜索

    private String  body = "";
    private String  searchName = "";                         //疾病名称
    private String rank = "1";
    private String s = "";
    private String dictNo = "";

    @Override
    public int getLayout() {
        return R.layout.activity_dis_list;
    }

    @Override
    protected void initData() {

        // Both requests are started at once; neither waits for the other.
        getDisBodySort();
        getNearDisData();
    }

    /**
     * Fetches the body-part categories and appends each entry's dict name to `bodyString`; a null
     * data list adds nothing.
     */
    private void getDisBodySort() {
        RetrofitUtils.getInstance().getLoginfarmerService().postDisSort()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisBodyBean>(this) {
                    @Override
                    public void onNext(DisBodyBean disBodyBean) {
                        super.onNext(disBodyBean);
                        List<DisBodyBean.DataBean> data = disBodyBean.getData();

                        if (data != null) {
                            for (DisBodyBean.DataBean dataBean : data
                                    ) {
                                bodyString.add(dataBean.getDictName());
                            }
                        }
                    }
                });

    }

    /**
     * Loads page 1 (page size 10) with the current body, search-name and dict-number filters. On a
     * non-empty reply it appends the items and shows the content state; otherwise it shows the
     * empty state.
     */
    private void getNearDisData() {
        // Taken before the request is sent; a later call raises the field, so this reply fails the
        // check in onNext.
        final int request = ++nearDisRequest;
        RetrofitUtils.getInstance().getLoginfarmerService().postNearDis("1", "10", new SharedPrefreUtils().getUserId(this),body,searchName,dictNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(this) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        // A reply to an earlier first-page request, sent before the search last
                        // changed, is dropped.
                        if (request != nearDisRequest) {
                            return;
                        }
                        List<DisChildBean.DataBean.ItemsBean> items = disChildBean.getData().getItems();
                        if (items != null && items.size() > 0) {
                            list.addAll(items);
                            // Receives the same buffer the caller cleared, so it carries only the
                            // fresh first-page items.
                            adapter.addItemData(list);
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        // Runs right after subscribing and before the reply comes back, so the next load-more asks
        // for page 2. Example: after two load-mores page is 3; a refresh sets it to 1 and the next
        // pull-up requests page 2.
        page = 1;
    }

    /**
     * Requests the page after the current one with the same filters and hands only the new items
     * (the buffer was cleared by the caller) to addMoreData. A null item list leaves the buffer
     * empty.
     */
    private void getMoreNearDisData() {
        // Incremented before the request is built; a failed request steps it back.
        page++;
        // Captured so that onError can tell whether page has moved since this request went out.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postNearDis("" + page, "10", new SharedPrefreUtils().getUserId(this),body,searchName,dictNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(this) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        List<DisChildBean.DataBean.ItemsBean> disList = disChildBean.getData().getItems();
                        if (disList != null) {
                            list.addAll(disList);
                            adapter.addMoreData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only steps back if nothing changed page meanwhile. Example: page 2→3 and
                        // the request fails, so page returns to 2. If a refresh had already reset
                        // it to 1, it stays at 1.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        edit_search = findViewById(R.id.et_searchtext_search);
        // The search box is made non-editable, so a tap goes through the double-click listener to
        // open SearchActivity instead of showing a keyboard.
        edit_search.setFocusableInTouchMode(false);
        edit_search.setKeyListener(null);
        edit_search.setFocusable(false);
        edit_search.setOnClickListener(checkDoubleClickListener);
        bt_text_search_back = findViewById(R.id.buttonback);
        // Kept invisible but given a fixed 20dp width below, so it still takes up space in the
        // search bar.
        bt_text_search_back.setVisibility(View.INVISIBLE);
        LinearLayout city_layout = findViewById(R.id.city_layout);
        city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(20), LinearLayout.LayoutParams.MATCH_PARENT);
        bt_text_search_back.setLayoutParams(lp);

        // Either extra may be absent; when no search name is passed, the generic hint is shown
        // instead.
        searchName = getIntent().getStringExtra("searchName");
        dictNo = getIntent().getStringExtra("dictNo");
        textView = findViewById(R.id.mFilterContentView);
        textView.setOnClickListener(this);
        if (StringUtils.isEmpty(searchName)) {
            edit_search.setHint("疾病名");
        } else {
            edit_search.setHint(searchName);
        }

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The spacing decoration is added only on the first pass; both branches create a new
        // adapter.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
            adapter = new DiseaChildAdapter(this);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new DiseaChildAdapter(this);
            mRecyclerView.setAdapter(adapter);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);

        top_view = findViewById(R.id.top_view);

        // A separate CheckDoubleClickListener, but it routes to the same onCheckDoubleClick as the
        // search box.
        top_view.setOnClickListener(new CheckDoubleClickListener(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The buffer is cleared first so that the reload hands only page-1 items to the
                // adapter; the spinner is finished at once, without waiting for the reply.
                list.clear();
                getNearDisData();
                refreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The buffer is cleared so the next-page reply is the only content passed to
                // addMoreData.
                list.clear();
                getMoreNearDisData();
                refreshLayout.finishLoadMore();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A downward scroll reports a positive dy, so totalDy falls. Example: 3000px down
                // gives -3000, which is below -2700, so the back-to-top button shows; scrolling
                // back up past that point hides it.
                totalDy = totalDy - dy;
                if (totalDy < -2700) {
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    top_view.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rapid repeat taps are ignored so the detail screen is not opened twice.
                if (DoubleClickUtils.isFastClick()) return;
                Intent intent = new Intent(DisListActivity.this, DisDetailsActivity.class);
                // The id is sent as a string, built by concatenating it with an empty string.
                intent.putExtra("id", adapter.getItem(position).getId() + "");
                intent.putExtra("bodyName", adapter.getItem(position).getBodyName());
                startActivity(intent);
            }
        });

        multStateView = findViewById(R.id.multStateView);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Reached through CheckDoubleClickListener for the search box and the back-to-top button.
        switch (v.getId()) {
            case R.id.et_searchtext_search:                                          //搜索跳转
                Intent intent = new Intent(DisListActivity.this, SearchActivity.class);
                intent.putExtra("type","3");
                startActivityForResult(intent,3);
                break;
            case R.id.top_view:
                mRecyclerView.scrollToPosition(0);
                // Resets the scroll tally together with the jump, so the button hides again on the
                // next scroll event.
                totalDy = 0;
                break;
        }
    }

    //activity返回结果处理函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 3: request 3 is the search launch above, and result 3 is what the
        // search screen must return along with a "name" extra.
        if (resultCode == 3 && requestCode == 3 && null != data ) {
            String stringExtra = data.getStringExtra("name");
            edit_search.setHint(stringExtra);
            searchName = stringExtra;
            list.clear();
            getNearDisData();
        }
    }

    //收藏变化后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent event) {
        // Only tag 3 events with the "收藏" text reload the list; any other event is ignored.
        if (event.tag == 3) {
            if (event.data.equals("收藏")) {
                list.clear();
                getNearDisData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Night mode is on whenever the stored night value is non-null and non-empty; the overlay
        // is added on every resume while it is on.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removal errors are swallowed, for example when the overlay was never attached; the
        // manager is then cleared so the next night() call fetches a fresh one.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mWindowManager = null;
        }
    }

    /**
     * Adds a full-screen, semi-transparent black TextView over the window to dim it. The view is
     * created once, from the application context, and reused on later calls.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context.getApplicationContext());
            int nightAlpha = 0xAA000000;
            mNightView.setBackgroundColor(nightAlpha);
        }

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // With the not-focusable and not-touchable flags, the overlay neither takes input focus
        // nor blocks touches on the screen beneath it.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        // Any error from addView is swallowed, so a failed add leaves the screen undimmed without
        // crashing.
        try {
            mWindowManager.addView(mNightView, layoutParams);
        } catch (Exception e) {
        }
    }
}
