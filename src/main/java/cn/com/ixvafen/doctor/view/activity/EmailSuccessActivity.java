/*
 * Final screen of the email-change flow, which closes the whole flow. A Handler counts down once
 * per second and shows the remaining count. At 0 it closes the activities registered as
 * EmailHomeActivity, EmailOldActivity and EmailNewActivity, then finishes itself. The confirm
 * button does the same at once after cancelling the countdown. A static dimming overlay is added
 * on resume when the night setting is set and removed on destroy.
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

public class EmailSuccessActivity extends BaseActivity {
    private TextView text_time;
    private CheckDoubleClickListener checkDoubleClickListener;
    private int TIME_CODE = 0x111;
    /**
     * The first tick runs right away and shows 5, so the screen closes itself about five seconds
     * later when the count reaches 0.
     */
    private int limitTime = 6;
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;
    @Override
    public int getLayout() {
        return R.layout.activity_email_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        this.checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        Button determine = (Button) findViewById(R.id.determine);
        determine.setOnClickListener(checkDoubleClickListener);
        // The message is queued rather than handled inline, so text_time is assigned below before
        // the first tick writes to it.
        handler.sendEmptyMessage(TIME_CODE);
        text_time = (TextView) findViewById(R.id.text_time);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            // Back closes only this screen and stops the countdown, so the earlier screens stay.
            case R.id.back:
                handler.removeCallbacksAndMessages(null);
                this.finish();
                break;
            case R.id.determine:
                // Cancelling first stops a pending tick from repeating these closing calls after
                // this screen finishes.
                handler.removeCallbacksAndMessages(null);
                // EmailOldActivity and EmailNewActivity register themselves under these names
                // before moving on, so these calls remove the earlier screens of the flow.
                MyApplication.destoryActivity("EmailHomeActivity");
                MyApplication.destoryActivity("EmailOldActivity");
                MyApplication.destoryActivity("EmailNewActivity");
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty night string adds the dimming overlay; this is checked again on each
        // resume.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks so the countdown cannot close the flow after this screen is already
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (null != mWindowManager && mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
                //不做处理
            }
        }
        // Nulling the statics makes a later night() call build a fresh overlay for its own
        // context.
        mNightView = null;
        mWindowManager = null;
    }

    /**
     * Builds the overlay once and adds it full-screen; it takes no focus or touches, and
     * exceptions from a repeated add are ignored.
     */
    public static void night(Context mContext) {
        //夜间模式遮罩视图只创建一次
        if (mNightView == null) {
            mNightView = new TextView(mContext);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, layoutParams);
        } catch (Exception e) {
            //不做处理
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_CODE){
                limitTime--;
                if (limitTime>0){
                    handler.sendEmptyMessageDelayed(TIME_CODE,1000);
                }else if (limitTime == 0){
                    MyApplication.destoryActivity("EmailHomeActivity");
                    MyApplication.destoryActivity("EmailOldActivity");
                    MyApplication.destoryActivity("EmailNewActivity");
                    finish();
                }
                // Runs on every tick, including the last, so the label reads 5, 4, 3, 2, 1 and
                // then 0 as the screen closes.
                text_time.setText(limitTime+"");
            }
        }
    };
}
