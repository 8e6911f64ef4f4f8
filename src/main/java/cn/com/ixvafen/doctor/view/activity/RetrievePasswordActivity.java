/*
 * Resets a forgotten password in steps. A valid mobile number opens a picture-captcha dialog. A
 * correct captcha makes the server send a code to the phone and starts a 120-second resend
 * countdown. The submit button then checks that code and sets the typed password. One watcher on
 * all three fields enables submit only when every input passes its check. A single Handler drives
 * both the resend countdown and a 5-second countdown in the success dialog that closes the screen.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 密码找回
 */
public class RetrievePasswordActivity extends BaseActivity implements TextWatcher {

    private EditText number;
    private EditText password;
    private EditText phone_code;
    private Button determine;
    private CheckDoubleClickListener checkDoubleClickListener;
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Clears queued ticks before finishing, so no countdown message updates the views
                // of a closed screen.
                handler.removeCallbacksAndMessages(null);
                finish();
                break;
            case R.id.determine: //找回密码
                upCode();
                break;
            case R.id.nullPassword:
                // The captcha dialog opens only for a number that isMobileNO accepts, since the
                // captcha request sends this number.
                boolean mobileNO = isMobileNO(number.getText().toString());
                if (mobileNO){
                    setDiaLog();
                } else {
                    ToastUtils.setToast(this,"请输入正确号码");
                }
                break;
            case R.id.queding:
                // Sends the text typed in the captcha dialog. setDiaLog assigns yanZheng, so this
                // case only comes after a dialog has been shown.
                getCaptcha(yanZheng);
                break;
            case R.id.captcha_image:
                // Tapping the image replaces the dialog with a new one, which loads the captcha
                // image again without cache.
                alertDialog.dismiss();
                setDiaLog();
                break;
            case R.id.upPosswordLogin:
                handler.removeCallbacksAndMessages(null);
                finish();
                break;
        }
    }

    /**
     * Static and free of state; it gates the captcha dialog and is part of the check that enables
     * submit.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            // Accepts 11 digits: a listed prefix followed by exactly 8 digits, e.g.
            // 13812345678. Null or empty returns false.
            String telRegex = "^((13[0-9])|(14[5,7,9])|(15[0-35-9])|(16[0-9])|(18[0-9])|(17[0,1,3,5,6,7,8])|(19[0-9]))\\d{8}$";
            return mobiles.matches(telRegex);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        findViewById(R.id.back).setOnClickListener(checkDoubleClickListener);
        number = findViewById(R.id.number);
        password = findViewById(R.id.password);
        phone_code = findViewById(R.id.phone_code);
        determine = findViewById(R.id.determine);
        number.addTextChangedListener(this);
        password.addTextChangedListener(this);
        phone_code.addTextChangedListener(this);
        determine.setOnClickListener(checkDoubleClickListener);
        nullPassword = findViewById(R.id.nullPassword);
        nullPassword.setOnClickListener(checkDoubleClickListener);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs after an edit in any of the three fields and checks all of them again. Example:
        // number 13812345678, password "abc123" (length 6, above 5) and code "123456" (exactly 6)
        // enable submit. A 5-character password or a 7-digit code disables it.
        boolean mobileNO = isMobileNO(number.getText().toString());
        String text = password.getText().toString();
        String verification = phone_code.getText().toString();
        int length = text.length();
        int vFLength = verification.length();
        if (mobileNO && length >5 && vFLength ==6){
            determine.setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.login_shape);
            determine.setBackground(drawable);
        }else{
            determine.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.login_chushi);
            determine.setBackground(drawable);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private Button nullPassword;
    /**
     * Message codes that keep apart the two countdowns sharing one handler.
     */
    private  int MSG_CODE = 0x111;
    /**
     * Seconds left before another code can be requested; set back to 120 when the countdown ends.
     */
    private  int limitTime = 120;
    /**
     * Seconds counted down in the success dialog before the screen closes.
     */
    private  int time = 5;
    private  int TIME_CODE = 0x112;
    /**
     * Created with the activity on the main thread, so both countdowns run there and can update
     * views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_CODE){
                // The first message arrives at once, so the button shows 119s first and then one
                // less each second. At 0 the button is enabled again.
                limitTime--;
                if (limitTime > 0){
                    handler.sendEmptyMessageDelayed(MSG_CODE,1000);
                    nullPassword.setText(limitTime+"s后重发");
                    nullPassword.setEnabled(false);
                }else {
                    nullPassword.setEnabled(true);
                    nullPassword.setText("重新获取");
                    limitTime = 120;

                }
            }else if (msg.what == TIME_CODE){
                // Counts down from 5, showing 4, 3, 2, 1, and finishes at 0. A "tag" extra of
                // "login" only closes this screen. Any other value also closes
                // ChangePasswordActivity through MyApplication. The extra must be present, because
                // equals is called on it.
                time--;
                if (time > 0){
                    handler.sendEmptyMessageDelayed(TIME_CODE,1000);
                    text_time.setText(time+"");
                }else if (time == 0){
                    if (getIntent().getStringExtra("tag").equals("login")) {
                        finish();
                    } else {
                        MyApplication.destoryActivity("ChangePasswordActivity");
                        finish();
                    }
                }
            }
        }
    };

    //确认验证码
    private AlertDialog alertDialog;
    private ImageView captcha_image;
    private EditText yanZheng;
    private void setDiaLog() {
        // Each call builds a new dialog and replaces alertDialog, so later dismiss calls act on
        // the newest one.
        alertDialog = new AlertDialog.Builder(RetrievePasswordActivity.this).create();
        View view = LayoutInflater.from(RetrievePasswordActivity.this).inflate(R.layout.dialog_yanzheng,null);
        alertDialog.setView(view);
        alertDialog.show();
        yanZheng = view.findViewById(R.id.yanzheng);
        view.findViewById(R.id.queding).setOnClickListener(checkDoubleClickListener);
        captcha_image = view.findViewById(R.id.captcha_image);
        captcha_image.setOnClickListener(checkDoubleClickListener);
        //图片不缓存
        RequestOptions options = new RequestOptions();
        // Both caches are skipped, so each load fetches a new captcha from the same uid URL
        // instead of reusing the last image.
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(this).load("https://api.doctor-app.example/app/register/getCode.shtml?uid="+ MyApplication.appUid).apply(options).into(captcha_image);
        ImageView error = view.findViewById(R.id.error);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }
    private void getCaptcha(EditText yanZheng) {
        // Sends the captcha text, the app uid used for the image URL, and the phone number.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .getCaptcha(yanZheng.getText().toString(), MyApplication.appUid,number.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CaptchaBean>(this) {

                    @Override
                    public void onNext(CaptchaBean info) {
                        // On "0000" the dialog closes and the resend countdown starts. Any other
                        // code leaves the dialog open and shows the server message.
                        if (info.getRetcode().equals("0000")) {
                            alertDialog.dismiss();
                            handler.sendEmptyMessage(MSG_CODE);
                            ToastUtils.setToast(RetrievePasswordActivity.this,"验证码已发送至手机");

                        } else {
                            ToastUtils.setToast(RetrievePasswordActivity.this,info.getRetmsg());
                        }
                    }
                });
    }

    //确认更新
    private void upCode() {
        // Checks the phone code first; upPassword runs only after this check succeeds.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postUpCode(number.getText().toString(), phone_code.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {

                    @Override
                    public void onNext(SendPhoneCode info) {
                        // Once the code is verified, the typed password is sent as the new one.
                        if (info.getRetcode().equals("0000")) {
                            upPassword();
                        } else {
                            ToastUtils.setToast(RetrievePasswordActivity.this, info.getRetmsg());
                        }
                    }
                });
    }

    private void upPassword() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postUpPassword(number.getText().toString(), password.getText().toString(), password.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {

                    @Override
                    public void onNext(SendPhoneCode info) {
                        if (info.getRetcode().equals("0000")) {
                            // On success this opens the dialog whose countdown closes the screen.
                            setPassWordDiaLog();
                        } else {
                            ToastUtils.setToast(RetrievePasswordActivity.this, info.getRetmsg());
                        }
                    }
                });
    }
    //设置密码成功提示
    private TextView text_time;
    private void setPassWordDiaLog() {
        alertDialog = new AlertDialog.Builder(RetrievePasswordActivity.this).create();
        View view = LayoutInflater.from(RetrievePasswordActivity.this).inflate(R.layout.dialog_setpassword,null);
        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);

        // Starts the 5-second close countdown. text_time is assigned below, which works because
        // the message is handled on the main thread after this method returns.
        handler.sendEmptyMessage(TIME_CODE);

        Button upPosswordLogin = view.findViewById(R.id.upPosswordLogin);
        upPosswordLogin.setOnClickListener(checkDoubleClickListener);
        TextView text_tishi = view.findViewById(R.id.text_tishi);
        text_tishi.setText("密码找回成功");
        upPosswordLogin.setText("确定");
        text_time = view.findViewById(R.id.text_time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both countdowns, so no tick updates a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_retrieve_password;
    }
}
