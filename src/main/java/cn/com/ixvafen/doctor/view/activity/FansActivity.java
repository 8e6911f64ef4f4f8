/*
 * Shows one user's fans list or following list in a pull-to-refresh list, choosing which one from
 * the "type" intent extra ("fans", or any other value for the following list). initView reads the
 * extras and wires the toolbar, the back button and the refresh layout, then attaches a
 * FansAdapter. initData fetches page 1 of the chosen list, and pulling up fetches the next page
 * through the matching load-more method. The field page is shared by the first-page and load-more
 * paths: a first-page fetch sets it to 1, each load-more advances it, and a failed load-more steps
 * it back. When a night setting is stored, onResume lays a tinted overlay window over the screen;
 * the overlay is held in static fields and removed in onDestroy.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.adapter.FansAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.FansBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.myview.SpaceItemDecoration;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.UIUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 粉丝 / 关注列表
 */
public class FansActivity extends BaseActivity {

    /**
     * Id of the user whose list is shown. It is read from the "userId" intent extra and sent with
     * every request.
     */
    private String userId;
    /**
     * Holds "fans" or any other value, which selects the following list. It is read from the
     * "type" extra, and that extra must be present because equals is called on it in several
     * places.
     */
    private String type;
    private CheckDoubleClickListener checkDoubleClickListener;
    private SwipeMenuRecyclerView recyclerView;
    private FansAdapter fansAdapter;
    /**
     * Last page number requested. First-page fetches set it to 1, and load-more moves it forward
     * before sending its request.
     */
    private int page = 1;
    private TextView near_type;

