/*
 * Second step of changing the bound email. The user enters the new address, requests a code
 * through an image-captcha dialog, and then submits the address with the code. The resend button
 * opens the dialog; a confirmed captcha posts the request and starts a Handler countdown that
 * locks the button. The next-step button is enabled by the text watcher on both inputs. On success
 * it registers this screen by name, opens EmailSuccessActivity and stores the new address. A
 * static overlay dims the window while the night setting is present.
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

public class EmailNewActivity extends BaseActivity implements TextWatcher {
    private Button nextStep;
    private EditText number;
    private EditText code;
    private Button nullPassword;
    private AlertDialog alertDialog;
    private EditText yanZheng;
    private ImageView captcha_image;
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * The what value that marks countdown ticks; the same message both starts the countdown and
     * keeps it going.
     */
    private int MSG_CODE = 0x111;
    /**
     * Seconds left before another code may be requested. It is reset to 120 after each successful
     * request and drops by one per tick, so the button first shows 119 and unlocks at 0.
     */
    private int limitTime = 120;
    /**
     * Static, so one overlay view and its WindowManager are shared by every instance of this
     * class; night() sets both and onDestroy clears both.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;

    @Override
    public int getLayout() {
        return R.layout.activity_email_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        // The same listener instance is later attached to the dialog's confirm and image views
        // too, and every click it receives is handled by id in onCheckDoubleClick.
        this.checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        nextStep = (Button) findViewById(R.id.nextStep);
        nextStep.setOnClickListener(checkDoubleClickListener);
        number = (EditText) findViewById(R.id.number);
        number.setHint("请输入邮箱号码");
        code = (EditText) findViewById(R.id.code);
        code.setHint("请输入验证码");
        nullPassword = (Button) findViewById(R.id.nullPassword);
        nullPassword.setOnClickListener(checkDoubleClickListener);
        // Both inputs report to this activity, so editing either one re-checks the pair in
        // onTextChanged.
        number.addTextChangedListener(this);
        code.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.nextStep:
                upCode();
                break;
            // The confirm and image ids come from the dialog layout, so these two cases can only
            // fire after setDiaLog has assigned yanZheng and captcha_image.
            case R.id.queding:
                getCaptcha(yanZheng);
                break;
            case R.id.captcha_image:
                // Memory and disk caching are off because the captcha address never changes; with
                // caching, a tap would redisplay the old image instead of fetching a new one.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(true);
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).load("https://api.doctorapp.example/app/register/getCode.shtml?uid=" + MyApplication.appUid).apply(options).into(captcha_image);
                break;
            case R.id.nullPassword:
                // Trimming makes an address of only spaces count as empty, so it shows the toast
                // instead of opening the dialog.
                if (number == null || number.getText().toString().trim().length() <= 0) {
                    ToastUtils.setToast(this, "请输入邮箱号码");
                } else {
                    setDiaLog();
                }
                break;
        }
    }

    /**
     * Posts the trimmed address, the code as typed and the stored user id. It is reached only
     * through the next-step button, which onTextChanged enables.
     */
    private void upCode() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postNewEmail(number.getText().toString().trim(),
                        code.getText().toString(),
                        new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        // Only the return code 0000 counts as success; anything else shows the
                        // server's message and leaves the screen unchanged.
                        if (sendPhoneCode.getRetcode().equals("0000")) {
                            // This name must match the one EmailSuccessActivity passes to
                            // MyApplication.destoryActivity, or this screen stays open behind it.
                            MyApplication.addDestoryActivity(EmailNewActivity.this, "EmailNewActivity");
                            startActivity(new Intent(EmailNewActivity.this, EmailSuccessActivity.class));
                            new SharedPrefreUtils().saveUserBundEmail(EmailNewActivity.this, number.getText().toString().trim());
                        } else {
                            ToastUtils.setToast(EmailNewActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    /**
     * Each call builds a fresh dialog and replaces alertDialog, yanZheng and captcha_image, so
     * later clicks and the success callback act on the newest dialog.
     */
    private void setDiaLog() {
        alertDialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_yanzheng, null);
        alertDialog.setView(inflate);
        alertDialog.show();
        yanZheng = (EditText) inflate.findViewById(R.id.yanzheng);
        yanZheng.setHint("验证码");
        Button queding = (Button) inflate.findViewById(R.id.queding);
        queding.setOnClickListener(checkDoubleClickListener);
        captcha_image = (ImageView) inflate.findViewById(R.id.captcha_image);
        captcha_image.setOnClickListener(checkDoubleClickListener);
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        // The image is fetched for MyApplication.appUid, and getCaptcha sends the same uid, which
        // ties the typed answer to this image.
        Glide.with(this).load("https://api.doctorapp.example/app/register/getCode.shtml?uid=" + MyApplication.appUid).apply(options).into(captcha_image);
        ImageView error = (ImageView) inflate.findViewById(R.id.error);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Requests a code for the address, sending the user id, the trimmed address, the captcha
     * answer as typed (untrimmed) and appUid.
     */
    private void getCaptcha(EditText yanzheng) {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postSendNewEmail(new SharedPrefreUtils().getUserId(this), number.getText().toString().trim(), yanzheng.getText().toString(), MyApplication.appUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        if (sendPhoneCode.getRetcode().equals("0000")) {
                            alertDialog.dismiss();
                            // Resetting before the first message restarts a full countdown even if
                            // an earlier one had ended at 0.
                            limitTime = 120;
                            handler.sendEmptyMessage(MSG_CODE);
                        } else {
                            ToastUtils.setToast(EmailNewActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (number.getText().toString().length() > 0 && code.getText().toString().length() == 6) {
            nextStep.setEnabled(true);
            Drawable login_shape = getResources().getDrawable(R.drawable.login_shape);
            // The background is swapped together with the enabled flag, so the button's look
            // always matches its state.
            nextStep.setBackground(login_shape);
        } else {
            nextStep.setEnabled(false);
            Drawable login_shape = getResources().getDrawable(R.drawable.login_chushi);
            nextStep.setBackground(login_shape);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The night setting is read as a string, and any non-empty value adds the overlay. The
        // check is repeated on every resume.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the Handler no longer updates nullPassword once the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (null != mWindowManager && mWindowManager != null) {
            try {
                // Failures here, such as when the overlay was never added, are swallowed.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
                //不做处理
            }
        }
        // Clearing both statics makes the next night() call build a new overlay from its own
        // context instead of reusing this one.
        mNightView = null;
        mWindowManager = null;
    }

    /**
     * Creates the overlay once and adds it as a full-screen application window. Because it is
     * neither focusable nor touchable, input passes through to the activity beneath, and the
     * translucent format lets the background's alpha show that activity.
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
            // addView runs on every call, so after a second resume the overlay may already be
            // attached; any exception raised here is ignored.
            mWindowManager.addView(mNightView, layoutParams);
        } catch (Exception e) {
            //不做处理
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick decrements first. Above 0 it reschedules itself one second later and shows
            // the count on the disabled button; at 0 it re-enables the button with the retry text
            // and schedules nothing more.
            if (msg.what == MSG_CODE){
                limitTime--;
                if (limitTime>0){
                    handler.sendEmptyMessageDelayed(MSG_CODE,1000);
                    nullPassword.setText(limitTime+"s后重发");
                    nullPassword.setEnabled(false);
                }else {
                    nullPassword.setEnabled(true);
                    nullPassword.setText("重新获取");
                }
            }
        }
    };
}
