/*
 * Base class for screens. onCreate sets the layout from getLayout(), applies ImmersionBar
 * status-bar styling unless a subclass turns it off, requests a fixed set of permissions on API 23
 * and later, and then calls initView followed by initData. night() lays a translucent black view
 * over the window through WindowManager, and onDestroy removes it again. hideSoftKeyBoard looks up
 * the InputMethodManager the first time it is needed, and finish() calls it on every close.
 */
package cn.com.ixvafen.doctor.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.com.ixvafen.doctor.click.OnCheckDoubleClick;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 基类
 */

public abstract class BaseActivity extends AppCompatActivity implements OnCheckDoubleClick {


    /**
     * Stays null until hideSoftKeyBoard first needs it; onDestroy clears it again.
     */
    private InputMethodManager mInputMethodManager;
    //夜间模式
    private WindowManager mWindowManager;
    /**
     * Each activity has its own overlay view. It is created on the first night() call, later calls
     * reuse it, and onDestroy removes it.
     */
    private TextView mNightView;


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initView runs, so subclasses can look up views there.
        setContentView(getLayout());
        //这里处理是否进行沉浸式
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // requestPermissions only exists from API 23. It returns at once, so initView and initData
        // run before the user has answered and cannot assume any permission is granted. The answer
        // arrives later in onRequestPermissionsResult with request code 111.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //请求权限
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE"
                            , "android.permission.READ_LOGS"
                            , "android.permission.READ_PHONE_STATE"
                            , "android.permission.READ_EXTERNAL_STORAGE"
                            , "android.permission.SET_DEBUG_APP"
                            , "android.permission.SYSTEM_ALERT_WINDOW"
                            , "android.permission.GET_ACCOUNTS", "android.permission.WRITE_APN_SETTINGS",
                            "android.permission.WRITE_SETTINGS"},
                    111);
        }
        //在沉浸式之后进行初始化view
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInputMethodManager = null;
        if (mNightView != null && mNightView.getParent() != null) {
            // A non-null parent means night() attached the overlay, which also means night() set
            // mWindowManager. Removing the overlay here keeps it from staying attached after the
            // activity is gone.
            mWindowManager.removeViewImmediate(mNightView);
        }
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).destroy();
        }
    }

    /**
     * 是否开启沉侵式模式
     */
    protected boolean isImmersionBarEnabled() {
        // Subclasses return false to skip the status-bar setup in onCreate, the re-apply in
        // onConfigurationChanged and the release in onDestroy.
        return true;
    }

    /**
     * 初始化顶部状态栏
     */
    protected void initImmersionBar() {


        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }


    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isImmersionBarEnabled()) {
            // Re-applies the bar settings after the configuration changes, for example on
            // rotation.
            ImmersionBar.with(this).init();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //布局资源
    public abstract int getLayout();

    protected abstract void initView( @Nullable Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onRequestPermissionsResult( int requestCode,
                                            @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void finish() {
        // The activity still exists at this point, so getCurrentFocus inside hideSoftKeyBoard can
        // still find the focused view.
        super.finish();
        /**
         * finish 的时候关闭键盘操作
         */
        hideSoftKeyBoard();
    }

    /**
     * 点击屏幕外隐藏键盘
     */
    public void hideSoftKeyBoard() {
        //弹出软键盘的时候才需要做这样的处理
        View localView = getCurrentFocus();
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (localView != null && mInputMethodManager != null) {
            // With HIDE_NOT_ALWAYS, a keyboard that was opened with SHOW_FORCED stays open.
            mInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 夜间模式
     */
    public void night() {
        if (mNightView == null) {
            mNightView = new TextView(this);
            // In ARGB, alpha 0xAA is 170/255, about 67% opaque black.
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and key presses pass through to the activity
        // underneath. TRANSLUCENT keeps the overlay's alpha.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        try {
            // If the overlay is already attached, addView throws. The exception is swallowed, so
            // calling night() again leaves a single overlay in place.
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {

        }
    }

}
