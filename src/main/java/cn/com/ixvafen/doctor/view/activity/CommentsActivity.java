/*
 * Screen listing the user's comments in a swipe-to-load list, with a multi-state view that
 * switches between content and an empty state. The first page is requested on start and on
 * pull-to-refresh. Pulling up requests the next page number held in page, which is rolled back if
 * that request fails. dList is cleared before each refresh and load-more and then refilled from
 * the response, so each adapter call gets only that response's items. The screen also manages a
 * static translucent overlay, added on resume when a night setting is stored and removed on
 * destroy.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.CommentsAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.CommentsBean;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentsActivity extends BaseActivity {

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private CommentsAdapter adapter;
    private RecyclerView evtionRecy;
    private ArrayList<CommentsBean.DataBean.CommMapBean> dList=new ArrayList<>();
    private MultiStateView multStateView;
    /**
     * Number of the last page requested; getDocData resets it to 1 and each load-more advances it
     * by one before sending.
     */
    private int page=1;

    @Override
    public int getLayout() {
        return R.layout.activity_comments;
    }

    @Override
    protected void initData() {
        getDocData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this,(Toolbar) findViewById(R.id.toolbar));
        ((FrameLayout) findViewById(R.id.city_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        evtionRecy= (RecyclerView) findViewById(R.id.swipe_target);
        evtionRecy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter=new CommentsAdapter(this);
        evtionRecy.setAdapter(adapter);
        mSwipeToLoadLayout= (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setLoadMoreEnabled(true);
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared first because getDocData appends to dList; without this the previous
                // items would be handed to the adapter again.
                dList.clear();
                getDocData();
                // The refresh indicator is cleared at once while the request is still running, and
                // the list changes later when the response arrives.
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Clearing here means addMoreData receives only the items of the page being
                // fetched.
                dList.clear();
                getMoreDocData();
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
        multStateView= (MultiStateView) findViewById(R.id.multStateView);
    }

    private void getDocData() {
        // Always asks for page "1" for the stored user id, and handles the response on the main
        // thread so it can update views.
        RetrofitUtils.getInstance().getLoginfarmerService().postComments("1",new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CommentsBean>(this){
                    @Override
                    public void onNext(CommentsBean s) {
                        super.onNext(s);
                        // A null response or an empty comment map switches to the empty state
                        // instead of showing the list.
                        if (s!=null&&s.getData().getCommMap().size()>0){
                            dList.addAll(s.getData().getCommMap());
                            multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            adapter.addItemData(dList);
                        }else {
                            multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    }
                });
        // Runs right after the request is subscribed, not when it answers, so the counter is reset
        // even if this request fails.
        page = 1;
    }
    private void getMoreDocData() {
        // Advanced before sending, so starting from 1 the first load-more asks for page 2.
        ++page;
        // Captured so the error handler can tell whether page has changed since this request was
        // sent.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postComments(""+page,new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CommentsBean>(this){
                    @Override
                    public void onNext(CommentsBean s) {
                        super.onNext(s);
                        if (s!=null){
                            dList.addAll(s.getData().getCommMap());
                            adapter.addMoreData(dList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Roll back only when no newer load-more or refresh has changed page. If
                        // page 2 fails while page is still 2, it goes back to 1 and the next pull
                        // asks for page 2 again. If a refresh has reset page to 1 in the meantime,
                        // nothing changes.
                        if (page == requestedPage) {
                            --page;
                        }
                    }
                });
    }

    @Override
    public void onCheckDoubleClick(View v) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Night mode counts as on whenever the stored value is non-null and non-empty; its content
        // is not inspected.
        if (new SharedPrefreUtils().getNight(this)!=null&&new SharedPrefreUtils().getNight(this).length()>0){
            night(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal errors, such as the view not being attached, are ignored. Both fields are then
        // cleared, so the next night() call builds a fresh overlay from a live context.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
        }
        mNightView = null;
        mWindowManager = null;
    }
    /**
     * Static, so one overlay view is shared by all callers. It is created with the first caller's
     * context and reused until onDestroy releases it.
     */
    private static TextView mNightView;
    private static WindowManager mWindowManager;
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            // Semi-transparent black, alpha 0xAA over black, which dims whatever lies beneath it.
            mNightView.setBackgroundColor(0xAA000000);
        }

        // The window manager is fetched from the current caller's context on every call, even when
        // the view itself is reused.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A full-window application overlay that neither takes focus nor receives touches, so
        // input still reaches the screen beneath it.
        WindowManager.LayoutParams md = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, // 宽度
                WindowManager.LayoutParams.MATCH_PARENT, // 高度
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, // 不能抢占聚焦点
                PixelFormat.TRANSLUCENT);
        // Adding fails when the shared view is already attached, for example when onResume runs
        // again. The exception is swallowed, so the existing overlay stays in place.
        try {
            mWindowManager.addView(mNightView, md);
        } catch (Exception e) {

        }
    }
}
