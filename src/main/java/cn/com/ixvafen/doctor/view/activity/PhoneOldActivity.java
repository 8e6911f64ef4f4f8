/*
 * Checks the user's current phone number before moving on to PhoneNewActivity; a captcha dialog
 * gates the request for a new code. Both input fields feed onTextChanged, which enables the
 * next-step button only for an 11-character number and a 6-character code. Tapping the resend
 * button opens the captcha dialog, and a successful captcha check starts a once-a-second Handler
 * countdown that keeps that button disabled. A successful old-number check registers this screen
 * with MyApplication under the name "PhoneOldActivity" and opens PhoneNewActivity. Each resume may
 * add a shared dimming overlay, which onDestroy removes.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.CaptchaBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneOldActivity extends BaseActivity implements TextWatcher {
    private Button nextStep;
    private EditText number, code;
    private Button nullPassword;
    /**
     * A new dialog replaces this one on each resend tap, so the captcha success callback and the
     * close icon dismiss whichever dialog was created last.
     */
    private AlertDialog alertDialog;
    /**
     * Set by setDiaLog from the inflated dialog layout; getCaptcha reads yanZheng and the
     * captcha_image click reloads into that view, so both stay null until the dialog has been
     * opened once.
     */
    private EditText yanZheng;
    private ImageView captcha_image;
    private CheckDoubleClickListener checkDoubleClickListener;

    /**
     * Identifies countdown messages; handleMessage ignores any other what value.
     */
    private int MSG_CODE = 0x111;
    /**
     * Seconds left on the resend countdown; getCaptcha resets it to 120 before each run.
     */
    private int limitTime = 120;

    /**
     * Runs the resend countdown on the main thread. Starting from 120, the first message (sent at
     * once) shows 119 and disables the button; each later message comes a second after the one
     * before, and when limitTime reaches 0 no message is posted and the button is enabled again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE) {
                limitTime--;
                if (limitTime > 0) {
                    handler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    nullPassword.setText(limitTime + "s后重发");
                    nullPassword.setEnabled(false);
                } else {
                    nullPassword.setEnabled(true);
                    nullPassword.setText("重新获取");
                }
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
        nextStep = (Button) findViewById(R.id.nextStep);
        nextStep.setOnClickListener(checkDoubleClickListener);
        number = (EditText) findViewById(R.id.number);
        code = (EditText) findViewById(R.id.code);
        nullPassword = (Button) findViewById(R.id.nullPassword);
        nullPassword.setOnClickListener(checkDoubleClickListener);

        // Both fields share this watcher, so a change to either one re-runs the check in
        // onTextChanged.
        number.addTextChangedListener(this);
        code.addTextChangedListener(this);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // CheckDoubleClickListener calls this method; the queding and captcha_image cases come
        // from views in the captcha dialog, which setDiaLog wires to the same listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.nextStep:
                upCode();
                break;
            case R.id.nullPassword:
                setDiaLog();
                break;
            case R.id.queding:
                getCaptcha(yanZheng);
                break;
            case R.id.captcha_image:
                // Memory and disk caching are off so each tap fetches a new captcha image instead
                // of the previous one; the uid in the request is the same MyApplication.appUid
                // that getCaptcha submits.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.skipMemoryCache(true);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).load("https://api.clinic-app.example/app/register/getCode.shtml?uid="+MyApplication.appUid).apply(requestOptions).into(captcha_image);
                break;
        }
    }

    private void upCode() {
        // The typed number must equal the mobile stored for the signed-in user; otherwise no
        // request is made and a toast is shown.
        if (number.getText().toString().equals(new SharedPrefreUtils().getUserMobile(this))){
            RetrofitUtils.getInstance().getLoginfarmerService().postOldPhone(number.getText().toString(), code.getText().toString(),new SharedPrefreUtils().getUserId(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                        @Override
                        public void onNext(SendPhoneCode sendPhoneCode) {
                            // Only a retcode of "0000" moves on; any other retcode shows the
                            // server's retmsg and keeps the user on this screen.
                            if (sendPhoneCode.getRetcode().equals("0000")) {
                                // Registered by name so PhoneSuccessActivity can close this screen
                                // later through MyApplication.destoryActivity("PhoneOldActivity").
                                MyApplication.addDestoryActivity( PhoneOldActivity.this,"PhoneOldActivity");
                                startActivity(new Intent(PhoneOldActivity.this, PhoneNewActivity.class));
                            }else {
                                ToastUtils.setToast(PhoneOldActivity.this,sendPhoneCode.getRetmsg());
                            }
                        }
                    });
        }else {
            ToastUtils.setToast(this,"输入原号码错误");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only lengths are checked, not content: an 11-character number with a 5-character code
        // keeps the button disabled with the login_chushi background.
        if (number.getText().toString().length() == 11 && code.getText().toString().length() == 6) {
            nextStep.setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.login_shape);
            nextStep.setBackground(drawable);
        } else {
            nextStep.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.login_chushi);
            nextStep.setBackground(drawable);
        }
    }

    private void setDiaLog() {
        // Built anew on every call, and the fields below are repointed to the new dialog's views.
        alertDialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_yanzheng, null);
        alertDialog.setView(inflate);
        alertDialog.show();
        yanZheng = inflate.findViewById(R.id.yanzheng);
        Button queding = inflate.findViewById(R.id.queding);
        queding.setOnClickListener(checkDoubleClickListener);
        captcha_image = inflate.findViewById(R.id.captcha_image);
        captcha_image.setOnClickListener(checkDoubleClickListener);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load("https://api.clinic-app.example/app/register/getCode.shtml?uid="+MyApplication.appUid).apply(requestOptions).into(captcha_image);
        ImageView error = inflate.findViewById(R.id.error);
        // The close icon dismisses the dialog without sending anything.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void getCaptcha(EditText yanZheng) {
        // Same stored-mobile check as upCode, so a wrong old number never reaches the captcha
        // request.
        if (number.getText().toString().equals(new SharedPrefreUtils().getUserMobile(this))) {
            //提交验证码 返回CaptchaBean
            RetrofitUtils.getInstance().getLoginfarmerService().getCaptcha(yanZheng.getText().toString(), MyApplication.appUid, number.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CaptchaBean>(this) {
                        @Override
                        public void onNext(CaptchaBean captchaBean) {
                            // On success the dialog closes and the countdown restarts from 120;
                            // the first message is sent without delay, so the button is disabled
                            // at once.
                            if (captchaBean.getRetcode().equals("0000")) {
                                alertDialog.dismiss();
                                limitTime = 120;
                                handler.sendEmptyMessage(MSG_CODE);
                            } else {
                                ToastUtils.setToast(PhoneOldActivity.this, captchaBean.getRetmsg());
                            }
                        }
                    });
        } else {
            ToastUtils.setToast(PhoneOldActivity.this, "输入原号码错误");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_phone_old;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty night value turns the overlay on; null or empty leaves the screen as it
        // is.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so the handler no longer touches this activity's views
        // after it is gone.
        handler.removeCallbacksAndMessages(null);
        if (mWindowManager != null) {
            // Any exception from removal is swallowed so onDestroy goes on to clear the statics.
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
        }
        // Clearing both statics makes the next night call build a new view from its own context.
        mNightView = null;
        mWindowManager = null;
    }
    /**
     * Static, so all instances share one overlay view, created with the first context passed in
     * after the last onDestroy.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;

    /**
     * Adds the shared overlay over the window. Alpha 0xAA on black dims content rather than hiding
     * it, and the not-focusable and not-touchable flags let input pass through to the activity
     * below.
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
        // Any exception from addView is dropped, so adding the same view again on a later resume
        // does not crash the activity.
        try {
            mWindowManager.addView(mNightView, lp);
        } catch (Exception e) {
        }
    }
}
