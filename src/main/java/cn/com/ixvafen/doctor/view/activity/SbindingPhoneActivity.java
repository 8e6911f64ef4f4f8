/*
 * Binds a phone number to an account during third-party sign-in. The user enters a number and
 * passes a slider captcha shown through AdManager to request an SMS code, then taps bind. The
 * bind-status reply then does one of three things: it shows a message, forwards the number, code
 * and incoming extras to SetPasswordActivity, or completes a first-time binding that saves the
 * returned user through SharedPrefreUtils. One Handler runs two countdowns, told apart by message
 * code: the resend timer on the code button and the close timer in the success dialog. The close
 * timer ends by closing LoginHomeActivity, posting a RefreshEvent and finishing. A static
 * translucent overlay is added in onResume when a night value is stored, and removed in onDestroy.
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
import cn.com.ixvafen.doctor.bean.LoginBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.bean.ThreeBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.dialog.AdManager;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.luozm.captcha.Captcha;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered as the TextWatcher of both input fields, so an edit in either one re-runs the
 * bind-button check in onTextChanged.
 */
public class SbindingPhoneActivity extends BaseActivity implements TextWatcher {
    private EditText number, authCode, yanZheng;
    private Button getAuthCode, binding;
    private CheckDoubleClickListener checkDoubleClickListener;
    private String userMap, type;
    private Map<String, String> map;
    /**
     * Seconds left before the code button is enabled again; set to 120 on each successful SMS send
     * and counted down by the handler.
     */
    private int limitTime = 120;
    /**
     * MSG_CODE and TIME_CODE let the single handler tell the resend countdown apart from the
     * success-dialog countdown.
     */
    private int MSG_CODE = 0X111;
    private int TIME_CODE = 0X112;
    private TextView text_time;
    private ImageView captcha_image;
    /**
     * Seconds shown in the success dialog before the screen closes itself; nothing resets it after
     * it reaches zero.
     */
    private int time = 6;
    private AdManager adManager;

    @Override
    public int getLayout() {
        return R.layout.activity_sbinding_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        userMap = getIntent().getStringExtra("userMap");
        type = getIntent().getStringExtra("type");
        // firstThirdBinding reads the "name" and "iconurl" entries of this map, so the extra must
        // be present when that path runs.
        map = (Map<String, String>) getIntent().getSerializableExtra("map");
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
    protected void initData() {
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Some ids handled here belong to views inflated inside the dialogs rather than the main
        // layout, since those views share the same click listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getAuthCode:
                // The captcha is shown only for a number that passes isMobileNO, and the SMS
                // request is sent only from the captcha's success callback.
                if (number.getText().toString().length() > 0 && isMobileNO(number.getText().toString())) {
                    adManager = new AdManager(SbindingPhoneActivity.this);
                    adManager.setOverScreen(true);
                    adManager.showAdDialog(-11);
                    adManager.captCha.setCaptchaListener(new Captcha.CaptchaListener() {
                        @Override
                        public String onAccess(long time) {
                            // The captcha dialog is closed before the code is requested; a
                            // successful request then starts the resend countdown.
                            adManager.dismissAdDialog();
                            getSmsCode(number.getText().toString(), "0", "");
                            return "验证通过";
                        }

                        @Override
                        public String onFailed(int count) {
                            // count is the number of failures so far, so after the first failure
                            // the message reports 3 - 1 = 2 remaining tries.
                            return "验证失败，您还有" + (3 - count) + "次机会，请点击刷新按钮，刷新验证码。";
                        }

                        @Override
                        public String onMaxFailed() {
                            // After the third failure the refresh control is disabled, so the
                            // captcha cannot be retried in this dialog.
                            adManager.refresh_layout.setEnabled(false);
                            return "您已三次验证失败，将不能继续操作！";
                        }
                    });
                } else {
                    ToastUtils.setToast(this, "请输入正确手机号");
                }
                break;
            case R.id.binding:
                getUserPhoneIsBind();
                break;
            case R.id.queding:
                getCaptcha(yanZheng);
                break;
            case R.id.error:
                // The error icon in the picture-code dialog closes that dialog without submitting
                // anything.
                alertDialog.dismiss();
                break;
            case R.id.upPosswordLogin:
                // Pending messages are dropped first, so the TIME_CODE countdown cannot also reach
                // zero and repeat the close steps below.
                handler.removeCallbacksAndMessages(null);
                MyApplication.destoryActivity("LoginHomeActivity");
                EventBus.getDefault().post(new RefreshEvent(0, "城市"));
                finish();
                break;
            default:
                break;
        }
    }

