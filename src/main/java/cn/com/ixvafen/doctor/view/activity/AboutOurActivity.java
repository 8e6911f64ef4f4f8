/*
 * Shows the about screen, whose rows lead back, to a version check, or to the service agreement
 * and privacy policy screens. Tapping update sends the running version name through a request
 * queue owned by this activity. The listener parses the reply, compares versions with
 * compareVersion, and then either hands off to SoftUpdate or shows a toast. A static translucent
 * overlay dims the window when night mode is stored in preferences: night adds it on each resume,
 * and onDestroy removes it and clears the static fields.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.VersionInfoBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.click.SimpleOnResponseListener;
import cn.com.ixvafen.doctor.utils.AppUtils;
import cn.com.ixvafen.doctor.utils.JsonUtils;
import cn.com.ixvafen.doctor.utils.NetWorkApi;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.SoftUpdate;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;
import cn.com.ixvafen.doctor.view.MainActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们
 */
public class AboutOurActivity extends BaseActivity {
    private VersionInfoBean.DataBean data;
    private String newestVersion;
    private String updateUrl;
    private static TextView mNightView;
    private static  WindowManager mWindowManager;

    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Owned by this activity; onDestroy cancels and stops it so a late reply does not reach the
     * listener after the screen is gone.
     */
    private RequestQueue requestQueue = NoHttp.newRequestQueue();

    @Override
    protected void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_about_our;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        checkDoubleClickListener = new CheckDoubleClickListener(this);

        FrameLayout back = findViewById(R.id.back);
        RelativeLayout update = findViewById(R.id.update);
        RelativeLayout service = findViewById(R.id.service);
        RelativeLayout privacy = findViewById(R.id.privacy);

        back.setOnClickListener(checkDoubleClickListener);
        update.setOnClickListener(checkDoubleClickListener);
        service.setOnClickListener(checkDoubleClickListener);
        privacy.setOnClickListener(checkDoubleClickListener);
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update:
                checkVersion();
                break;
            case R.id.service:
                startActivity(new Intent(this, ServiceAgreementActivity.class));
                break;
            case R.id.privacy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Any non-empty stored value counts as night mode on; null or empty leaves the window
        // undimmed.
        String night = new SharedPrefreUtils().getNight(this);
        if (night != null && night.length() > 0){
            night(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWindowManager!=null){
            try {
                // Exceptions are swallowed, so a view that was never added or was already removed
                // does not break destroy.
                mWindowManager.removeViewImmediate(mNightView);
            }catch (Exception e){ }
        }
        mNightView = null;
        mWindowManager = null;
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    public static void night(Context context) {
        // The view is created once and reused until onDestroy nulls it; black at alpha 0xAA lets
        // the content show through dimmed.
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);

        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Full-screen application window that can neither take focus nor receive touches, so taps
        // fall through to the activity beneath the overlay.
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
    private void checkVersion() {
        String versionName = AppUtils.getVersionName();
        Map<String, String> params = new HashMap<>();
        // The server receives the running version name under versionDetailed together with type
        // "2"; the reply is handled by listener below.
        params.put("versionDetailed", versionName);
        params.put("type", "2");

        NetWorkApi.getVersionInfo(params, requestQueue, listener);

    }

    SimpleOnResponseListener<String> listener = new SimpleOnResponseListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            VersionInfoBean versionInfoBean = JsonUtils.parseObject(response.get(),
                    VersionInfoBean.class);
            // An unparseable body yields null and the tap ends silently; only retcode "0000" with
            // non-null data goes further.
            if (versionInfoBean == null) return;

            if ("0000".equals(versionInfoBean.getRetcode())) {
                data = versionInfoBean.getData();
                if (data == null) return;
                updateUrl = data.getUpdateUrl();
                newestVersion = data.getNewestVersionDetailed();
                String mustUpdate = data.getMustUpdate();


                // -1 means the installed version is older; an empty update URL then does nothing,
                // while equal or newer versions get the up-to-date toast.
                if (compareVersion(AppUtils.getVersionName(), newestVersion) == -1) {
                    if (!StringUtils.isEmpty(updateUrl)) {
                        SoftUpdate softUpdate = new SoftUpdate(AboutOurActivity.this,
                                mustUpdate, updateUrl,data.getSize() );
                        softUpdate.checkUpdate();
                    }
                } else {
                    ToastUtils.setToast(AboutOurActivity.this, "当前已是最新版本");
                }
            }


        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Any failed request, whatever its code, opens MainActivity.
            startActivity(new Intent(AboutOurActivity.this, MainActivity.class));

        }
    };
    /**
     * Returns 1 when currentVersion is newer, -1 when older and 0 when equal, comparing dotted
     * parts as integers. Example: "1.2" against "1.10" differs at the second part, 2 - 10 = -8, so
     * the result is -1. A part that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int compareVersion(String currentVersion, String newestVersion) {
        if (currentVersion.equals(newestVersion)) {
            return 0;
        }
        String[] version1Array = currentVersion.split("\\.");
        String[] version2Array = newestVersion.split("\\.");
        int index = 0;

        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        // Stops at the first differing part, leaving its difference in diff, or at the end of the
        // shorter array with diff 0.
        while (index < minLen && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }

        // Shared parts are equal, so the longer version wins only if one of its extra parts is
        // positive: "1.2.1" against "1.2" gives 1, but "1.2.0" against "1.2" gives 0.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
