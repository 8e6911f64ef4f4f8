/*
 * Shows one of five nearby lists (doctors, medicines, frequent diseases, pharmacies or hospitals)
 * in a single RecyclerView with pull-to-refresh and load-more, chosen by the "index" extra.
 * initView reads the extras, builds the matching adapter and its click handler, and wires the
 * refresh layout; initData then fetches page 1. isRefreshData and isLoadMoreData switch on index
 * to one of a pair of fetch methods per kind. Each fetch runs the network request on an IO thread
 * and handles the reply on the main thread. The shared page counter and the five item buffers
 * carry state between those calls: page resets to 1 on each first-page fetch, moves forward on
 * load-more, and moves back when a load-more fails.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.DiseaChildAdapter;
import cn.com.ixvafen.doctor.adapter.DocChildAdapter;
import cn.com.ixvafen.doctor.adapter.HospChildAdapter;
import cn.com.ixvafen.doctor.adapter.MediChildAdapter;
import cn.com.ixvafen.doctor.adapter.PharmacyChildAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.DisChildBean;
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.bean.HospBean;
import cn.com.ixvafen.doctor.bean.MediChildBean;
import cn.com.ixvafen.doctor.bean.PharmacyBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.SpaceItemDecoration;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 附近各种列表
 */
public class NearDocActivity extends BaseActivity {
    /**
     * Click listener attached to the back frame and built with this activity; onCheckDoubleClick
     * below is where the back id is handled.
     */
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Title view; isMoreAdapter writes the label of the chosen list kind into it.
     */
    private TextView near_type;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * One adapter field per list kind. Only the one matching index is ever created, the others
     * stay null, and each kind's fetch methods touch only their own adapter.
     */
    private PharmacyChildAdapter pharmacyChildAdapter;
    private DocChildAdapter docChildAdapter;
    private MediChildAdapter mediChildAdapter;
    private DiseaChildAdapter diseaChildAdapter;
    private HospChildAdapter hospChildAdapter;
    /**
     * Selects the list kind: 0 doctors, 1 medicines, 2 diseases, 3 pharmacies, 4 hospitals. Any
     * other value leaves the title blank, sets no adapter and makes refresh and load-more send no
     * request, because none of the switches on it has a default branch.
     */
    private int index;
    /**
     * Extra from the caller. Both disease requests, first page and load-more, use it.
     */
    private String body;
    /**
     * Item buffers, one per kind, with list holding pharmacies. Both the refresh and the load-more
     * handler clear all five before fetching, so a buffer holds only the items of the latest
     * response when it is handed to its adapter.
     */
    private ArrayList<PharmacyBean.DataBean.ItemsBean> list = new ArrayList<>();
    private ArrayList<DocBean.DataBean.ItemsBean> docList = new ArrayList<>();
    private ArrayList<MediChildBean.DataBean.ItemsBean> mediList = new ArrayList<>();
    private ArrayList<DisChildBean.DataBean.ItemsBean> disList = new ArrayList<>();
    private ArrayList<HospBean.DataBean.ItemsBean> hospList = new ArrayList<>();
    /**
     * Switched only by first-page fetches: content when page 1 has items, empty otherwise.
     * Load-more callbacks never change it.
     */
    private MultiStateView multStateView;
    /**
     * Last page number requested. First-page fetches reset it to 1, each load-more raises it by
     * one before sending, and a failed load-more lowers it back.
     */
    private int page = 1;
    /**
     * Reads the stored latitude, longitude and searchCity values sent with location-based
     * requests. User ids are read through a fresh SharedPrefreUtils created inside each call
     * instead.
     */
    private SharedPrefreUtils sharedPrefreUtils;

    /**
     * Loads page 1 of the selected kind. It relies on initView having already set index,
     * sharedPrefreUtils, the adapter and multStateView, all of which the fetch or its callback
     * use.
     */
    @Override
    protected void initData() {
        isRefreshData();
    }

