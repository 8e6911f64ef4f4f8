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

public class RegistAgreementActivity extends BaseActivity {

    private CheckDoubleClickListener checkDoubleClickListener;
    private WebView webView;

    @Override
    public int getLayout() {
        return R.layout.activity_regist_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);

        //webview设置
        webView = (WebView) findViewById(R.id.webView);
        // The agreement page is requested first. The settings are applied afterwards.
        webView.loadUrl("https://m.app-portal.example/agreement?headerbtn=0");
        //支持javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // https links open in this same WebView instead of an external browser. Other links are
        // not loaded. Returning true marks the URL as handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重载此方法表明点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边
                if (url != null && url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates inside the WebView while it has history. Only at the first page does the
        // key fall through to the default behaviour, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored night value adds the dimming overlay on each resume.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal errors, such as the overlay not being attached, are ignored.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
        }
        // Both static fields are cleared, unlike in RegistActivity. The overlay here is built from
        // the activity itself, so the next night() call creates a fresh view for its own screen.
        mNightView = null;
        mWindowManager = null;
    }

    private static WindowManager mWindowManager;
    private static TextView mNightView;

    //夜间模式：覆盖一层半透明遮罩
    public static void night(Context context) {
        if (mNightView == null) {
            // Uses the passed context directly, which is the activity when called from onResume.
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, //宽度
                WindowManager.LayoutParams.MATCH_PARENT, //高度
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // Full-screen, not focusable and not touchable, so touches reach the page below. An
            // error from adding an already attached view is swallowed.
            mWindowManager.addView(mNightView, mLayoutParams);
        } catch (Exception e) {

        }
    }

    @Override
    protected void initData() {

    }
}