    @Override
    protected void initData() {
        // Pull-to-refresh also runs this, so a refresh re-requests page 1 of whichever list type
        // was picked.
        if (type.equals("fans")) {
            getFansData();
        } else {
            getGeneratorData();
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar Toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, Toolbar);
        userId = getIntent().getStringExtra("userId");
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        near_type = findViewById(R.id.near_type);
        // type is read before anything compares it: the title below and both data paths depend on
        // it.
        type = getIntent().getStringExtra("type");
        if (type.equals("fans")) {
            near_type.setText("粉丝");
        } else {
            near_type.setText("关注");
        }
        //初始化列表
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //下拉刷新，上啦加载
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // More items load only on an explicit pull-up, not automatically when the end of the list
        // is reached.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                initData();
                // finishRefresh runs right after the request is started, so the refresh indicator
                // closes before the response arrives.
                refreshlayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (type.equals("fans")) {
                    getMoreFansData();
                } else {
                    getMoreGeneratorData();
                }
                // Like the refresh, load-more is finished as soon as the request is sent, not when
                // its result comes back.
                refreshLayout.finishLoadMore();
            }
        });
        // fansAdapter is still null on the first pass, so the 12 dp spacing (converted to pixels)
        // is added once. A later initView on the same instance skips it because the adapter is
        // assigned just below.
        if (fansAdapter == null) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, UIUtils.dip2px(12.0F)));
        }
        fansAdapter = new FansAdapter(this);
        recyclerView.setAdapter(fansAdapter);
    }

    /**
     * 获取粉丝数据
     */
    private void getFansData() {
        // Requests page "1" with the fixed third argument "10". The call subscribes on an IO
        // thread and handles the result on the main thread, and ProgressSubscriber's onNext runs
        // first.
        RetrofitUtils.getInstance().getLoginfarmerService().postFans(userId
                , "1", "10").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<FansBean>(this) {
                    @Override
                    public void onNext(FansBean groupBean) {
                        super.onNext(groupBean);
                        // Only retcode "0000" counts as success. Any other code, or a null or
                        // empty data list, leaves the adapter unchanged.
                        if (groupBean.getRetcode().equals("0000")) {
                            List<FansBean.DataBean> data = groupBean.getData();
                            if (data != null && data.size() > 0) {
                                // The first page goes through addItemData; later pages use
                                // addMoreData.
                                fansAdapter.addItemData(data);
                            }
                        }
                    }
                });
        // This runs as soon as the request is started, not when it returns, so a load-more right
        // after a refresh asks for page 2.
        page = 1;
    }

    /**
     * 加载更多粉丝
     */
    private void getMoreFansData() {
        // Incremented before the request, so an empty page still moves the counter forward; a
        // failed request steps it back.
        page++;
        // Captured so a rollback applies only if page has not moved since. For example, if page 2
        // fails while page is still 2, page returns to 1 and the next pull asks for 2 again. If a
        // refresh has reset page to 1 in the meantime, nothing is decremented.
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postFans(userId
                , "" + page, "10").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<FansBean>(this) {
                    @Override
                    public void onNext(FansBean groupBean) {
                        super.onNext(groupBean);
                        if (groupBean.getRetcode().equals("0000")) {
                            List<FansBean.DataBean> data = groupBean.getData();
                            if (data != null && data.size() > 0) {
                                fansAdapter.addMoreData(data);
                            }
                        } else if (page == requestedPage) {
                            // A non-success retcode counts as a failure and steps back the same
                            // way an error does.
                            page--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors arrive here after the parent onError has run, and they roll back
                        // under the same unchanged-page condition.
                        if (page == requestedPage) {
                            page--;
                        }
                    }
                });
    }

    /**
     * 获取关注数据
     */
    private void getGeneratorData() {
        // Follows the same flow as getFansData, but calls postGenerator for the list titled 关注.
        RetrofitUtils.getInstance().getLoginfarmerService().postGenerator(userId
                , "1", "10").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<FansBean>(this) {
                    @Override
                    public void onNext(FansBean groupBean) {
                        super.onNext(groupBean);
                        if (groupBean.getRetcode().equals("0000")) {
                            List<FansBean.DataBean> data = groupBean.getData();
                            if (data != null && data.size() > 0) {
                                fansAdapter.addItemData(data);
                            }
                        }
                    }
                });
        page = 1;
    }

    /**
     * 加载更多关注数据
     */
    private void getMoreGeneratorData() {
        // Mirrors getMoreFansData: advance first, capture the number, then roll back on a failure
        // code or an error while page is unchanged.
        page++;
        final int requestedPage = page;
        RetrofitUtils.getInstance().getLoginfarmerService().postGenerator(userId
                , "" + page, "10").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<FansBean>(this) {
                    @Override
                    public void onNext(FansBean groupBean) {
                        super.onNext(groupBean);
                        if (groupBean.getRetcode().equals("0000")) {
                            List<FansBean.DataBean> data = groupBean.getData();
                            if (data != null && data.size() > 0) {
                                fansAdapter.addMoreData(data);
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
    public void onCheckDoubleClick(View v) {
        // Only the back button is routed here, after CheckDoubleClickListener has passed the click
        // through.
        if (v.getId() == R.id.back) {
            FansActivity.this.finish();
        }
    }

    /**
     * These are static, so the overlay and its window manager are shared by every FansActivity
     * instance.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;

    @Override
    protected void onResume() {
        super.onResume();
        // Night mode counts as on when the stored value is non-null and non-empty. The overlay is
        // added on every resume.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0)         //设置夜间模式
            night(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mWindowManager != null) {
            try {
                // removeViewImmediate throws if the overlay was never added. The exception is
                // ignored so that destruction continues.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
        }
        // Both statics are cleared no matter which instance added the overlay, so night() builds a
        // fresh view next time.
        mNightView = null;
        mWindowManager = null;
    }

    public static void night(Context context) {
        // The view is built with the first context passed in and reused for as long as the static
        // stays set.
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A full-screen application window that takes neither focus nor touches, so input reaches
        // the activity underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // Adding a view that is already attached throws. Swallowing the exception keeps
            // repeated resumes from crashing or stacking a second overlay.
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fans;
    }

}
