/*
 * Shows the service agreement page in a WebView, with zoom and JavaScript enabled and caching
 * turned off. The toolbar back button closes the screen; the hardware back key first steps back
 * through page history. Link taps stay inside the WebView, and only https links are followed.
 * Night mode uses a static translucent overlay that is added in onResume and removed in onDestroy.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.gyf.barlibrary.ImmersionBar;

public class ServiceAgreementActivity extends BaseActivity {
    private WebView webView;
    private CheckDoubleClickListener checkDoubleClickListener;
    private static TextView mNightView;
    private static WindowManager mWindowManager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this,toolbar);
        // Click handling for the back frame goes through this listener; onCheckDoubleClick
        // finishes the screen for that id.
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        ((FrameLayout)findViewById(R.id.back)).setOnClickListener(checkDoubleClickListener);
        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("https://m.service-site.example/agreement?headerbtn=0");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The page is always fetched from the network rather than from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true); // 允许缩放
        settings.setBuiltInZoomControls(true);// 显示缩放按钮
        //链接在WebView内打开
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL in this view and returning true keeps https links inside the WebView
            // instead of handing it to a browser. Other links are not loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                if (url != null && url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                //返回true
                return true;
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // R.id.back is the only id handled; it closes the screen.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    //点击返回键时网页回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Nothing to load beyond the page requested in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty night preference adds the overlay each time the screen resumes.
        if (new SharedPrefreUtils().getNight(this)!=null&&new SharedPrefreUtils().getNight(this).length()>0) {
            ServiceAgreementActivity.night(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal errors, such as the overlay not being attached, are ignored. Clearing both
        // static fields makes the next night() call build a fresh view.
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
     * Reuses the static overlay view while it exists and covers the window with untouchable,
     * unfocusable translucent black. If the view is already added, addView throws and the catch
     * ignores it, so only one overlay appears.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }
    @Override
    public int getLayout() {
        return R.layout.activity_service_agreement;
    }
}
