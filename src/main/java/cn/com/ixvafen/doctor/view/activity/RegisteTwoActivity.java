/*
 * Second registration step: takes the phone and password from the Intent, asks for a picture
 * captcha before a code is sent, and submits phone, password and the 6-character code to register.
 * The captcha dialog and the success dialog share alertDialog. One Handler drives two one-second
 * countdowns told apart by message what: MSG_CODE for the resend button and TIME_CODE for the
 * automatic return to login. A passed captcha check starts the resend countdown, and a successful
 * registration opens the success dialog, whose countdown or button leads to LoginActivity. A
 * static overlay darkens the screen in night mode and is removed on destroy.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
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
 * 注册下一步
 */
public class RegisteTwoActivity extends BaseActivity implements TextWatcher {

    private Button getAuthCode;
    private EditText validate;
    private CheckDoubleClickListener checkDoubleClickListener;
    private Button confirm;
    private TextView text_time;
    /**
     * Message what values for the handler; they differ so one Handler can run both countdowns.
     */
    private int MSG_CODE = 0x111;
    private int TIME_CODE = 0x112;
    /**
     * Seconds left before the code can be requested again; reset to 120 on each passed captcha
     * check.
     */
    private int limitTime = 120;
    /**
     * Holds whichever dialog was opened last, captcha or success; getCaptcha dismisses the dialog
     * held here when the check passes.
     */
    private AlertDialog alertDialog;
    /**
     * Set only when setDiaLog inflates the captcha dialog; the captcha_image click relies on it.
     */
    private ImageView captcha_image;
    private String phone;
    /**
     * Set only in setDiaLog; the queding click reads the typed captcha from it.
     */
    private EditText yanZheng;
    private String password;
    /**
     * Seconds shown in the success dialog before returning to login.
     */
    private int time = 6;
    //夜间模式
    private static TextView mNightView;
    /**
     * Static, so the overlay and its window manager are shared by every instance and by the static
     * night method.
     */
    private static WindowManager mWindowManager;

    @Override
    public int getLayout() {
        return R.layout.activity_registe_two;
    }