    //判断手机是否绑定过
    private void getUserPhoneIsBind() {
        // The request runs on an IO thread and the reply arrives on the main thread, so the
        // callback can update views directly.
        RetrofitUtils.getInstance().getLoginfarmerService().postJudgeBind(number.getText().toString().trim(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ThreeBean>(this) {
                    @Override
                    public void onNext(ThreeBean threeBean) {
                        super.onNext(threeBean);
                        // Only a "0000" retcode counts as success; any other code shows the server
                        // message.
                        if (threeBean.getRetcode().equals("0000")) {
                            // "0" shows the server message, "1" forwards the number, the code and
                            // all incoming extras to SetPasswordActivity, and "2" binds at once
                            // through firstThirdBinding; any other value does nothing.
                            switch (threeBean.isData()) {
                                case "0":
                                    ToastUtils.setToast(SbindingPhoneActivity.this, threeBean.getRetmsg());
                                    break;
                                case "1":
                                    Intent intent = new Intent(SbindingPhoneActivity.this, SetPasswordActivity.class);
                                    intent.putExtra("userMap", userMap);
                                    intent.putExtra("type", type);
                                    intent.putExtra("map", (Serializable) map);
                                    intent.putExtra("phone", number.getText().toString().trim());
                                    intent.putExtra("code", authCode.getText().toString().trim());
                                    MyApplication.addDestoryActivity(SbindingPhoneActivity.this, "SbindingPhoneActivity");
                                    startActivity(intent);
                                    break;
                                case "2":
                                    firstThirdBinding();
                                    break;
                            }
                        } else {
                            ToastUtils.setToast(SbindingPhoneActivity.this, threeBean.getRetmsg());
                        }
                    }
                });
    }

    //发送短信提示
    private void getSmsCode(String number, String type, String code) {
        RetrofitUtils.getInstance().getLoginfarmerService().postSendCode(number, type, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        if (sendPhoneCode.getRetcode().equals("0000")) {
                            // 每次发送成功后重新开始倒计时
                            limitTime = 120;
                            // The first message is handled at once and decrements first, so the
                            // button shows 119s and is enabled again after about 119 seconds.
                            handler.sendEmptyMessage(MSG_CODE);
                            ToastUtils.setToast(SbindingPhoneActivity.this, sendPhoneCode.getRetmsg());
                        } else {
                            ToastUtils.setToast(SbindingPhoneActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    //首次第三方账号绑定手机
    private void firstThirdBinding() {
        // map.get is called on the extra read in initView, so this path fails if the intent
        // carried no map.
        RetrofitUtils.getInstance().getLoginfarmerService().postFirstThirdBinding(number.getText().toString(), authCode.getText().toString(), userMap, type,
                map.get("name"), map.get("iconurl"), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginBean>(this) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        if (loginBean.getRetcode().equals("0000")) {
                            // onNext runs on the main thread, so the user data below is saved
                            // before the dialog's first countdown tick is handled.
                            setPageDiaLog();
                            SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
                            sharedPrefreUtils.writeUserData(SbindingPhoneActivity.this, loginBean.getData().getUser());
                            sharedPrefreUtils.saveUserName(SbindingPhoneActivity.this, loginBean.getData().getUser().getNickname());
                            // An avatar that starts with http is stored as it is. Any other
                            // non-empty value is appended to a fixed file-service address. A null
                            // or empty avatar stores null.
                            if (loginBean.getData().getUser().getAvatar() != null && loginBean.getData().getUser().getAvatar().length() > 0) {
                                if(loginBean.getData().getUser().getAvatar().startsWith("http")){
                                    new SharedPrefreUtils().saveUserImage(SbindingPhoneActivity.this,loginBean.getData().getUser().getAvatar());
                                }else{
                                    new SharedPrefreUtils().saveUserImage(SbindingPhoneActivity.this,"https://api.app.example/hadoop/file.shtml?file=" + loginBean.getData().getUser().getAvatar());
                                }
                            } else {
                                sharedPrefreUtils.saveUserImage(SbindingPhoneActivity.this, null);
                            }
                            // Both third-party open ids are copied from the returned user,
                            // whichever provider this binding used.
                            sharedPrefreUtils.saveWeixinOpenId(SbindingPhoneActivity.this, loginBean.getData().getUser().getWxopenid());
                            sharedPrefreUtils.saveQQOpenId(SbindingPhoneActivity.this, loginBean.getData().getUser().getQqopenid());
                        } else {
                            ToastUtils.setToast(SbindingPhoneActivity.this, loginBean.getRetmsg());
                        }
                    }
                });
    }

    private AlertDialog alertDialog, alertPageDialog;

    /**
     * Builds the picture-code dialog. Its confirm button and error icon route back to
     * onCheckDoubleClick through the shared listener.
     */
    private void setDiaLog() {
        alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_yanzheng, null);
        alertDialog.setView(view);
        alertDialog.show();
        yanZheng = view.findViewById(R.id.yanzheng);
        Button queding = view.findViewById(R.id.queding);
        queding.setOnClickListener(checkDoubleClickListener);
        captcha_image = view.findViewById(R.id.captcha_image);
        captcha_image.setOnClickListener(checkDoubleClickListener);
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        // With memory and disk caching both turned off, each load fetches a fresh code image for
        // the current app uid.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load("https://api.app.example/app/register/getCode.shtml?uid=" + MyApplication.appUid)
                .apply(options).into(captcha_image);
        ImageView error = view.findViewById(R.id.error);
        error.setOnClickListener(checkDoubleClickListener);
    }

    //图形验证码
    private void getCaptcha(EditText yanZheng) {
        RetrofitUtils.getInstance().getLoginfarmerService().postThreeAuthCode(number.getText().toString(), yanZheng.getText().toString(), MyApplication.appUid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ThreeBean>(this) {
                    @Override
                    public void onNext(ThreeBean threeBean) {
                        // On success the dialog closes and the resend countdown runs on from the
                        // current limitTime, which this path does not set.
                        if (threeBean.getRetcode().equals("0000")) {
                            alertDialog.dismiss();
                            handler.sendEmptyMessage(MSG_CODE);
                        } else {
                            ToastUtils.setToast(SbindingPhoneActivity.this, threeBean.getRetmsg());
                        }
                    }
                });
    }

    private void setPageDiaLog() {
        alertPageDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_setpassword, null);
        alertPageDialog.setView(view);
        alertPageDialog.show();
        // The dialog cannot be dismissed by an outside touch, so it stays until its button is
        // pressed or the countdown finishes.
        alertPageDialog.setCanceledOnTouchOutside(false);
        // The message is only handled after this method returns on the main thread, so text_time
        // is assigned below before the first tick uses it.
        handler.sendEmptyMessage(TIME_CODE);
        Button upPosswordLogin = view.findViewById(R.id.upPosswordLogin);
        upPosswordLogin.setOnClickListener(checkDoubleClickListener);
        TextView text_tishi = view.findViewById(R.id.text_tishi);
        text_tishi.setText("恭喜您手机号绑定成功");
        upPosswordLogin.setText("确定");
        text_time = view.findViewById(R.id.text_time);
    }

    /**
     * Both countdowns run on the main thread and update views directly; each tick posts itself
     * again one second later until its counter runs out.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE) {
                // Starting from 120, the button shows 119s down to 1s, then is enabled again with
                // the retry text.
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
                // Starting from 6, the dialog shows 5 down to 1, and at zero the screen closes; a
                // value below zero neither reschedules nor closes.
                time--;
                if (time > 0) {
                    handler.sendEmptyMessageDelayed(TIME_CODE, 1000);
                    text_time.setText(time + "");
                } else if (time == 0) {
                    MyApplication.destoryActivity("LoginHomeActivity");
                    EventBus.getDefault().post(new RefreshEvent(0, "城市"));
                    finish();
                }
            }
        }
    };

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Binding is disabled while either field is empty. Otherwise binding is enabled only for a
        // valid number and a code of at least 6 characters.
        if (!TextUtils.isEmpty(number.getText().toString()) && !TextUtils.isEmpty(authCode.getText().toString())) {
            if (isMobileNO(number.getText().toString()) && authCode.getText().toString().length() > 5) {
                // login_drawable2 is the enabled background, and login_drawable1 is used in every
                // disabled case.
                binding.setEnabled(true);
                Drawable drawableLeft = getResources().getDrawable(R.drawable.login_drawable2);
                binding.setBackground(drawableLeft);
            } else {
                binding.setEnabled(false);
                Drawable drawableLeft = getResources().getDrawable(R.drawable.login_drawable1);
                binding.setBackground(drawableLeft);
            }
        } else {
            binding.setEnabled(false);
            binding.setBackground(getResources().getDrawable(R.drawable.login_drawable1));
        }
    }

    /**
     * 判断是否是手机号
     * 1、必须是以1开头  2、必须是11位  3、前3位必须合法
     */
    public static boolean isMobileNO(String mobiles) {
        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            // Needs an 11-digit string: a two-digit prefix from the listed 13, 14, 15, 16, 17, 18
            // and 19 ranges, one more digit, then 8 digits. For example, "13" + "8" + 8 digits matches.
            return mobiles.matches("^((13[0-9])|(14[5,7,9])|(15[0-35-9])|(16[0-9])|(18[0-9])|(17[0,1,3,5,6,7,8])|(19[0-9]))\\d{8}$");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored night value adds the overlay on every resume.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    /**
     * These fields are static, so one overlay view and one window manager are shared by every
     * instance of this activity until onDestroy clears them.
     */
    private static TextView mNightView;
    private static WindowManager mWindowManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops both countdowns from touching views or finishing again
        // once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (mWindowManager != null) {
            try {
                // A failed removal is ignored, and both statics are cleared so the next night call
                // builds a new overlay.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
    }

    public static void night(Context context) {
        // 设置WindowManager
        if (mNightView == null) {
            // The view is created once and reused on later calls; the 0xaa alpha gives a partly
            // transparent black that dims the screen.
            mNightView = new TextView(context);
            int color = 0xaa000000;
            mNightView.setBackgroundColor(color);
        }
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The overlay is a full-screen application window that takes neither focus nor touches, so
        // input passes through to the activity beneath.
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // Adding a view that is already attached throws. The exception is swallowed, so
            // repeated resumes keep the single existing overlay.
            mWindowManager.addView(mNightView, param);
        } catch (Exception e) {
        }
    }

}
