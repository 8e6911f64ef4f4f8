/*
 * Shows the stored user email, if there is one, and a button that leads to EmailOldActivity. The
 * modify_number click registers this activity with MyApplication under "EmailHomeActivity" before
 * starting the next screen, and back only finishes. onResume adds a static night overlay when a
 * night value is stored, and onDestroy removes it.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.gyf.barlibrary.ImmersionBar;

public class EmailHomeActivity extends BaseActivity {
    private CheckDoubleClickListener checkDoubleClickListener;

    @Override
    public int getLayout() {
        return R.layout.activity_email_home;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
        ((FrameLayout) findViewById(R.id.back)).setOnClickListener(checkDoubleClickListener);
        ((Button) findViewById(R.id.modify_number)).setOnClickListener(checkDoubleClickListener);
        TextView mobile = (TextView) findViewById(R.id.mobile);
        // A null or empty stored email leaves the text from the layout in place.
        if (sharedPrefreUtils.getUserEmail(this) != null && sharedPrefreUtils.getUserEmail(this).length() > 0) {
            mobile.setText(sharedPrefreUtils.getUserEmail(this));
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.modify_number:
                // The registration runs before startActivity, while this screen is still the one
                // in front.
                MyApplication.addDestoryActivity(this, "EmailHomeActivity");
                Intent intent = new Intent(EmailHomeActivity.this, EmailOldActivity.class);
                startActivity(intent);
                break;
        }
    }


    //夜间模式遮罩

    @Override
    protected void onResume() {
        super.onResume();
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    /**
     * Static, so one overlay is shared by every EmailHomeActivity instance; night() creates it and
     * onDestroy clears it.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from removal are ignored; clearing both statics afterward lets the next
        // night() call build a new view from a live context.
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
     * Creates the view only when none exists, then takes the window manager from the given context
     * and adds the view with no focus and no touch input, so the screen beneath still takes input.
     * An exception from addView, such as for a view already attached on a repeat resume, is
     * dropped.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, param);
        } catch (Exception e) {
        }
    }
}
