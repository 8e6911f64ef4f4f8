/*
 * Binds an email address to the user. Asking for a code opens a dialog with an image captcha.
 * Confirming it sends the address, the captcha answer and MyApplication.appUid to the server,
 * which mails a verification code and starts a resend countdown. The bind button is enabled only
 * while the address passes isEmail and the code has at least six characters. A successful bind
 * saves the address in preferences and shows a dialog that closes the screen after a few seconds.
 * Both countdowns run as delayed messages on one Handler, which onDestroy clears.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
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

import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindingEmailActivity extends BaseActivity implements TextWatcher {
    private static  WindowManager mWindowManager;
    private static TextView mNightView;
    private CheckDoubleClickListener checkDoubleClickListener;
    private EditText number;
    private EditText authCode;
    private Button getAuthCode;
    private Button binding;
    //控制获取验证码按钮的倒计时状态
    private int MSG_CODE=0x111;
    private int limitTime=120;
    private AlertDialog alertDialog;
    private EditText yanZheng;
    private ImageView captcha_image;
    private AlertDialog alertPageDialog;
    private int TIME_CODE=0x112;
    private int time=6;
    private TextView text_time;



    /**
     * Each message decrements its counter and reposts itself one second later until the counter
     * runs out. Starting from 120, the first message shows "119s后重发". The 120th tick re-enables
     * the button and restores 120, so the next send counts down in full.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==MSG_CODE){
                limitTime--;
                if (limitTime>0){
                    handler.sendEmptyMessageDelayed(MSG_CODE,1000);
                    getAuthCode.setText(limitTime+"s后重发");
                    getAuthCode.setEnabled(false);
                }else {
                    getAuthCode.setEnabled(true);
                    getAuthCode.setText("重新获取");
                    //恢复初始数据
                    limitTime=120;
                }
            }else if(msg.what==TIME_CODE){
                time--;
                if (time>0){
                    handler.sendEmptyMessageDelayed(TIME_CODE,1000);
                    text_time.setText(time+"");
                }else if (time==0){
                    finish();
                }
            }
        }
    };



    @Override
    protected void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_binding_email;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);
        checkDoubleClickListener = new CheckDoubleClickListener(this);

        FrameLayout back = findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);

        number = findViewById(R.id.number);
        authCode = findViewById(R.id.authCode);

        getAuthCode = findViewById(R.id.getAuthCode);
        getAuthCode.setOnClickListener(checkDoubleClickListener);

        binding = findViewById(R.id.binding);
        binding.setOnClickListener(checkDoubleClickListener);

        number.addTextChangedListener(this);
        authCode.addTextChangedListener(this);
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // An empty or blank address stops here with a toast; otherwise the captcha dialog
            // opens.
            case R.id.getAuthCode:
                if (number==null || number.getText().toString().trim().length()<=0){
                    ToastUtils.setToast(this,"请输入邮箱号码");
                    return;
                }
                setDiaLog();

                break;
            // queding, error and captcha_image live in the dialog from setDiaLog and share this
            // listener. These cases are reached only after that dialog has been shown, which also
            // sets yanZheng and alertDialog.
            case R.id.queding:
                getCaptcha(yanZheng);

                break;
            case R.id.error:
                alertDialog.dismiss();
                break;
            // Reloading with both memory and disk cache skipped forces a new captcha image for the
            // same uid.
            case  R.id.captcha_image:
                RequestOptions options1 = new RequestOptions();
                options1.skipMemoryCache(true);
                options1.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).load("https://api.captcha-host.example/app/register/getCode.shtml?"+"uid"+"="+ MyApplication.appUid).apply(options1).
                        into(captcha_image);
                break;
            case R.id.binding:
                bundEmail();
                break;
            // Button in the success dialog; leaving early does not stop the pending TIME_CODE
            // messages, which onDestroy removes.
            case R.id.upPosswordLogin:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each request for a code builds a new dialog and replaces alertDialog and yanZheng, so later
     * dismiss calls act on the latest one.
     */
    private void setDiaLog() {
        alertDialog = new AlertDialog.Builder(this).create();
        View view2 = LayoutInflater.from(this).inflate(R.layout.dialog_yanzheng,null);
        alertDialog.setView(view2);
        alertDialog.show();
        yanZheng = view2.findViewById(R.id.yanzheng);

        Button queding = view2.findViewById(R.id.queding);
        queding.setOnClickListener(checkDoubleClickListener);
        captcha_image = view2.findViewById(R.id.captcha_image);
        captcha_image.setOnClickListener(checkDoubleClickListener);
        RequestOptions options1 = new RequestOptions();
        options1.skipMemoryCache(true);
        options1.diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load("https://api.captcha-host.example/app/register/getCode.shtml?"+"uid"+"="+ MyApplication.appUid).apply(options1)
                .into(captcha_image);
        ImageView error = view2.findViewById(R.id.error);
        error.setOnClickListener(checkDoubleClickListener);
    }
    /**
     * 图片验证码校验并发送邮箱验证码
     */
    private void getCaptcha(EditText codeInput) {
        // The user id comes from preferences; the captcha answer and appUid let the server check
        // the image before it sends the email code.
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postSendBundEmail(new SharedPrefreUtils().getUserId(this),
                        number.getText().toString().trim(),
                        codeInput.getText().toString().trim(),MyApplication.appUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        // On "0000" the dialog closes and the resend countdown starts; any other
                        // code only shows the server message and leaves the dialog open for
                        // another try.
                        if (sendPhoneCode.getRetcode().equals("0000")){
                            alertDialog.dismiss();
                            handler.sendEmptyMessage(MSG_CODE);
                            ToastUtils.setToast(BindingEmailActivity.this,sendPhoneCode.getRetmsg());
                        }else {
                            ToastUtils.setToast(BindingEmailActivity.this,sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    private void bundEmail() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postBundEmail(new SharedPrefreUtils().getUserId(this),
                        number.getText().toString().trim(),authCode.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        // The address is saved to preferences only after the server confirms the
                        // bind.
                        if (sendPhoneCode.getRetcode().equals("0000")){
                            setPageDiaLog();
                            new SharedPrefreUtils().saveUserBundEmail(BindingEmailActivity.this,number.getText().toString().trim());
                        }else {
                            ToastUtils.setToast(BindingEmailActivity.this,sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }
    //绑定成功提示框
    private void setPageDiaLog() {
        alertPageDialog = new AlertDialog.Builder(this).create();
        View view4 = LayoutInflater.from(this).inflate(R.layout.dialog_setpassword,null);
        alertPageDialog.setView(view4);
        alertPageDialog.show();
        alertPageDialog.setCanceledOnTouchOutside(false);
        // The first message is handled only after this method returns on the main thread, by which
        // time text_time has been assigned below.
        handler.sendEmptyMessage(TIME_CODE);

        Button upPosswordLogin = view4.findViewById(R.id.upPosswordLogin);
        upPosswordLogin.setOnClickListener(checkDoubleClickListener);
        TextView text_tishi = view4.findViewById(R.id.text_tishi);
        text_tishi.setText("恭喜您绑定邮箱成功");
        upPosswordLogin.setText("确定");
        text_time = view4.findViewById(R.id.text_time);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs for edits to either field, because both watchers point at this activity; each change
     * re-evaluates the bind button from scratch.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If either field is empty, the button is disabled.
        if (!TextUtils.isEmpty(number.getText().toString()) && !TextUtils.isEmpty(authCode.getText().toString())) {
            if (isEmail(number.getText().toString()) && authCode.getText().toString().length()>5) {

                binding.setEnabled(true);
                Drawable drawable= this.getResources().getDrawable(R.drawable.login_shape);
                binding.setBackground(drawable);
            } else {
                binding.setEnabled(false);
                Drawable drawable= this.getResources().getDrawable(R.drawable.login_chushi);
                binding.setBackground(drawable);
            }
        } else {
            binding.setEnabled(false);
            binding.setBackground(this.getResources().getDrawable(R.drawable.login_chushi));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    public  String REGEX_EMAIL = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    public boolean isEmail(String email) {
        return Pattern.matches(REGEX_EMAIL, email);
    }
    @Override
    protected void onResume() {
        super.onResume();
        String night = new SharedPrefreUtils().getNight(this);
        if (night != null && night.length() > 0){
            night(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown messages so neither tick touches views or calls finish after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        if (mWindowManager!=null){
            try {
                mWindowManager.removeViewImmediate(mNightView);
            }catch (Exception e){ }
        }
        mNightView = null;
        mWindowManager = null;
    }

    public static void night(Context context) {
        // The overlay is created once and reused until onDestroy clears the static fields. It is
        // black at alpha 0xAA and added as unfocusable and untouchable, so input still reaches the
        // form.
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);

        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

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
}
