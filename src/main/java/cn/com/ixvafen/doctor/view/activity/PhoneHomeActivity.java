/*
 * Shows the user's stored mobile number and starts the number-change flow, and applies the same
 * static night-mode overlay as the settings screen. initView fills in the number only when one is
 * stored. The modify button registers this screen with MyApplication and then opens
 * PhoneOldActivity. onResume adds the overlay when the night flag is stored, and onDestroy removes
 * it and clears the shared static fields. This screen does not subscribe to events, so it changes
 * mode only when it resumes.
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

/**
 * 手机号
 */
public class PhoneHomeActivity extends BaseActivity {

    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * The overlay and window manager are static fields of this class, separate from those in other
     * activities, and shared only by instances of this screen.
     */
    private static TextView mNightView;
    private static WindowManager mWindowManager;

    @Override
    public int getLayout() {

        return R.layout.activity_phone_home;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this,(Toolbar)findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();

        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        Button modifyNumber = (Button) findViewById(R.id.modify_number);
        modifyNumber.setOnClickListener(checkDoubleClickListener);
        TextView textView = (TextView)findViewById(R.id.mobile);
        // setText is skipped for a null or empty stored number, so the layout's default text
        // remains.
        if(sharedPrefreUtils.getUserMobile(this)!=null && sharedPrefreUtils.getUserMobile(this).length()>0){
            textView.setText(sharedPrefreUtils.getUserMobile(this));
        }

    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.modify_number:
                // This screen is registered under this key with MyApplication before the next
                // screen starts.
                MyApplication.addDestoryActivity(this,"PhoneHomeActivity");
                Intent intentItem = new Intent(this, PhoneOldActivity.class);
                startActivity(intentItem);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(new SharedPrefreUtils().getNight(this)!=null && new SharedPrefreUtils().getNight(this).length()>0){
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay before the static references are cleared; a failure, for instance
        // when the view was never attached, is ignored.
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
     * 关于夜间模式的一些处理
     *
     * @param activity
     */

    public static void night(Context activity) {

        if (mNightView == null) {
            mNightView = new TextView(activity);
            mNightView.setBackgroundColor(0xAA000000);
        }
        // Same overlay setup as the settings screen: full-screen, untouchable and unfocusable so
        // taps reach the activity. A failed addView, such as re-adding an attached view on a later
        // resume, is swallowed.
        mWindowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {

        }
    }
}
