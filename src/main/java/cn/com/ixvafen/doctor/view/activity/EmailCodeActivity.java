/*
 * Verifies an email address with a six-character code in two steps. The getAuthCode button opens a
 * dialog with a captcha image; its confirm button posts the address, the typed captcha, the app
 * uid and the user id, and on "0000" it closes the dialog and starts a handler countdown that
 * keeps getAuthCode disabled. The send button, enabled only while the code field holds exactly six
 * characters, posts the address and code; on "0000" it forwards the email and the "change" extra
 * to SetPasswordEmailActivity. Other replies show the server's retmsg, and onResume adds and
 * onDestroy removes a static night overlay.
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

public class EmailCodeActivity extends BaseActivity implements TextWatcher {
    private String email;
    private TextView text_email;
    private EditText checkCode;
    private Button getAuthCode;
    private Button send;
    private CheckDoubleClickListener checkDoubleClickListener;
    private EditText yanZheng;
    private ImageView captcha_image;
    private String change;
    /**
     * The message code for countdown ticks; onDestroy removes any still pending.
     */
    private int MSG_CODE = 0x111;
    /**
     * Seconds left on the resend countdown; reset to 120 when it ends so the next round starts
     * fresh.
     */
    private int limitTime = 120;
    /**
     * Each MSG_CODE tick decrements limitTime and, while it stays positive, reposts itself one
     * second later and relabels the button. sendCode sends the first tick with no delay, so the
     * labels run 119, 118, down to 1, and the tick that reaches 0 re-enables the button and resets
     * the counter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE) {
                limitTime--;
                if (limitTime > 0) {
                    handler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    getAuthCode.setText(limitTime + "s后重发");
                    getAuthCode.setEnabled(false);
                } else {
                    limitTime = 120;
                    getAuthCode.setEnabled(true);
                    getAuthCode.setText("重新获取");
                }
            }
        }
    };
    private AlertDialog alertDialog;
    private EditText code;

    @Override
    public int getLayout() {
        return R.layout.activity_you_xiang_code;
    }

    @Override
    protected void initData() {
        email = getIntent().getStringExtra("email");
        String subPhone = email.length() > 9
                ? email.substring(0,3)+"******"+email.substring(9,email.length())
                : email;
        text_email.setText(subPhone);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        checkCode = (EditText) findViewById(R.id.code);
        checkCode.setHint("请输入验证码");
        text_email= (TextView) findViewById(R.id.text_email);
        getAuthCode = (Button) findViewById(R.id.getAuthCode);
        getAuthCode.setOnClickListener(checkDoubleClickListener);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(checkDoubleClickListener);
        checkCode.addTextChangedListener(this);
        change = getIntent().getStringExtra("change");
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getAuthCode:
                setDiaLog();
                break;
            case R.id.send:
                checkCode();
                break;
            // captcha_image and queding live in the dialog but share this listener, so their
            // clicks arrive here; tapping the image reloads the captcha with both Glide caches
            // skipped, so a new image is fetched instead of the cached one.
            case R.id.captcha_image:
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(true);
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this)
                        .load("https://api.doctor-app.example/app/register/getCode.shtml?uid=" + MyApplication.appUid)
                        .apply(options)
                        .into(captcha_image);
                break;
            // Reachable only after setDiaLog has built the dialog, which sendCode needs for
            // yanZheng and alertDialog.
            case R.id.queding:
                sendCode();
                break;
        }
    }

    private void setDiaLog() {
        // A fresh dialog is built on each click, replacing alertDialog and the yanZheng and
        // captcha_image references that sendCode and the reload case read.
        alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_yanzheng, null);
        alertDialog.setView(view);
        alertDialog.show();
        yanZheng = (EditText) view.findViewById(R.id.yanzheng);
        yanZheng.setHint("验证码");
        Button queding = (Button) view.findViewById(R.id.queding);
        queding.setOnClickListener(checkDoubleClickListener);
        captcha_image = (ImageView) view.findViewById(R.id.captcha_image);
        captcha_image.setOnClickListener(checkDoubleClickListener);
        // The captcha URL is the same on every load for a given uid, so a cached image would never
        // change; skipping both caches forces a new request.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this)
                .load("https://api.doctor-app.example/app/register/getCode.shtml?uid=" + MyApplication.appUid)
                .apply(options)
                .into(captcha_image);

        ImageView error = (ImageView) view.findViewById(R.id.error);
        // The close icon only dismisses the dialog; no request is sent and the countdown is not
        // started.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void sendCode() {
        // Requests the emailed code, passing the captcha typed in the dialog with
        // MyApplication.appUid (the same uid the captcha URL used) and the stored user id.
        RetrofitUtils.getInstance().getLoginfarmerService().
                postAuthEmailCode(email, yanZheng.getText().toString(), MyApplication.appUid, new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode regist) {
                        if (regist.getRetcode().equals("0000")) {
                            // Starts the countdown at once; the handler then keeps it going until
                            // limitTime reaches 0.
                            handler.sendEmptyMessage(MSG_CODE);
                            alertDialog.dismiss();
                        }else{
                              ToastUtils.setToast(EmailCodeActivity.this,regist.getRetmsg());
                        }
                    }
                });
    }

    private void checkCode() {
        // This request carries only the address from the intent and the typed code, with no uid or
        // user id.
        RetrofitUtils.getInstance().getLoginfarmerService().
                postVerifyEmailNotLog(email, checkCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode regist) {
                        if (regist.getRetcode().equals("0000")) {
                            Intent intent = new Intent(EmailCodeActivity.this, SetPasswordEmailActivity.class);
                            intent.putExtra("email", email);
                            intent.putExtra("change", change);
                            MyApplication.addDestoryActivity(EmailCodeActivity.this, "EmailCodeActivity");
                            startActivity(intent);
                        } else {
                            ToastUtils.setToast(EmailCodeActivity.this, regist.getRetmsg());
                        }
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Exactly six characters enable send; 5 or 7 both disable it. s is the code field's text,
        // since this watcher is attached only there.
        int length = s.length();
        if (length == 6) {
            send.setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.login_shape);
            send.setBackground(drawable);
        } else {
            send.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.login_chushi);
            send.setBackground(drawable);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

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
     * Static, so shared by every EmailCodeActivity instance; created by night() and cleared in
     * onDestroy.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler no longer relabels buttons after the
        // activity is destroyed.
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

    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The overlay takes neither focus nor touches, so the code field and buttons beneath it
        // keep working; an exception from addView, such as on a repeat resume, is dropped.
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
