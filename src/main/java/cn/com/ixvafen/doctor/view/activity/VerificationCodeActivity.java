/*
 * Runs a phone verification step: the phone number from the starting intent is shown masked, and
 * the confirm button is enabled only for a six-character code. Confirming posts the phone and code
 * to the login service and opens SetPasswordActivity when the retcode is "0000". Asking for a new
 * code first opens a dialog with an image captcha. A correct captcha starts a once-per-second
 * Handler countdown that keeps the resend button disabled. A static translucent overlay is added
 * in onResume whenever a night setting is stored, and it is removed in onDestroy.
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
 * 验证码
 */
public class VerificationCodeActivity extends BaseActivity implements TextWatcher {
    @Override
    public int getLayout() {
        return R.layout.activity_yan_zheng_ma;
    }

    /**
     * Taken from the "username" entry of the "bundle" extra; it is sent with both the code check
     * and the captcha check and is forwarded to SetPasswordActivity.
     */
    private String phone;
    private TextView phoneNum;
    private Button nullPassword;
    private EditText code;
    private Button confirm;
    private TextView erron;
    /**
     * This and yanZheng belong to the dialog built by setDiaLog and stay null until it has been
     * opened once; the captcha_image and queding click cases depend on that.
     */
    private ImageView captcha_image;
    private EditText yanZheng;
    /**
     * Each setDiaLog call builds a new dialog and overwrites this reference; getCaptcha dismisses
     * whichever dialog is current.
     */
    private AlertDialog alertDialog;
    /**
     * A single listener serves the screen buttons and the dialog views, so all of their clicks
     * arrive in onCheckDoubleClick.
     */
    private CheckDoubleClickListener checkDoubleClickListener;

