/*
 * First step of changing the bound email: verifies the currently bound address before a new one
 * can be entered. The flow matches the next screen: the resend button checks the address and opens
 * an image-captcha dialog. Confirming the captcha requests a code and starts a countdown that
 * keeps the button locked. The next-step button is enabled only when both inputs are filled
 * correctly. On success it registers this screen by name and opens EmailNewActivity. A static
 * overlay dims the window when the night setting is present.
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

public class EmailOldActivity extends BaseActivity implements TextWatcher {
    private Button nextStep;
    private EditText number;
    private EditText code;
    private Button nullPassword;
    private EditText yanZheng;
    private AlertDialog alertDialog;
    private ImageView captcha_image;
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Message what value used only by the countdown Handler below.
     */
    private int MSG_CODE = 0x111;
    /**
     * Countdown length in ticks; set back to 120 after each successful code request, and the
     * button unlocks when it reaches 0.
     */
    private int limitTime = 120;
    /**
     * Shared across all instances of this class because both fields are static; night() fills them
     * and onDestroy empties them.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;
    @Override
    public int getLayout() {
        return R.layout.activity_femail_change;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        // This listener is reused for the dialog's views as well, and onCheckDoubleClick
        // dispatches every click on the view id.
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
        // Both fields report to this activity, so a change to either one reruns the check in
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
            // These ids exist only inside the dialog layout, so they arrive only after setDiaLog
            // has set yanZheng and captcha_image.
            case R.id.queding:
                getCaptcha(yanZheng);
                break;
            case R.id.captcha_image:
                // Caching is turned off in both layers because the captcha address is fixed; a
                // cached copy would show the same picture again on tap.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(true);
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this).load("https://api.doctorapp.example/app/register/getCode.shtml?uid=" + MyApplication.appUid).apply(options).into(captcha_image);
                break;
            case R.id.nullPassword:
                // An address made only of spaces trims to empty and gets the toast rather than the
                // dialog.
                if (number == null || number.getText().toString().trim().length() <= 0) {
                    ToastUtils.setToast(this, "请输入邮箱号码");
                } else {
                    setDiaLog();
                }
                break;
        }
    }

    /**
     * Sends the trimmed old address, the code exactly as typed and the stored user id. The
     * next-step button that calls it is enabled by onTextChanged.
     */
    private void upCode() {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postOldEmail(number.getText().toString().trim(),
                        code.getText().toString(),
                        new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        // A return code of 0000 is the only success case; otherwise the server
                        // message is shown and nothing else changes.
                        if (sendPhoneCode.getRetcode().equals("0000")) {
                            // The name registered here is the one EmailSuccessActivity later
                            // closes, so both strings must stay identical.
                            MyApplication.addDestoryActivity(EmailOldActivity.this, "EmailOldActivity");
                            startActivity(new Intent(EmailOldActivity.this, EmailNewActivity.class));
                        } else {
                            ToastUtils.setToast(EmailOldActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    /**
     * A new dialog is built on every call, overwriting alertDialog, yanZheng and captcha_image;
     * the confirm click and the success callback use whichever was built last.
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
        // Loads the captcha for MyApplication.appUid, the same uid getCaptcha sends, so the server
        // can pair the answer with this image.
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
     * Posts the user id, the trimmed address, the trimmed captcha answer and appUid to request a
     * code for the old address.
     */
    private void getCaptcha(EditText yanzheng) {
        RetrofitUtils.getInstance()
                .getLoginfarmerService()
                .postSendOldEmail(new SharedPrefreUtils().getUserId(this), number.getText().toString().trim(), yanzheng.getText().toString().trim(), MyApplication.appUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        if (sendPhoneCode.getRetcode().equals("0000")) {
                            alertDialog.dismiss();
                            // Resetting first means a second successful request starts the
                            // countdown again from the full count.
                            limitTime = 120;
                            handler.sendEmptyMessage(MSG_CODE);
                        } else {
                            ToastUtils.setToast(EmailOldActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: a non-empty address with a five-character code leaves the button disabled; at
        // exactly six characters it is enabled, and at seven it is disabled again.
        if (number.getText().toString().length() > 0 && code.getText().toString().length() == 6) {
            nextStep.setEnabled(true);
            Drawable login_shape = getResources().getDrawable(R.drawable.login_shape);
            // The drawable changes together with the enabled state so the button looks active only
            // when it can be pressed.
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
        // Any non-empty night value stored as a string adds the overlay, rechecked on every
        // resume.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only countdown messages are removed, so no tick can update nullPassword after
        // destruction.
        handler.removeMessages(MSG_CODE);
        if (null != mWindowManager && mWindowManager != null) {
            try {
                // Detaching can fail if the overlay was never added; the exception is ignored.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
                //不做处理
            }
        }
        // Both statics are cleared, so the next night() creates a new overlay from a live context.
        mNightView = null;
        mWindowManager = null;
    }

    /**
     * The overlay view is created once per null state and added as a full-screen application
     * window. Its no-focus and no-touch flags let all input reach the activity underneath.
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
            // Called on each resume, so the view may already be attached; the resulting exception
            // is dropped.
            mWindowManager.addView(mNightView, layoutParams);
        } catch (Exception e) {
            //不做处理
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Decrement first, then either schedule the next tick in one second while showing the
            // count on the disabled button, or at 0 re-enable the button with the retry text and
            // stop.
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
