/*
 * Shows a web page whose address and title come from the starting intent's "url" and "title"
 * extras, in a WebView with JavaScript, zoom controls and no cache. Links tapped inside the page
 * are handled by the WebView client. The back key first walks the WebView's history before
 * leaving. A static translucent overlay dims the window in night mode.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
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

public class BannerDetailsActivity extends BaseActivity {
    /**
     * Static, so the overlay outlives a single instance; night and onDestroy compare the view's
     * context with the activity to tell whose overlay it is.
     */
    private static  WindowManager mWindowManager;
    private static TextView mNightView;
    private CheckDoubleClickListener checkDoubleClickListener;
    private WebView webView;
    @Override
    protected void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_banner_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        checkDoubleClickListener = new CheckDoubleClickListener(this);

        FrameLayout back = findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);

        TextView text = findViewById(R.id.title);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String urls = intent.getStringExtra("url");

        text.setText(title);

        webView = findViewById(R.id.webView);
        webView.loadUrl(urls);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 在webView内打开链接，不调用系统默认浏览器打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps https links inside
                // this WebView instead of handing it to another app. Other links are not loaded.
                if (url != null && url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through the page history; only when there is none does the key reach
        // the default handler and close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); //返回键退回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String night = new SharedPrefreUtils().getNight(this);
        // Any non-empty stored value turns night mode on.
        if (night != null && night.length() > 0){
            night(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the activity that created the overlay removes it and clears the static fields, so
        // destroying another instance leaves its live overlay untouched.
        if (mWindowManager!=null && mNightView!=null && mNightView.getContext()==this){
            try {
                mWindowManager.removeViewImmediate(mNightView);
            }catch (Exception e){ }
            mNightView = null;
            mWindowManager = null;
        }
    }

    public static void night(Context context) {
        // A view created for a different activity is replaced, so each activity adds an overlay
        // built on its own context; black at alpha 0xAA dims without hiding.
        if (mNightView == null || mNightView.getContext() != context) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);

        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Full-screen, unfocusable and untouchable, so input passes through to the page under the
        // overlay.
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT
                ,WindowManager.LayoutParams.MATCH_PARENT
                ,WindowManager.LayoutParams.TYPE_APPLICATION
                ,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                ,PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView,param);
        }catch (Exception e){ }
    }
}
