/*
 * Shows a paged list of medical articles fetched from a remote service and opens a detail screen
 * for a tapped row. The searchName and dictNo filters come from the launching intent and are sent
 * with every request. getDocData loads the first page, and pull-to-refresh calls it again; pull-up
 * calls getMoreDocData, which advances the shared page counter. Tapping the read-only search field
 * opens SearchActivity, and the name it returns replaces searchName and reloads the list. onResume
 * adds a translucent dark overlay through the window manager when a night setting is stored,
 * onDestroy removes it, and both the overlay and the manager live in static fields.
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
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.IntionChildAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.InforChildBean;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntionListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Click handler that routes taps on the search field to onCheckDoubleClick.
     */
    private CheckDoubleClickListener checkDoubleClickListener;

    private Button bt_text_search_back;
    private EditText edit_search;
    private RecyclerView mRecyclerView;
    private ImageView top_view;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Rows handed to the adapter; each loader fills this list and then passes the whole list on.
     */
    private ArrayList<InforChildBean.DataBean.ItemsBean> list = new ArrayList<>();
    private IntionChildAdapter adapter;
    /**
     * Page number most recently requested; getDocData resets it to 1 and getMoreDocData raises it
     * by one.
     */
    private int page = 1;
    /**
     * Running total of the negated scroll deltas. Scrolling down gives positive dy, so the total
     * goes negative; for example, 3000 px of downward scroll leaves it at -3000.
     */
    private int totalDy = 0;
    private MultiStateView multStateView;
    /**
     * Filters sent with each request; getStringExtra returns null when the intent lacks the extra,
     * so either may be null here.
     */
    private String searchName = "";
    private String dictNo = "";
    /**
     * Compared with "home" and "more" in the refresh and load-more listeners, where every branch
     * calls the same loader.
     */
    private String name;

    @Override
    protected void initData() {
        getDocData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);

        edit_search = (EditText) findViewById(R.id.et_searchtext_search);

        // With no focus and no key listener the field never takes text input, so a tap only fires
        // the click listener and acts as a button into the search screen.
        edit_search.setFocusableInTouchMode(false);
        edit_search.setKeyListener(null);
        edit_search.setFocusable(false);
        edit_search.setOnClickListener(checkDoubleClickListener);

        bt_text_search_back = (Button) findViewById(R.id.buttonback);
        bt_text_search_back.setVisibility(View.INVISIBLE);

        LinearLayout layout= (LinearLayout) findViewById(R.id.city_layout);

        // Tapping the city area closes this screen.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntionListActivity.this.finish();
            }
        });

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(UIUtils.dip2px(20),LinearLayout.LayoutParams.MATCH_PARENT);
        bt_text_search_back.setLayoutParams(layoutParams);
        searchName = getIntent().getStringExtra("searchName");
        dictNo = getIntent().getStringExtra("dictNo");
        // With no search name passed, a fixed label is used as the hint.
        if(StringUtils.isEmpty(searchName)){
            edit_search.setHint("医学文章");
        }else{
            edit_search.setHint(searchName);
        }

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // With auto load-more off, reaching the end of the list does not fetch the next page; the
        // user has to pull up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // On the first pass adapter is still null, so the 12dp spacing decoration is added once
        // and does not stack if initView runs again on this instance.
        if (adapter == null) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12)));
        }
        adapter = new IntionChildAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        RecyclerView66996774Workaround.assistRcyclerView(mRecyclerView);

        top_view = (ImageView) findViewById(R.id.top_view);
        // This is a separate listener instance, but taps still arrive in onCheckDoubleClick.
        top_view.setOnClickListener(new CheckDoubleClickListener(this));

        // The request is asynchronous, so finishRefresh closes the indicator before the response
        // arrives.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                list.clear();
                if("home".equals(name)){
                    getDocData();
                }else if("more".equals(name)){
                    getDocData();
                }else{
                    getDocData();
                }
                refreshlayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The list is cleared before the next page is fetched, so it holds only that
                // page's rows when addMoreData receives it.
                list.clear();
                if("home".equals(name)){
                    getMoreDocData();
                }else if("more".equals(name)){
                    getMoreDocData();
                }else{
                    getMoreDocData();
                }
                refreshlayout.finishLoadMore();
            }
        });

        //到顶部的箭头显示
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: a scroll of dy = 50 from a total of -2680 gives -2730, which is below
                // -2700, so the arrow appears; scrolling back up raises the total and hides it
                // again.
                totalDy -= dy;
                if (totalDy < -2700) { //已向下滚动足够距离时显示返回顶部按钮
                    top_view.setVisibility(View.VISIBLE);
                } else {
                    top_view.setVisibility(View.GONE);
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps that isFastClick reports are dropped, so rapid repeats open only one detail
                // screen.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(IntionListActivity.this, IntionDetailsActivity.class);
                // The id is turned into a string by concatenating it with "".
                intent.putExtra("id", "" + adapter.getItem(position).getId());
                startActivity(intent);
            }
        });

        multStateView = (MultiStateView) findViewById(R.id.multStateView);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.top_view:
                //返回顶部
                mRecyclerView.scrollToPosition(0);
                // Resetting the total means the next scroll event hides the arrow until the user
                // has again scrolled 2700 px down.
                totalDy = 0;
                break;
            case R.id.et_searchtext_search:
                //点击弹出搜索文档<文章/通知>页面
                Intent intent1 = new Intent(this, SearchActivity.class);
                // The type and request code are both 4; onActivityResult reacts only to that
                // request code with a result code of 4.
                intent1.putExtra("type", "4");
                startActivityForResult(intent1, 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other pairing, such as a cancelled search, leaves the hint, the filter and the list
        // unchanged.
        if (resultCode == 4 && requestCode == 4 && data != null) {
            String name = data.getStringExtra("name");
            edit_search.setHint(name);
            searchName = name;
            list.clear();
            getDocData();
        }
    }

    //获取资讯动态列表
    private void getDocData() {
        // Always asks for page "1" with page size "10" and an empty third argument, plus the
        // current filters and the user id read from shared preferences.
        Observable<InforChildBean> observable = RetrofitUtils.getInstance().getLoginfarmerService().postInforChild("1", "10","",searchName,dictNo,new SharedPrefreUtils().getUserId(this));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<InforChildBean>(this) {
                    @Override
                    public void onNext(InforChildBean infoBean) {
                        super.onNext(infoBean);
                        List<InforChildBean.DataBean.ItemsBean> items = infoBean.getData().getItems();
                        // Empty or null items switch the view to state 2, the empty view; 0 shows
                        // the content. Rows of an earlier first page are replaced.
                        if (items != null && items.size() > 0) {
                            list.clear();
                            list.addAll(items);
                            adapter.addItemData(list);
                            multStateView.setViewState(0);
                        } else {
                            multStateView.setViewState(2);
                        }

                    }
                });
        // The reset happens just after subscribing, before any response, so a load-more that
        // follows asks for page 2.
        page = 1;
    }

    //加载下一页
    private void getMoreDocData() {
        // Raised before the request, so the page number advances even if the page comes back
        // empty; a failed request steps it back.
        page++;
        // The captured value lets onError step back only for the latest request. If page 3 fails
        // after another pull-up has already raised the counter to 4, page stays at 4.
        final int requestedPage = page;
        Observable<InforChildBean> observable = RetrofitUtils.getInstance().getLoginfarmerService().postInforChild(page + "", "10","",searchName,dictNo,new SharedPrefreUtils().getUserId(this));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<InforChildBean>(this) {
                    @Override
                    public void onNext(InforChildBean infoBean) {
                        super.onNext(infoBean);
                        List<InforChildBean.DataBean.ItemsBean> items = infoBean.getData().getItems();
                        // A null items list leaves both the list and the adapter untouched; an
                        // empty list is still passed through.
                        if (items != null) {
                            list.addAll(items);
                            adapter.addMoreData(list);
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
    public int getLayout() {
        return R.layout.activity_intion_list;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay is added only when the stored night value is non-null and non-empty.
        if (new SharedPrefreUtils().getNight(this)!=null&&new SharedPrefreUtils().getNight(this).length()>0){
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is non-null only after night() has run. A failed removal is ignored, and
        // clearing the statics makes the next night() call build a new view for its own context.
        if (mWindowManager!=null){
            try {
                mWindowManager.removeViewImmediate(mNightView);
            }catch (Exception e){
            }
            mNightView = null;
            mWindowManager = null;
        }
    }

    /**
     * These are static, so they are shared by every instance of this class; a view created for one
     * instance is reused by the next night() call while it is set.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;
    /**
     * Covers the whole window with 0xAA000000, which is black at 170/255 alpha. The NOT_TOUCHABLE
     * and NOT_FOCUSABLE flags let touches and keys reach the screen beneath. Each onResume calls
     * this again, and adding a view that is already attached throws, so the catch leaves a single
     * overlay in place.
     */
    public static void night(Context activity) {

        if (mNightView == null) {
            mNightView = new TextView(activity);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, param);
        }catch (Exception e){
        }
    }
}
