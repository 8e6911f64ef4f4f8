/*
 * Displays the agreement page in a WebView under a toolbar, running JavaScript, skipping the cache
 * and allowing zoom. The toolbar back control closes the screen, while the hardware back key goes
 * back through the WebView history first. On each resume with the night preference set, night adds
 * a static translucent mask through the window manager; onDestroy removes it and clears both
 * statics.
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

public class RealAgreementActivity extends BaseActivity {
    private CheckDoubleClickListener checkDoubleClickListener;
    private WebView webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);

        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);

        webView = findViewById(R.id.webView);
        //设置WebView属性，运行执行js脚本
        webView.loadUrl("https://m.app-host.example/agreement?headerbtn=0");
        WebSettings webSettings = webView.getSettings();
        // These settings cover every page the client below lets this WebView load, not only the
        // first one.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//表示不使用缓存
        webSettings.setSupportZoom(true);//表示支持缩放
        webSettings.setBuiltInZoomControls(true);//设置是否显示缩放按钮

        //设置不用系统浏览器打开,直接显示在当前Webview
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL in this view and returning true keeps https navigation inside the
            // WebView. Other links are not loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_real_agreement;
    }

    @Override
    public void onCheckDoubleClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.back: RealAgreementActivity.this.finish(); break;
            default:break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when history exists; with none, the base handling takes the key
        // and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any non-empty preference value counts as night mode on. Repeated resumes run night
        // again, and its duplicate add is ignored.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal runs whenever night was called on any instance since the last destroy; a mask
        // that is not attached throws, and the exception is ignored.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
        }
        // Nulling the mask drops the view made with this activity's context, so the next night
        // call creates a new one.
        mNightView = null;
        mWindowManager = null;
    }


    /**
     * Shared by all instances of this class, so one instance's onDestroy clears them for any other
     * instance still showing the mask.
     */
    private static WindowManager mWindowManager;//窗口管理者//窗口的布局样式
    private static TextView mNightView;//黑色半透明的蒙版

    //亮了，关灯
    public static void night(Context mContext) {
        // Built when absent and reused until destroy; alpha 0xAA is about 67% opaque black.
        if (mNightView == null) {
            //      半透明的蒙板 可以完全看不见
            mNightView = new TextView(mContext);
            //      #AA000000
            mNightView.setBackgroundColor(0xAA000000);
        }

        //窗口管理者
        mWindowManager = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        // Full-screen translucent application window that is neither focusable nor touchable, so
        // taps reach the WebView beneath the dimming.
        final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                //应用程序窗口类型
                WindowManager.LayoutParams.TYPE_APPLICATION,
                //窗口可穿透
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // A failed add, for example when the mask is already on screen, is swallowed and leaves
        // the mask as it was.
        try {
            //将布局加入窗口中
            mWindowManager.addView(mNightView, mParams);
        } catch (Exception e) {
        }

    }
}
