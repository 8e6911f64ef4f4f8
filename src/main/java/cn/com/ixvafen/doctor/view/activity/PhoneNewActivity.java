/*
 * Second step of changing the phone number: the user enters a new number and an SMS code and
 * submits them. Requesting the code goes through an image captcha dialog: setDiaLog shows it, and
 * getCaptcha checks the typed text and, on success, starts a handler countdown that ticks once a
 * second and disables the request button. The text watcher enables next step only for an
 * 11-character number with a 6-character code, and upCode posts both with the stored user id and
 * saves the number on success. Night mode uses the same static overlay, reapplied in onResume and
 * removed in onDestroy.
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

/**
 * 新手机号
 */
public class PhoneNewActivity extends BaseActivity implements TextWatcher {

    /**
     * Shared by all buttons, including those inside the captcha dialog, so every click lands in
     * onCheckDoubleClick.
     */
    private CheckDoubleClickListener checkDoubleClickListener;
    private Button nextStep;
    /**
     * The countdown handler drives this button's label and enabled state.
     */
    private Button nullPassword;//获取验证码
    private EditText number, code;
    private static TextView mNightView;
    private static WindowManager mWindowManager;

    /**
     * Assigned only in setDiaLog, so the confirm case can run only after the dialog has been
     * shown.
     */
    private EditText yanZheng;//验证码

    /**
     * The what value of the countdown message; the handler ignores messages with any other what.
     */
    private int MSG_CODE = 0X111;
    /**
     * Seconds left, reset to 120 on each captcha success. The first tick decrements before
     * displaying, so the label starts at 119s and the button is re-enabled when the count reaches
     * 0, about 119 seconds later.
     */
    private int limitTime = 120;
    /**
     * Kept so that both the close icon and a captcha success can dismiss the same dialog.
     */
    private AlertDialog alertDialog;
    private ImageView captcha_image;//验证码

    @Override
    public int getLayout() {
        return R.layout.activity_phone_new;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);

        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        nextStep = (Button) findViewById(R.id.nextStep);
        nextStep.setOnClickListener(checkDoubleClickListener);
        number = (EditText) findViewById(R.id.number);//手机号
        number.setHint("请输入手机号");
        code = (EditText) findViewById(R.id.code); //验证码
        code.setHint("请输入验证码");
        nullPassword = (Button) findViewById(R.id.nullPassword);
        nullPassword.setOnClickListener(checkDoubleClickListener);

        number.addTextChangedListener(this);
        code.addTextChangedListener(this);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.nullPassword:
                setDiaLog();
                break;
            // The confirm button and the captcha image exist only inside the dialog, so these
            // cases can only follow setDiaLog.
            case R.id.queding:
                //验证
                getCaptcha(yanZheng);
                break;
            case R.id.nextStep:
                upCode();
                break;
            case R.id.captcha_image:
                // Tapping the image reloads it with memory and disk caching turned off, so a new
                // captcha is fetched instead of the cached one.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(true);//跳过内存缓存
                options.diskCacheStrategy(DiskCacheStrategy.NONE);//不缓存到SD卡
                Glide.with(this).load("https://api.captcha-host.example/app/register/getCode.shtml?uid=" + MyApplication.appUid).apply(options).into(captcha_image);
                break;
        }
    }

    /**
     * 修改手机号
     */
    private void upCode() {
        // Sends the new number, the SMS code and the stored user id off the main thread, and
        // handles the reply on the main thread.
        RetrofitUtils.getInstance().getLoginfarmerService().postNewPhone(number.getText().toString(), code.getText().toString(), new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        // Only the return code checked here counts as success; anything else shows
                        // the server message and leaves the screen open.
                        if (sendPhoneCode.getRetcode().equals("0000")) {
                            MyApplication.addDestoryActivity(PhoneNewActivity.this, "PhoneNewActivity");
                            startActivity(new Intent(PhoneNewActivity.this, PhoneSuccessActivity.class));
                            // The stored mobile is updated to the trimmed new number only after
                            // the success screen has been started.
                            new SharedPrefreUtils().saveUserMobile(PhoneNewActivity.this, number.getText().toString().trim());
                        } else {
                            ToastUtils.setToast(PhoneNewActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    /**
     * 图形验证码对话框
     */
    private void setDiaLog() {
        // A new dialog is built on each request and replaces the stored reference; its image loads
        // with caching disabled, as on reload.
        alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_yanzheng, null);//自定义样式
        alertDialog.setView(view);
        alertDialog.show();

        yanZheng = (EditText) view.findViewById(R.id.yanzheng);
        yanZheng.setHint("验证码");
        Button queding = (Button) view.findViewById(R.id.queding);
        queding.setOnClickListener(checkDoubleClickListener);
        captcha_image = (ImageView) view.findViewById(R.id.captcha_image);
        captcha_image.setOnClickListener(checkDoubleClickListener);
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);//跳过内存缓存
        options.diskCacheStrategy(DiskCacheStrategy.NONE);//不缓存到SD卡
        Glide.with(this).load("https://api.captcha-host.example/app/register/getCode.shtml?uid=" + MyApplication.appUid).apply(options).into(captcha_image);

        ImageView error = (ImageView) view.findViewById(R.id.error);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 验证码验证
     */
    private void getCaptcha(EditText yanZheng) {
        // Sends the typed captcha with the app uid and the currently stored mobile, not the new
        // number typed on this screen.
        RetrofitUtils.getInstance().getLoginfarmerService().getCaptcha(yanZheng.getText().toString(), MyApplication.appUid, new SharedPrefreUtils().getUserMobile(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CaptchaBean>(this) {
                    @Override
                    public void onNext(CaptchaBean captchaBean) {
                        // On success the dialog closes and the countdown restarts from 120 with an
                        // immediate first tick.
                        if (captchaBean.getRetcode().equals("0000")) {
                            alertDialog.dismiss();
                            limitTime = 120;
                            handler.sendEmptyMessage(MSG_CODE);

                        } else {
                            ToastUtils.setToast(PhoneNewActivity.this, captchaBean.getRetmsg());
                        }
                    }
                });
    }

    /**
     * Each tick decrements the count. It then either reschedules itself one second later, showing
     * the seconds left with the button disabled, or re-enables the button with the retry label.
     * Example: at limitTime 2 the tick shows 1s and reschedules; the next tick reaches 0 and
     * re-enables the button.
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit of either field and re-reads both, so the button reflects the pair:
        // for example, an 11-character number with a 5-character code keeps it disabled with the
        // initial background.
        if (number.getText().toString().length() == 11 && code.getText().toString().length() == 6) {
            nextStep.setEnabled(true);
            Drawable right = getResources().getDrawable(R.drawable.login_shape);
            nextStep.setBackground(right);
        } else {
            nextStep.setEnabled(false);
            Drawable noagree = getResources().getDrawable(R.drawable.login_chushi);
            nextStep.setBackground(noagree);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the overlay on resume when the night flag is stored.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so that none touches the button after destruction.
        handler.removeCallbacksAndMessages(null);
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

        // The view is built once and reused until onDestroy clears it; the full-screen,
        // untouchable, unfocusable params let input pass through to the activity.
        if (mNightView == null) {
            mNightView = new TextView(activity);
            mNightView.setBackgroundColor(0xAA000000);
        }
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
