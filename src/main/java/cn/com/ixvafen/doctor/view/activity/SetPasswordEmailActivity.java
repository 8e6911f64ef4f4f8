/*
 * Lets a user who verified by email set a new password; the email comes from the launching Intent,
 * and both EditTexts use this activity as their TextWatcher. Confirm posts the email and both
 * entries to the email password-update call. On a "0000" retcode a dialog opens, and a Handler
 * counts down about five seconds before opening LoginActivity and closing the registered email
 * screens. The dialog button cuts this short, and when the "change" extra equals "change" it only
 * closes those screens and this one. A static dimming overlay is added in onResume when a night
 * setting is stored and removed in onDestroy.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import com.gyf.barlibrary.ImmersionBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPasswordEmailActivity extends BaseActivity implements TextWatcher {
    private Button confirm;
    private String email;
    private String newPw1, newPw2;
    private EditText password1, password2;
    private AlertDialog alertDialog;
    private String change;
    private CheckDoubleClickListener checkDoubleClickListener;
    private TextView text_time;
    /**
     * TIME_CODE is the countdown message id; limitTime starts at 6 and is only ever decremented.
     */
    private int TIME_CODE = 0x0111;
    private int limitTime = 6;

    /**
     * Each tick lowers limitTime and reschedules itself one second later while the value stays
     * positive. The first tick, sent from setDiaLog, shows 5, and the sixth tick, about five
     * seconds later, reaches 0, registers this screen for destoryActivity and opens LoginActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_CODE) {
                limitTime--;
                // 限时到了就跳入登录界面
                if (limitTime > 0) {
                    handler.sendEmptyMessageDelayed(TIME_CODE, 1000);
                } else if (limitTime == 0) {
                    Intent intent = new Intent(SetPasswordEmailActivity.this, LoginActivity.class);
                    MyApplication.addDestoryActivity(SetPasswordEmailActivity.this, "SetPasswordEmailActivity");
                    MyApplication.destoryActivity("LoginActivity");
                    MyApplication.destoryActivity("SetPasswordEmailActivity");
                    MyApplication.destoryActivity("EmailActivity");
                    MyApplication.destoryActivity("EmailCodeActivity");
                    startActivity(intent);
                }
                // This runs on every tick, including the one that reaches 0. text_time is already
                // set because setDiaLog assigns it before the queued tick is handled.
                text_time.setText(limitTime + "");
            }
        }
    };


    @Override
    protected void initData() {
        email = getIntent().getStringExtra("email");
        Log.i("tag", "email" + email);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        confirm = findViewById(R.id.confirm);
        password1 = findViewById(R.id.password1);
        password2 = findViewById(R.id.password2);
        //监听EditText的文字变化
        password1.addTextChangedListener(this);
        password2.addTextChangedListener(this);

        confirm.setOnClickListener(checkDoubleClickListener);
        // change is read here rather than in initData; onCheckDoubleClick compares it with
        // "change" when the dialog button is pressed.
        change = getIntent().getStringExtra("change");

    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_password_email;
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                SetPasswordEmailActivity.this.finish();
                break;
            case R.id.confirm://确定
                upPwdNotLogin();
                break;
            case R.id.upPosswordLogin://修改完密码确定
                // Stopping the countdown here keeps the button and a later tick from both
                // navigating.
                handler.removeCallbacksAndMessages(null);
                if (change.equals("change")) {
                    MyApplication.destoryActivity("EmailActivity");
                    MyApplication.destoryActivity("EmailCodeActivity");
                    this.finish();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    MyApplication.addDestoryActivity(this, "SetPasswordEmailActivity");
                    MyApplication.destoryActivity("LoginActivity");
                    MyApplication.destoryActivity("SetPasswordEmailActivity");
                    MyApplication.destoryActivity("EmailActivity");
                    MyApplication.destoryActivity("EmailCodeActivity");
                    startActivity(intent);
                }

                break;


        }
    }

    //未登录状态下修改密码
    private void upPwdNotLogin() {
        // The request runs on the io scheduler and its reply is handled on the main thread. Only
        // the retcode "0000" shows the success dialog; any other code is shown in a toast.
        RetrofitUtils.getInstance().getLoginfarmerService().postUpPwdEmNotLog(email, newPw1, newPw2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<SendPhoneCode>(this) {
            @Override
            public void onNext(SendPhoneCode phoneCode) {
                if (phoneCode.getRetcode().equals("0000")) {
                    setDiaLog();
                } else {
                    ToastUtils.setToast(SetPasswordEmailActivity.this, phoneCode.getRetcode());
                }
            }
        });
    }
    private void setDiaLog() {
        // The dialog is shown and then the first countdown tick is queued. That message is handled
        // on a later main-looper turn, after text_time below has been assigned.
        alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_setpassword, null);
        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        handler.sendEmptyMessage(TIME_CODE);
        Button button = (Button) view.findViewById(R.id.upPosswordLogin);
        button.setOnClickListener(checkDoubleClickListener);
        text_time = (TextView) view.findViewById(R.id.text_time);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        newPw1 = password1.getText().toString();
        newPw2 = password2.getText().toString();
        // If either field is empty, the button is disabled.
        if (!TextUtils.isEmpty(newPw1) && !TextUtils.isEmpty(newPw2)) {
            // The button is enabled only when both entries are longer than five characters and
            // equal. "abc123"/"abc123" enables it, while "abc123"/"abc124" or "abc12"/"abc12"
            // disables it.
            if (newPw1.length() > 5 && newPw2.length() > 5 && newPw1.equals(newPw2)) {
                confirm.setEnabled(true);
                Drawable drawable = getResources().getDrawable(R.drawable.login_shape);
                confirm.setBackground(drawable);
            } else {
                confirm.setEnabled(false);
                Drawable drawable = getResources().getDrawable(R.drawable.login_chushi);
                confirm.setBackground(drawable);
            }
        } else {
            confirm.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.login_chushi);
            confirm.setBackground(drawable);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Removes characters in 0x4E00–0x9FFF, the CJK Unified Ideographs block, from whichever
        // field changed. Each delete runs the watchers again, so onTextChanged re-evaluates the
        // trimmed text.
        if (editable.length() > 0) {
            for(int i = 0; i < editable.length(); ++i) {
                char charAt = editable.charAt(i);
                if (charAt >= 0x4E00 && charAt <= 0x9FFF) {
                    editable.delete(i, i + 1);
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty stored night value adds the dimming overlay on every resume.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending ticks keeps a destroyed screen from starting LoginActivity.
        handler.removeCallbacksAndMessages(null);
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (mWindowManager != null) {//移除夜间模式遮罩
            // Removal failures are ignored and the static fields are cleared, so the next night()
            // call builds a new overlay.
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
    }
    /**
     * These static fields are shared by all instances of this activity and are separate from the
     * fields of the same name in SetPasswordActivity.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager = null;
    /**
     * Builds the overlay once: full-screen black with alpha 0xAA (170 of 255), not focusable and
     * not touchable, so input passes through. addView on a view that is already attached throws
     * and is ignored, which leaves a single overlay.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }
}