    /**
     * Every view here is looked up by id and cast, so the layout from getLayout must contain views
     * with these ids and these types.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before isMoreAdapter and any fetch, because all of them switch on it. A missing
        // extra gives 0, the doctor list.
        index = getIntent().getIntExtra("index", 0);
        body = getIntent().getStringExtra("body");
        sharedPrefreUtils = new SharedPrefreUtils();
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        ((FrameLayout) findViewById(R.id.back)).setOnClickListener(checkDoubleClickListener);
        near_type = (TextView) findViewById(R.id.near_type);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Must come after setLayoutManager and before the first fetch, since fetch callbacks push
        // data into the adapter created here.
        isMoreAdapter();// 适配器
        final SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);// 滑动到底部是否自动加载更多
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // All five buffers are cleared, not just the active one, so the handler does not
                // depend on index. The page-1 items that arrive then replace what the adapter is
                // given.
                docList.clear();
                mediList.clear();
                disList.clear();
                hospList.clear();
                list.clear();
                isRefreshData();// 刷新
                // The fetch only subscribes and returns, so the refresh indicator closes right
                // away rather than when the response arrives.
                refreshlayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Clearing before load-more means the buffer passed to addMoreData holds only the
                // newly fetched page. For example, page 3's items are passed alone, not pages 1 to
                // 3 again.
                docList.clear();
                mediList.clear();
                disList.clear();
                hospList.clear();
                list.clear();
                isLoadMoreData();// 加载更多
                // Closed right away, as on refresh, because the request is still in flight when
                // isLoadMoreData returns.
                refreshlayout.finishLoadMore();
            }
        });
        // Found last; it is read only inside fetch callbacks, which are delivered later on the
        // main thread.
        multStateView = (MultiStateView) findViewById(R.id.multStateView);
    }

    // 适配器
    private void isMoreAdapter() {
        switch (index) {
            case 0:// 找医生
                near_type.setText("找医生");
                // The null check adds the 12dp spacing decoration only the first time this kind's
                // adapter is built, so running the method again would not stack extra spacing.
                if (docChildAdapter == null)
                    recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12.0F)));
                docChildAdapter = new DocChildAdapter(this, "1");
                recyclerView.setAdapter(docChildAdapter);
                // 点击事件
                docChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A click that isFastClick reports as too quick is dropped, so a double
                        // tap opens only one detail screen.
                        if (DoubleClickUtils.isFastClick()) {
                            return;
                        } else {
                            Intent intent = new Intent(NearDocActivity.this, DoctorDetailsActivity.class);
                            // Concatenating with an empty string turns the numeric id into the
                            // String extra "id" that the detail screen receives.
                            intent.putExtra("id", "" + docChildAdapter.getItem(position).getId());
                            startActivity(intent);
                        }
                    }
                });
                break;
            case 1:// 找药品
                near_type.setText("找药品");
                if (mediChildAdapter == null)
                    recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12.0F)));
                mediChildAdapter = new MediChildAdapter(this);
                recyclerView.setAdapter(mediChildAdapter);
                // 点击事件
                mediChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (DoubleClickUtils.isFastClick()) {
                            return;
                        } else {
                            Intent intent = new Intent(NearDocActivity.this, MediDetailsActivity.class);
                            intent.putExtra("id", "" + mediChildAdapter.getItem(position).getId());
                            startActivity(intent);
                        }
                    }
                });
                break;
            case 2:// 多发疾病
                near_type.setText("多发疾病");
                if (diseaChildAdapter == null)
                    recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12.0F)));
                diseaChildAdapter = new DiseaChildAdapter(this);
                recyclerView.setAdapter(diseaChildAdapter);
                // 点击事件
                diseaChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (DoubleClickUtils.isFastClick()) {
                            return;
                        } else {
                            Intent intent = new Intent(NearDocActivity.this, DisDetailsActivity.class);
                            intent.putExtra("id", "" + diseaChildAdapter.getItem(position).getId());
                            // Disease details also get the item's bodyName, which no other detail
                            // screen is sent.
                            intent.putExtra("bodyName", diseaChildAdapter.getItem(position).getBodyName());
                            startActivity(intent);
                        }
                    }
                });
                break;
            case 3:// 找药店
                near_type.setText("找药店");
                if (pharmacyChildAdapter == null)
                    recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12.0F)));
                pharmacyChildAdapter = new PharmacyChildAdapter(this, "1");
                recyclerView.setAdapter(pharmacyChildAdapter);
                // 点击事件
                pharmacyChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (DoubleClickUtils.isFastClick()) {
                            return;
                        } else {
                            Intent intent = new Intent(NearDocActivity.this, DrugStoreDetailsActivity.class);
                            intent.putExtra("id", "" + pharmacyChildAdapter.getItem(position).getId());
                            startActivity(intent);
                        }
                    }
                });
                break;
            case 4:// 找医院
                near_type.setText("找医院");
                if (hospChildAdapter == null)
                    recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12.0F)));
                hospChildAdapter = new HospChildAdapter(this, "1");
                recyclerView.setAdapter(hospChildAdapter);
                // 点击事件
                hospChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (DoubleClickUtils.isFastClick()) {
                            return;
                        } else {
                            Intent intent = new Intent(NearDocActivity.this, HospDetailsActivity.class);
                            intent.putExtra("id", "" + hospChildAdapter.getItem(position).getId());
                            startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.back:// 返回
                finish();
                break;
        }
    }

    // 刷新
    private void isRefreshData() {
        switch (index) {
            case 0:
                getNearDocData();// 刷新
                break;
            case 1:
                getNearMediData();// 刷新
                break;
            case 2:
                getNearDisData();// 刷新
                break;
            case 3:
                getNearPharmacyData();// 刷新
                break;
            case 4:
                getNearHospData();// 刷新
                break;
        }
    }

    // 加载更多
    private void isLoadMoreData() {
        switch (index) {
            case 0:
                getMoreNearDocData();// 加载更多
                break;
            case 1:
                getMoreNearMediData();// 加载更多
                break;
            case 2:
                getMoreNearDisData();// 加载更多
                break;
            case 3:
                getMoreNearPharmacyData();// 加载更多
                break;
            case 4:
                getMoreNearHospData();// 加载更多
                break;
        }
    }

    // 附近医生
    private void getNearDocData() {
        // Sends page "1" with the stored coordinates, the user id and searchCity; the other
        // literals are fixed values that the load-more call repeats. subscribeOn and observeOn run
        // the request on an IO thread and deliver onNext on the main thread, where views may be
        // changed.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearDoc("1", sharedPrefreUtils.getSharedPreferenceData(this, "latitude")
                        , sharedPrefreUtils.getSharedPreferenceData(this, "longitude")
                        , new SharedPrefreUtils().getUserId(this)
                        , sharedPrefreUtils.getSharedPreferenceData(this, "searchCity")
                        , "", "2", "", "10", "",
                        "", "", "", "", "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(this) {
                    @Override
                    public void onNext(DocBean docBean) {
                        super.onNext(docBean);
                        // Null data and an empty or null item list both end in the empty state;
                        // only a non-empty page shows content.
                        if (docBean.getData() != null) {
                            List<DocBean.DataBean.ItemsBean> items = docBean.getData().getItems();
                            if (items != null && items.size() > 0) {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                docList.addAll(items);
                                // docList starts empty or was cleared by the refresh handler, so
                                // the adapter receives exactly this page's items.
                                docChildAdapter.addItemData(docList);
                            } else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        // Set right after subscribing, before any response arrives, so the next load-more asks for
        // page 2 even if this request later fails.
        page = 1;
    }

    // 加载更多
    private void getMoreNearDocData() {
        // Advances page before sending and keeps the sent value in requestedPage, so onError can
        // undo only its own step.
        page += 1;
        final int requestedPage = page;
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearDoc("" + page, sharedPrefreUtils.getSharedPreferenceData(this, "latitude")
                        , sharedPrefreUtils.getSharedPreferenceData(this, "longitude")
                        , new SharedPrefreUtils().getUserId(this)
                        , sharedPrefreUtils.getSharedPreferenceData(this, "searchCity")
                        , "", "2", "", "10", "",
                        "", "", "", "", "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DocBean>(this) {
                    @Override
                    public void onNext(DocBean docBean) {
                        super.onNext(docBean);
                        // Unlike the first-page call, null data is treated as no items here. An
                        // empty page leaves the view state unchanged.
                        List<DocBean.DataBean.ItemsBean> items = docBean.getData() != null ? docBean.getData().getItems() : null;
                        if (items != null) {
                            docList.addAll(items);
                            docChildAdapter.addMoreData(docList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rolls back only if nothing has moved page since this request. For
                        // example, page goes from 1 to 2, the request for 2 fails, page returns to
                        // 1, and the next pull asks for 2 again. If a refresh has reset page to 1
                        // in the meantime, or another load-more has moved it to 3, the value is
                        // left alone.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    // 附近药品
    private void getNearMediData() {
        // Medicine requests send no coordinates or city, only page "1", the user id and fixed
        // literals. The callback reads getData().getItems() directly, then shows content for a
        // non-empty page and the empty state otherwise.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearMedi("1", new SharedPrefreUtils().getUserId(this)
                        , "2", "", "", "", "10", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MediChildBean>(this) {
                    @Override
                    public void onNext(MediChildBean mediChildBean) {
                        super.onNext(mediChildBean);
                        List<MediChildBean.DataBean.ItemsBean> items = mediChildBean.getData().getItems();
                        if (items != null && items.size() > 0) {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            mediList.addAll(items);
                            mediChildAdapter.addItemData(mediList);
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        // Reset here as in every first-page fetch, so the following load-more requests page 2.
        page = 1;
    }

    // 加载更多
    private void getMoreNearMediData() {
        // Same page stepping and failure rollback as the doctor load-more, applied to the medicine
        // request.
        page += 1;
        final int requestedPage = page;
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearMedi("" + page, new SharedPrefreUtils().getUserId(this)
                        , "2", "", "", "", "10", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MediChildBean>(this) {
                    @Override
                    public void onNext(MediChildBean mediChildBean) {
                        super.onNext(mediChildBean);
                        List<MediChildBean.DataBean.ItemsBean> items = mediChildBean.getData().getItems();
                        // An empty item list is still handed to addMoreData; only a null list
                        // skips the call.
                        if (items != null) {
                            mediList.addAll(items);
                            mediChildAdapter.addMoreData(mediList);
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

    // 多发疾病
    private void getNearDisData() {
        // The disease request carries body alongside page "1" and the user id. On a non-empty page
        // the items go to the adapter before the content state is shown.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearDis("1", "10", new SharedPrefreUtils().getUserId(this), body, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(this) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        List<DisChildBean.DataBean.ItemsBean> items = disChildBean.getData().getItems();
                        if (items != null && items.size() > 0) {
                            disList.addAll(items);
                            diseaChildAdapter.addItemData(disList);
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        page = 1;
    }

    // 加载更多
    private void getMoreNearDisData() {
        // Each load-more call captures its own requestedPage, so overlapping calls each compare
        // page against the number they sent.
        page += 1;
        final int requestedPage = page;
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearDis("" + page, "10", new SharedPrefreUtils().getUserId(this), body, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<DisChildBean>(this) {
                    @Override
                    public void onNext(DisChildBean disChildBean) {
                        super.onNext(disChildBean);
                        List<DisChildBean.DataBean.ItemsBean> items = disChildBean.getData().getItems();
                        if (items != null) {
                            disList.addAll(items);
                            diseaChildAdapter.addMoreData(disList);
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

    // 附近药店
    private void getNearPharmacyData() {
        // Pharmacy requests pass the city before the coordinates, an argument order different from
        // the doctor and hospital requests. The load-more version keeps this same order and
        // changes only the page string.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postPharmacyData("1", "10", "", sharedPrefreUtils.getSharedPreferenceData(this, "searchCity")
                        , "", "", sharedPrefreUtils.getSharedPreferenceData(this, "latitude")
                        , sharedPrefreUtils.getSharedPreferenceData(this, "longitude")
                        , "2", new SharedPrefreUtils().getUserId(this), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PharmacyBean>(this) {
                    @Override
                    public void onNext(PharmacyBean pharmacyBean) {
                        super.onNext(pharmacyBean);
                        List<PharmacyBean.DataBean.ItemsBean> items = pharmacyBean.getData().getItems();
                        if (items != null && items.size() > 0) {
                            list.addAll(items);
                            pharmacyChildAdapter.addItemData(list);
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        page = 1;
    }

    // 加载更多
    private void getMoreNearPharmacyData() {
        // Fetches the second and later pharmacy pages. Its arguments match getNearPharmacyData
        // except the page string, for example "2" on the first pull after a refresh.
        page += 1;
        final int requestedPage = page;
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postPharmacyData("" + page, "10", "", sharedPrefreUtils.getSharedPreferenceData(this, "searchCity")
                        , "", "", sharedPrefreUtils.getSharedPreferenceData(this, "latitude")
                        , sharedPrefreUtils.getSharedPreferenceData(this, "longitude")
                        , "2", new SharedPrefreUtils().getUserId(this), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PharmacyBean>(this) {
                    @Override
                    public void onNext(PharmacyBean pharmacyBean) {
                        super.onNext(pharmacyBean);
                        List<PharmacyBean.DataBean.ItemsBean> items = pharmacyBean.getData().getItems();
                        if (items != null) {
                            list.addAll(items);
                            pharmacyChildAdapter.addMoreData(list);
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

    // 附近医院
    private void getNearHospData() {
        // Fetches hospital page 1 with the stored coordinates, the user id and searchCity. The
        // callback follows the same pattern as the pharmacy list.
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearHosp("1", sharedPrefreUtils.getSharedPreferenceData(this, "latitude")
                        , sharedPrefreUtils.getSharedPreferenceData(this, "longitude")
                        , new SharedPrefreUtils().getUserId(this)
                        , sharedPrefreUtils.getSharedPreferenceData(this, "searchCity")
                        , "", "2", "", "", "10", "", "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospBean>(this) {
                    @Override
                    public void onNext(HospBean hospBean) {
                        super.onNext(hospBean);
                        List<HospBean.DataBean.ItemsBean> items = hospBean.getData().getItems();
                        if (items != null && items.size() > 0) {
                            hospList.addAll(items);
                            hospChildAdapter.addItemData(hospList);
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        } else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        // Reset to 1 as soon as the request is subscribed, whatever its result turns out to be.
        page = 1;
    }

    // 加载更多
    private void getMoreNearHospData() {
        // Hospital load-more; the page stepping and rollback work as in getMoreNearDocData.
        page += 1;
        final int requestedPage = page;
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNearHosp("" + page, sharedPrefreUtils.getSharedPreferenceData(this, "latitude")
                        , sharedPrefreUtils.getSharedPreferenceData(this, "longitude")
                        , new SharedPrefreUtils().getUserId(this)
                        , sharedPrefreUtils.getSharedPreferenceData(this, "searchCity")
                        , "", "2", "", "", "10", "", "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<HospBean>(this) {
                    @Override
                    public void onNext(HospBean hospBean) {
                        super.onNext(hospBean);
                        List<HospBean.DataBean.ItemsBean> items = hospBean.getData().getItems();
                        // Only a null list is skipped. The buffer was cleared by the load-more
                        // handler, so it holds just this page.
                        if (items != null) {
                            hospList.addAll(items);
                            hospChildAdapter.addMoreData(hospList);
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
     * Supplies the layout whose views initView finds by id: toolbar, back, near_type,
     * recyclerView, smartRefreshLayout and multStateView.
     */
    @Override
    public int getLayout() {
        return R.layout.activity_near_doc;
    }
}
