/*
 * Shows a fixed help page in a WebView with JavaScript on, caching off and zoom enabled. Links
 * that use https open inside the same WebView, and the back key steps through the page history
 * before closing the screen. onResume adds the same static night overlay used by the other
 * screens, and onDestroy removes it.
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

public class IntroducedActivity extends BaseActivity {
    private CheckDoubleClickListener checkDoubleClickListener;
    private WebView webView;
    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("https://m.doctor-app.example/help?headerbtn=0");
        //支持javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load come from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                // Only https links are loaded; other links are not.
                if (url != null && url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from handling the link itself, so links that
                // are not https go nowhere.
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_introduced;
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //是否触发按键为back键或者返回键的时候
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (new SharedPrefreUtils().getNight(this)!=null&&new SharedPrefreUtils().getNight(this).length()>0){
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWindowManager!=null){
            try {
                mWindowManager.removeViewImmediate(mNightView);
            }catch (Exception e){
            }
        }
        // Unlike the other screens, the statics are cleared even when no overlay was added.
        mNightView = null;
        mWindowManager = null;
    }

    private static WindowManager mWindowManager;
    private static TextView mNightView;
    /**
     * Same overlay as in the list screen: a view created once, a full-window translucent black
     * layer that lets input through, and a swallowed exception when the view is already attached.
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