    //夜间模式遮罩
    private static TextView mNightView = null;
    //定义WindowManager对象
    private static WindowManager mWindowManager;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the "bundle" extra or its "username" entry is missing, a NullPointerException follows
        // here or on the next line.
        Bundle bundle = intent.getBundleExtra("bundle");
        phone = bundle.getString("username");
        // Needs at least 11 characters, otherwise substring throws; for an 11-character number,
        // characters 0–2 and 9–10 stay visible and six asterisks cover characters 3–8.
        String phoneKong = phone.substring(0, 3) + "******" + phone.substring(9, 11);
        phoneNum.setText(phoneKong);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener=new CheckDoubleClickListener(this);
        ((FrameLayout) findViewById(R.id.back)).setOnClickListener(checkDoubleClickListener);
        phoneNum = (TextView) findViewById(R.id.phoneNum);
        nullPassword = (Button) findViewById(R.id.nullPassword);
        nullPassword.setOnClickListener(checkDoubleClickListener);
        code = (EditText) findViewById(R.id.code);
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(checkDoubleClickListener);
        code.addTextChangedListener(this);
        erron = (TextView) findViewById(R.id.erron);
        TextView text = findViewById(R.id.text);
        // The caption comes from the caller's "text" extra, so the same screen can serve different
        // flows.
        text.setText(getIntent().getStringExtra("text"));
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.nullPassword:
                setDiaLog();
                break;
            case R.id.confirm:
                upCode();
                break;
            // Tapping the captcha picture fetches it again; memory and disk caching are both off,
            // so the unchanged URL gives a fresh image instead of the cached one.
            case R.id.captcha_image:
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.skipMemoryCache(true);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this)
                        .load("https://api.backend.example/app/register/getCode.shtml?uid=" + MyApplication.appUid)
                        .apply(requestOptions)
                        .into(captcha_image);
                break;
            case R.id.queding:
                getCaptcha(yanZheng);
                break;
        }
    }

    /**
     * Message id shared by getCaptcha, which starts the countdown, and the handler, which
     * continues it.
     */
    private int MSG_CODE = 0x111;

    //此处我需要用到handle对其进行更新UI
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
                    // Reset so that the next successful captcha starts a full countdown again.
                    limitTime = 120;
                    nullPassword.setEnabled(true);
                    nullPassword.setText("重新获取");
                }
            }
        }
    };

    //定义限制时间
    private int limitTime = 120;

    /**
     * Submits the typed code together with the phone. Results arrive on the main thread, so the
     * views can be updated directly.
     */
    private void upCode() {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postUpCode(phone, code.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        String code = sendPhoneCode.getRetcode();
                        if (code.equals("0000")) {
                            Intent intent = new Intent(VerificationCodeActivity.this, SetPasswordActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("tag", getIntent().getStringExtra("tag"));
                            startActivity(intent);
                            MyApplication.addDestoryActivity(VerificationCodeActivity.this, "VerificationCodeActivity");
                        } else {
                            // Failures keep the user on this screen and show the server's message
                            // in the error label.
                            erron.setText(sendPhoneCode.getRetmsg());
                            erron.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //对话框
    private void setDiaLog() {
        // Inflated without a parent because the dialog becomes the owner of this view.
        alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_yanzheng, null);
        alertDialog.setView(view);
        alertDialog.show();
        yanZheng = view.findViewById(R.id.yanzheng);
        Button queding = view.findViewById(R.id.queding);
        queding.setOnClickListener(checkDoubleClickListener);
        captcha_image = view.findViewById(R.id.captcha_image);
        captcha_image.setOnClickListener(checkDoubleClickListener);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        // Loads the first captcha as soon as the dialog opens, with the same no-cache options as
        // the refresh case.
        Glide.with(this)
                .load("https://api.backend.example/app/register/getCode.shtml?uid=" + MyApplication.appUid)
                .apply(requestOptions)
                .into(captcha_image);
        ImageView erroy = view.findViewById(R.id.error);
        erroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Checks the typed captcha against the app uid and phone. Only on a "0000" retcode is the
     * dialog closed and the resend countdown started; otherwise the server message is toasted.
     */
    private void getCaptcha(EditText yanZheng) {
        RetrofitUtils.getInstance().getLoginfarmerService().getCaptcha(yanZheng.getText().toString(), MyApplication.appUid, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CaptchaBean>(this) {
                    @Override
                    public void onNext(CaptchaBean captchaBean) {
                        if (captchaBean.getRetcode().equals("0000")) {
                            alertDialog.dismiss();
                            handler.sendEmptyMessage(MSG_CODE);
                        } else {
                            ToastUtils.setToast(VerificationCodeActivity.this, captchaBean.getRetmsg());
                        }
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Exactly six characters enable confirm and switch its background; any other length,
        // longer or shorter, disables it again.
        if (s.length() == 6) {
            confirm.setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.login_shape);
            confirm.setBackground(drawable);
        } else {
            confirm.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.login_chushi);
            confirm.setBackground(drawable);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //开启了夜间模式时加上遮罩
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown messages so the handler stops touching this activity's views
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (mWindowManager != null) {
            // Removal errors are ignored, for example when the overlay was never attached.
            try {
                //移除遮罩
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            // Clearing both statics makes the next night() call build a new overlay with the new
            // context.
            mNightView = null;
            mWindowManager = null;
        }
    }

    /**
     * The overlay view is kept in a static field and created only once, while the WindowManager is
     * fetched again on every call. Because onResume calls this each time, later adds of an already
     * attached view throw and are swallowed here.
     */
    public static void night(Context context) {
        if (mNightView == null) {

            //实例化遮罩对象
            mNightView = new TextView(context);
            //遮罩背景为半透明黑色
            mNightView.setBackgroundColor(0xAA000000);
        }
        //得到系统服务
        mWindowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        //定义布局参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                //宽为MATCH_PARENT,即填充父控件
                WindowManager.LayoutParams.MATCH_PARENT,
                //高为MATCH_PARENT,即填充父控件
                WindowManager.LayoutParams.MATCH_PARENT,
                //类型为普通应用窗口
                WindowManager.LayoutParams.TYPE_APPLICATION,
                //设置Flag，可通过点击穿透等
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                //像素格式为半透明
                PixelFormat.TRANSLUCENT);
        //将遮罩视图加入WindowManager中
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {
        }
    }
}
