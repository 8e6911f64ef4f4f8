/*
 * Shows a list of praise records for the user id passed in the intent. initData posts one request
 * with the strings "1" and "10" and gives any returned items to GetLikeAdapter. It switches
 * MultiStateView between content and empty to match. The refresh and load-more gestures only end
 * their indicators. Each resume with a saved night-mode value calls night(), which adds a static
 * translucent overlay that onDestroy removes.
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
import cn.com.ixvafen.doctor.adapter.GetLikeAdapter;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.PraiseBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetLikeActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private MultiStateView multStateView;
    private CheckDoubleClickListener checkDoubleClickListener;
    private GetLikeAdapter getLikeAdapter;

    /**
     * Set to 1 at the end of initData.
     */
    private int page = 1;
    /**
     * Taken from the userId intent extra in initView and sent as the first argument of
     * postUserPraise.
     */
    private String userId;

    @Override
    public int getLayout() {
        return R.layout.activity_get_like;
    }

    @Override
    protected void initData() {
        // Runs the request on an IO thread and handles the result on the main thread, where views
        // may be changed.
        RetrofitUtils.getInstance().getLoginfarmerService().postUserPraise(userId, "1", "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PraiseBean>(this) {
                    @Override
                    public void onNext(PraiseBean praiseBean) {
                        super.onNext(praiseBean);
                        // Any other retcode leaves the view state as it is, which is empty if
                        // nothing has loaded before.
                        if (praiseBean.getRetcode().equals("0000")) {
                            List<PraiseBean.DataBean> data = praiseBean.getData();
                            // A null or empty list shows the empty state. Otherwise the items go
                            // to addItemData and the content state is shown.
                            if (data != null && data.size() > 0) {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                getLikeAdapter.addItemData(data);
                            } else {
                                multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }
                    }
                });
        page = 1;

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));

        userId = getIntent().getStringExtra("userId");
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);

        multStateView = (MultiStateView) findViewById(R.id.multStateView);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // With auto load-more off, load-more fires only on an explicit pull-up.
        smartRefreshLayout.setEnableAutoLoadMore(false);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        getLikeAdapter = new GetLikeAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(getLikeAdapter);
        // Starts in the empty state until a response brings items.
        multStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);

        // Both listeners end their indicator at once and send no request.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Only the back frame is routed here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so night() may run many times; it drops the exception from
        // re-adding the same view.
        super.onResume();
        // 已保存夜间模式设置时加上深色遮罩
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static field set only by night(). Null means no overlay is currently held.
        if (mWindowManager != null) {
            try {
                // removeViewImmediate detaches the overlay at once; any exception is dropped and
                // the fields below are cleared anyway.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception exception) {

            }
            mWindowManager = null;
            mNightView = null;
        }
    }

    /**
     * Static, so all instances of this class share one overlay and manager. night() sets them and
     * onDestroy clears them.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;// 深色模式的遮罩，全局唯一

    // 进入activity时添加深色模式遮罩
    public static void night(Context context) {
        // 单例，销毁前只初始化一次
        if (mNightView == null) {
            // Created with the caller's Context and shared until onDestroy.
            mNightView = new TextView(context);
            //设置半透明黑色背景
            mNightView.setBackgroundColor(0xAA000000);
        }
        // Fetched again from the latest caller's context on each call.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // A full-screen window that takes neither touches nor focus, so the list stays usable
        // beneath the semi-transparent black layer.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                //设置透明
                PixelFormat.TRANSLUCENT);
        try {
            // Adding the already attached view throws. The exception is dropped, so repeated
            // resumes keep one overlay.
            mWindowManager.addView(mNightView, params);
        } catch (Exception exception) {

        }

    }
}
