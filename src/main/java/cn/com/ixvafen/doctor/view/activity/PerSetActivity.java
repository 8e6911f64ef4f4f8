/*
 * Settings screen: taps on its rows open other screens, the logout row clears the user's data, and
 * a switch toggles a night mode that dims the window with a full-screen overlay. The switch starts
 * from the stored night flag. Flipping it saves or removes that flag and posts a RefreshEvent with
 * tag 3, which onSetNight turns into adding or removing the overlay; onSetNight is registered in
 * initView and unregistered in onDestroy. The overlay view and window manager are static, so
 * night(), onSetNight and onDestroy all act on the same shared pair, and onResume reapplies the
 * overlay whenever the flag is set.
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
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页
 */
public class PerSetActivity extends BaseActivity {

    /**
     * Wraps the row clicks and forwards them to onCheckDoubleClick; the back button uses a plain
     * listener instead.
     */
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Overlay view shared by all instances of this class; night() creates it lazily and onDestroy
     * clears it, so the next night() builds it with a fresh context.
     */
    private static TextView mNightView;
    /**
     * Window manager the overlay was last added through; non-null means night() has run since the
     * last onDestroy.
     */
    private static WindowManager mWindowManager;

    @Override
    public int getLayout() {
        return R.layout.activity_per_set;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here so that onSetNight also receives the events posted by this screen's own
        // switch.
        EventBus.getDefault().register(this);
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        ImmersionBar.setTitleBar(this,(Toolbar)findViewById(R.id.toolbar));

        FrameLayout back = (FrameLayout) findViewById(R.id.city_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout perData = (RelativeLayout) findViewById(R.id.per_data);
        perData.setOnClickListener(checkDoubleClickListener);
        RelativeLayout myAbout = (RelativeLayout) findViewById(R.id.my_about);
        myAbout.setOnClickListener(checkDoubleClickListener);
        RelativeLayout logOut = (RelativeLayout) findViewById(R.id.log_out);
        logOut.setOnClickListener(checkDoubleClickListener);
        SwitchButton switchButton = (SwitchButton)findViewById(R.id.switch_button);
        // A null or empty stored flag means day mode. The switch is set before its listener is
        // attached below, so this initial state change posts no event.
        if(new SharedPrefreUtils().getNight(this)==null || new SharedPrefreUtils().getNight(this).length()<=0){
            switchButton.setChecked(false);
        }else{
            switchButton.setChecked(true);
        }


        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Checked saves the flag and posts tag 3 with night; unchecked removes it and
                // posts day. Both events reach onSetNight on this screen and any other subscriber.
                if(isChecked){
                    new SharedPrefreUtils().saveNight(PerSetActivity.this,"night");
                    EventBus.getDefault().post(new RefreshEvent(3,"night"));
                }else{
                    new SharedPrefreUtils().removeNight(PerSetActivity.this);
                    EventBus.getDefault().post(new RefreshEvent(3,"day"));
                }
            }
        });
        RelativeLayout introduced = (RelativeLayout) findViewById(R.id.introduced);
        introduced.setOnClickListener(checkDoubleClickListener);
        RelativeLayout feedBack = (RelativeLayout) findViewById(R.id.feed_back);
        feedBack.setOnClickListener(checkDoubleClickListener);
        RelativeLayout drugStoreAdmission = (RelativeLayout) findViewById(R.id.drugstore_admission);
        drugStoreAdmission.setOnClickListener(checkDoubleClickListener);
    }

    /**
     * 设置界面的昼夜模式
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetNight(RefreshEvent event) {
        // Only tag 3 events act here; tag 3 with any other data, and other tags such as the tag 0
        // events posted on logout, are ignored.
        if(event.tag==3 && event.data.equals("night")){
            night(this);
        }else if(event.tag==3 && event.data.equals("day")){
            // The guard skips removal when night() never ran; any exception from
            // removeViewImmediate, for instance when the view is not attached, is dropped.
            if (mWindowManager != null) {
                try {
                    mWindowManager.removeViewImmediate(mNightView);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Each case opens one screen, except log out, which clears stored data instead of
        // navigating.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.per_data:
                intent = new Intent(this, PerDataActivity.class);
                startActivity(intent);
                break;
            case R.id.introduced:
                intent = new Intent(this, IntroducedActivity.class);
                startActivity(intent);
                break;
            case R.id.my_about:
                intent = new Intent(this, AboutOurActivity.class);
                startActivity(intent);
                break;
            case R.id.feed_back:
                intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.drugstore_admission:
                intent = new Intent(this,DrugstoreAdmissionActivity.class);
                startActivity(intent);
                break;
            case R.id.log_out:
                // Logout clears both the stored preferences and the user data, closes this screen,
                // then posts two tag 0 events carrying the labels other subscribers check in order
                // to refresh.
                SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
                sharedPrefreUtils.clear(this);
                sharedPrefreUtils.clearUserData(this);
                finish();
                EventBus.getDefault().post(new RefreshEvent(0,"城市"));
                EventBus.getDefault().post(new RefreshEvent(0,"首页"));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the overlay on each resume while the flag is set; if the view is already
        // attached, addView throws, night() ignores the exception, and a single overlay remains.
        if(new SharedPrefreUtils().getNight(this)!=null && new SharedPrefreUtils().getNight(this).length()>0){
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay before the static references are cleared, because after that no code
        // holds the view.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {

            }
        }
        mNightView = null;
        mWindowManager = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 关于夜间模式的一些处理
     *
     * @param activity
     */

    public static void night(Context activity) {

        // The view is created only when none exists; later calls reuse it, while the window
        // manager is looked up from the current context on every call.
        if (mNightView == null) {
            mNightView = new TextView(activity);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        // Full-screen, not focusable and not touchable, so the dimming layer lets input pass to
        // the activity beneath; the translucent format lets the content show through its
        // background colour.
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