    @Override
    protected void initData() {
        // Read once here; phone goes with both getCaptcha and regist, and password only with
        // regist.
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        validate = findViewById(R.id.validate);
        getAuthCode = findViewById(R.id.getAuthCode);
        getAuthCode.setOnClickListener(checkDoubleClickListener);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(checkDoubleClickListener);
        // Watching the code field lets onTextChanged enable confirm only for a 6-character code.
        validate.addTextChangedListener(this);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Each case handles one view given checkDoubleClickListener, either in this layout or in a
        // dialog inflated later.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getAuthCode:
                setDiaLog();
                break;
            case R.id.upPosswordLogin:
                // Clears the pending TIME_CODE message so the countdown cannot start LoginActivity
                // a second time after this button does.
                handler.removeCallbacksAndMessages(null);
                startActivity(new Intent(this, LoginActivity.class));
                //杀死当前Activity
                MyApplication.addDestoryActivity(RegisteTwoActivity.this, "RegisteTwoActivity");
                MyApplication.destoryActivity("RegisteTwoActivity");
                MyApplication.destoryActivity("RegistActivity");
                MyApplication.destoryActivity("LoginHomeActivity");
                break;
            //验证码确定
            case R.id.queding:
                // yanZheng belongs to the captcha dialog and is set in setDiaLog before this
                // button can exist.
                getCaptcha(yanZheng);
                break;
            case R.id.confirm:
                regist();
                break;
            case R.id.captcha_image:
                // Skipping both memory and disk cache makes Glide fetch a new captcha picture on
                // each tap instead of showing the old one; appUid ties the picture to the uid
                // later sent by getCaptcha.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(true);
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).load("https://api.example/app/register/getCode.shtml?uid=" + MyApplication.appUid).apply(options).into(captcha_image);
                break;
        }
    }

    //注册
    private void regist() {
        // Sent on an io thread and observed on the main thread, so onNext can open a dialog
        // directly. Only retcode 0000 counts as success; any other code shows the server's retmsg
        // as a toast.
        RetrofitUtils.getInstance().getLoginfarmerService().postRegist(phone, password, validate.getText().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<SendPhoneCode>(this) {
            @Override
            public void onNext(SendPhoneCode data) {
                if (data.getRetcode().equals("0000")) {
                    setLoginDiaLog();
                } else {
                    ToastUtils.setToast(RegisteTwoActivity.this, data.getRetmsg());
                }
            }
        });
    }

    //图形验证码弹框
    private void setDiaLog() {
        // A new dialog is built on every tap and replaces the reference held in alertDialog.
        alertDialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_yanzheng, null);
        alertDialog.setView(inflate);
        alertDialog.show();
        //验证码
        yanZheng = inflate.findViewById(R.id.yanzheng);
        Button queding = inflate.findViewById(R.id.queding);
        queding.setOnClickListener(checkDoubleClickListener);

        captcha_image = inflate.findViewById(R.id.captcha_image);
        captcha_image.setOnClickListener(checkDoubleClickListener);
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        // Same uncached load as the captcha_image click, so the first picture is also fresh.
        Glide.with(this).load("https://api.example/app/register/getCode.shtml?uid=" + MyApplication.appUid).apply(options).into(captcha_image);
        //关闭
        ImageView imageView = inflate.findViewById(R.id.error);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    //注册成功弹框
    private void setLoginDiaLog() {
        alertDialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_setpassword, null);
        alertDialog.setView(inflate);
        alertDialog.show();
        // Touching outside cannot close it, so the countdown or the button is the way out.
        alertDialog.setCanceledOnTouchOutside(false);
        // sendEmptyMessage only queues the message; it is handled after this method returns on the
        // main thread, by which time text_time below is set. First tick: time 6 becomes 5.
        handler.sendEmptyMessage(TIME_CODE);
        //返回登陆
        Button resLogin = inflate.findViewById(R.id.upPosswordLogin);
        resLogin.setOnClickListener(checkDoubleClickListener);
        text_time = inflate.findViewById(R.id.text_time);
    }

    //倒计时handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //发送验证码
            if (msg.what == MSG_CODE) {
                // Trace: the first message turns 120 into 119 and shows 119s. Each later tick, one
                // second apart, lowers it by one, and at 0 the button is enabled again and no
                // further message is queued.
                limitTime--;
                if (limitTime > 0) {
                    handler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    getAuthCode.setText(limitTime + "s后重发");
                    getAuthCode.setEnabled(false);
                } else {
                    getAuthCode.setEnabled(true);
                    getAuthCode.setText("重新获取");
                }
            } else if (msg.what == TIME_CODE) {
                // From 6 the dialog shows 5, 4, 3, 2, 1 one second apart, and the tick that
                // reaches 0 goes to login without queuing another message.
                time--;
                if (time > 0) {
                    //再次发送消息
                    handler.sendEmptyMessageDelayed(TIME_CODE, 1000);
                    text_time.setText(time + "");
                } else if (time == 0) {
                    //页面跳转,跳转到登录界面
                    Intent intent = new Intent(RegisteTwoActivity.this, LoginActivity.class);
                    //杀死当前Activity
                    MyApplication.addDestoryActivity(RegisteTwoActivity.this, "RegisteTwoActivity");
                    MyApplication.destoryActivity("RegistActivity");
                    MyApplication.destoryActivity("RegisteTwoActivity");
                    MyApplication.destoryActivity("LoginHomeActivity");
                    startActivity(intent);
                }
            }
        }
    };


    //发送验证码前的验证
    private void getCaptcha(EditText yanZheng) {
        // Sends the phone, the typed captcha and the same appUid used to load the picture; on
        // retcode 0000 the dialog closes and the resend countdown starts from 120.
        RetrofitUtils.getInstance().getLoginfarmerService().postReGra(phone, yanZheng.getText().toString(), MyApplication.appUid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<SendPhoneCode>(this) {
            @Override
            public void onNext(SendPhoneCode data) {
                if (data.getRetcode().equals("0000")) {
                    alertDialog.dismiss();
                    limitTime = 120;
                    handler.sendEmptyMessage(MSG_CODE);  //发送短信并成功后再开始倒计时
                } else {
                    ToastUtils.setToast(RegisteTwoActivity.this, data.getRetmsg());
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Exactly 6 characters turns confirm on with the login_shape background; any other length,
        // including empty, turns it off with login_chushi.
        if (validate.getText().toString().length() == 6) {
            confirm.setBackground(getResources().getDrawable(R.drawable.login_shape));
            confirm.setEnabled(true);
        } else {
            confirm.setBackground(getResources().getDrawable(R.drawable.login_chushi));
            confirm.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPrefreUtils prefreUtils = new SharedPrefreUtils();
        // A non-empty stored night value turns on the overlay; null or empty leaves the screen as
        // it is.
        if (prefreUtils.getNight(this) != null && prefreUtils.getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops either countdown from touching views or starting
        // LoginActivity after destroy.
        handler.removeCallbacksAndMessages(null);
        if (mWindowManager != null) {
            try {
                // Any exception from the removal is ignored, and the manager is cleared so a later
                // night call fetches it again.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mWindowManager = null;
        }
    }

    public static void night(Context context) {
        if (mNightView == null) {
            // Built on the application context so the static view does not hold this activity.
            mNightView = new TextView(context.getApplicationContext());
            // The 0xAA alpha over black gives a translucent dark layer.
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full-screen, not focusable and not touchable, so input passes through to the activity
        // below the layer.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // If the shared view is already attached, addView throws and the exception is ignored,
            // so repeated onResume calls keep one overlay.
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }
}
