/*
 * Shows a short countdown and then closes the phone screens opened before it. A Handler counts
 * down from 6 once a second and displays the value; at 0, or when the determine button is tapped,
 * it asks MyApplication to destroy the screens registered as PhoneHomeActivity, PhoneOldActivity
 * and PhoneNewActivity, then finishes itself. The back button finishes only this screen. A dimming
 * overlay may be added on resume and is removed on destroy.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class PhoneSuccessActivity extends BaseActivity {

    private CheckDoubleClickListener checkDoubleClickListener;
    private TextView text_time;
    private int TIME_CODE = 0x111;
    /**
     * Starting at 6, the first message (sent from initView) shows 5; five more messages a second
     * apart bring it to 0, which closes the flow and shows 0.
     */
    private int limitTime = 6;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_CODE) {
                limitTime--;
                if (limitTime > 0) {
                    handler.sendEmptyMessageDelayed(TIME_CODE, 1000);
                } else if (limitTime == 0) {
                    MyApplication.destoryActivity( "PhoneHomeActivity");
                    MyApplication.destoryActivity( "PhoneOldActivity");
                    MyApplication.destoryActivity( "PhoneNewActivity");
                    finish();
                }
                text_time.setText(""+limitTime);
            }
        }
    };
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        Button determine = (Button) findViewById(R.id.determine);
        determine.setOnClickListener(checkDoubleClickListener);
        // The message is queued on the main thread and handled after initView returns, so
        // text_time is already set when handleMessage first uses it.
        handler.sendEmptyMessage(TIME_CODE);
        text_time = findViewById(R.id.text_time);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Pending ticks are removed first so the countdown cannot close the other screens
                // after the user has left this one.
                handler.removeCallbacksAndMessages(null);
                finish();
                break;
            case R.id.determine:
                // Stops the countdown so the same close cannot run again when it reaches 0.
                handler.removeCallbacksAndMessages(null);
                MyApplication.destoryActivity( "PhoneHomeActivity");
                MyApplication.destoryActivity( "PhoneOldActivity");
                MyApplication.destoryActivity( "PhoneNewActivity");
                finish();
                break;
        }
    }
    @Override
    public int getLayout() {
        return R.layout.activity_phone_success;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty night value adds the overlay; null or empty leaves the screen as it is.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler no longer runs against this finished activity.
        handler.removeCallbacksAndMessages(null);
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            // The statics are cleared only when a window manager was set, that is, after night
            // ran.
            mNightView = null;
            mWindowManager = null;
        }
    }

    private static TextView mNightView = null;
    private static WindowManager mWindowManager;

    /**
     * Same overlay steps as in PhoneOldActivity, but with this class's own static view and window
     * manager; a later resume reuses the view and any exception from addView is dropped.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, lp);
        } catch (Exception e) {
        }
    }
}
