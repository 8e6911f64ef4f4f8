/*
 * Runs phone-number registration. The user enters a phone number, password and SMS code and ticks
 * the agreement, and the register button is enabled only when every check passes. Asking for a
 * code first shows a captcha. Once it passes, the code request is sent, and a Handler counts down
 * 120 seconds before the resend button works again. A successful registration opens a dialog that
 * counts down and then logs in with the same number and password, unless its button is tapped
 * first. Login saves the returned user, closes the login screen, posts a refresh event and
 * finishes, while a static night overlay is added on resume and removed on destroy.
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
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.LoginBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.dialog.AdManager;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.luozm.captcha.Captcha;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegistActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText number, password, code;
    private Button button_code;//获取验证码
    private ImageView isShow;
    private Button regist;//注册
    private TextView registLogin;

    private boolean isShowPass = false;
    /**
     * Agreement tick state. Both onTextChanged and the isRead toggle require it before enabling
     * the register button.
     */
    private boolean isChecked = false;

    private CheckDoubleClickListener checkDoubleClickListener;

    private ImageView imageView;//阅读协议

    private AdManager adManager;
    private AlertDialog alertDialog;
    /**
     * The two message ids let one handler run two independent countdowns: the SMS resend timer and
     * the auto-login timer.
     */
    private int MSG_CODE = 0x111;
    private int TIME_CODE = 0x112;
    /**
     * Seconds left before another SMS code can be requested. It is reset to 120 only when the
     * countdown reaches 0.
     */
    private int limitTime = 120;
    /**
     * Seconds shown in the post-registration dialog before automatic login. Nothing in this class
     * resets it.
     */
    private int time = 6;

    /**
     * Each countdown keeps itself going by re-posting its own message every 1000 ms, so removing
     * that message stops the chain. onDestroy removes both, and the dialog's login button removes
     * TIME_CODE.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE) {
                //发送验证码倒计时120s
                limitTime--;
                // Example: the first tick after a successful send makes 119 and shows "119s后重发".
                // On the tick that reaches 0 the button is re-enabled with "重新获取" and the counter
                // goes back to 120 for the next request.
                if (limitTime > 0) {
                    handler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    button_code.setText(limitTime + "s后重发");
                    button_code.setEnabled(false);
                } else {
                    button_code.setEnabled(true);
                    button_code.setText("重新获取");
                    limitTime = 120;
                }
            } else if (msg.what == TIME_CODE) {
                time--;
                // Trace: setLoginDiaLog sends the first TIME_CODE with time at 6, so the dialog
                // shows 5, 4, 3, 2, 1 one second apart. The sixth tick brings it to 0 and logs in.
                if (time > 0) {
                    handler.sendEmptyMessageDelayed(TIME_CODE, 1000);
                    text_time.setText("" + time);
                } else if (time == 0) {
                    // Logs in with whatever the number and password fields hold at that moment,
                    // which are the values just registered unless they were edited.
                    userLogin(number.getText().toString(), password.getText().toString());
                }
            }
        }
    };
    /**
     * Assigned in setLoginDiaLog right after the first TIME_CODE is queued. The handler only reads
     * it when that message is processed later on the main loop, so by then it is set.
     */
    private TextView text_time;

    @Override
    public int getLayout() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, toolbar);

        // One double-click guard routes back, agreement, register, return-to-login, get-code and
        // the dialog's login button to onCheckDoubleClick. The password-visibility area and the
        // agreement tick use plain onClick instead.
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);

        number = findViewById(R.id.number);
        password = (EditText) findViewById(R.id.password);
        code = (EditText) findViewById(R.id.code);
        button_code = findViewById(R.id.button_code);
        FrameLayout frame_isShow = findViewById(R.id.frame_isShow);
        isShow = findViewById(R.id.isShow);
        regist = findViewById(R.id.regist);
        //  回到登录界面
        registLogin = findViewById(R.id.registLogin);
        //选择协议
        LinearLayout linearLayout = findViewById(R.id.isRead);
        imageView = findViewById(R.id.image);
        //阅读协议
        TextView agreement = findViewById(R.id.agreement);

        // All three fields share this activity as their watcher, so any edit re-evaluates whether
        // registration can be enabled and strips CJK characters.
        number.addTextChangedListener(this);
        password.addTextChangedListener(this);
        code.addTextChangedListener(this);
        frame_isShow.setOnClickListener(this);
        agreement.setOnClickListener(checkDoubleClickListener);
        linearLayout.setOnClickListener(this);
        regist.setOnClickListener(checkDoubleClickListener);
        registLogin.setOnClickListener(checkDoubleClickListener);
        button_code.setOnClickListener(checkDoubleClickListener);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button_code:
                //获取验证码
                if (!StringUtils.isEmpty(number.getText().toString())) {
                    if (StringUtils.isPhoneNumber(number.getText().toString())) {
                        adManager = new AdManager(this);
                        adManager.setOverScreen(true);
                        adManager.showAdDialog(-11);
                        adManager.captCha.setCaptchaListener(new Captcha.CaptchaListener() {
                            @Override
                            public String onAccess(long time) {
                                //验证成功
                                adManager.dismissAdDialog();
                                // The code request is sent only after the captcha passes, with "0"
                                // and "1" as the last two arguments. The resend countdown starts
                                // later, and only if the server reports success.
                                getSmsCode(number.getText().toString(), 0 + "", "1");
                                return "验证通过";
                            }

                            @Override
                            public String onFailed(int failedCount) {
                                // Example: failedCount 1 gives "还有2次机会". The arithmetic assumes
                                // three attempts, matching the message in onMaxFailed.
                                return "验证失败，您还有" + (3 - failedCount) + "次机会，请点击刷新按钮，刷新验证码。";
                            }

                            @Override
                            public String onMaxFailed() {
                                //失败达到上限
                                adManager.refresh_layout.setEnabled(false);
                                return "您已三次验证失败，将不能继续操作！";
                            }
                        });

                    } else {
                        ToastUtils.setToast(this, "请输入正确手机号");
                    }
                } else {
                    ToastUtils.setToast(this, "请输入手机号");
                }
                break;
            case R.id.agreement:
                Intent intent = new Intent(this, RegistAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.regist:
                //注册接口
                regist();
                break;
            case R.id.registLogin:
                //回到登录界面
                finish();
                break;
            case R.id.upPosswordLogin:
                //点击立即登录
                handler.removeMessages(TIME_CODE);
                userLogin(number.getText().toString(), password.getText().toString());
                break;
        }
    }

    //获取验证码
    private void getSmsCode(String mobile, String flag, String Color) {
        RetrofitUtils.getInstance().getLoginfarmerService().postSendCode(mobile, flag, Color)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode code) {
                        // A retcode of "0000" is the success branch and starts the 120 s resend
                        // countdown. Either way the server's message is toasted.
                        if (code.getRetcode().equals("0000")) {
                            handler.sendEmptyMessage(MSG_CODE);
                            ToastUtils.setToast(RegistActivity.this, code.getRetmsg());
                        } else {
                            ToastUtils.setToast(RegistActivity.this, code.getRetmsg());
                        }
                    }
                });
    }

    //已经注册登录操作
    private void userLogin(String username, String password) {
        RetrofitUtils.getInstance().getLoginfarmerService().postLogin(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<LoginBean>(RegistActivity.this) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        // On success the user record, nickname, avatar address and both open ids
                        // are saved to shared preferences before the screen closes.
                        if (loginBean != null && loginBean.getRetcode().equals("0000")) {
                            Toast.makeText(RegistActivity.this, loginBean.getRetmsg(), Toast.LENGTH_SHORT).show();
                            SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
                            //保存数据
                            sharedPrefreUtils.writeUserData(RegistActivity.this, loginBean.getData().getUser());
                            sharedPrefreUtils.saveUserName(RegistActivity.this, loginBean.getData().getUser().getNickname());
                            // A null or empty avatar stores a null image. Otherwise the avatar
                            // value is appended as the file parameter of the image endpoint.
                            if (loginBean.getData().getUser().getAvatar() != null && loginBean.getData().getUser().getAvatar().length() > 0) {
                                sharedPrefreUtils.saveUserImage(RegistActivity.this, "https://api.app-portal.example/hadoop/file.shtml?file=" + loginBean.getData().getUser().getAvatar());
                            } else {
                                sharedPrefreUtils.saveUserImage(RegistActivity.this, null);
                            }
                            sharedPrefreUtils.saveWeixinOpenId(RegistActivity.this, loginBean.getData().getUser().getWxopenid());
                            sharedPrefreUtils.saveQQOpenId(RegistActivity.this, loginBean.getData().getUser().getQqopenid());
                            // Closes the login screen by name so that finishing here does not
                            // return the user to it.
                            MyApplication.destoryActivity("LoginHomeActivity");
                            // Tells subscribers to refresh after the login.
                            EventBus.getDefault().post(new RefreshEvent(0, "城市"));
                            finish();
                        } else {
                            ToastUtils.setToast(RegistActivity.this, loginBean.getRetmsg());
                        }
                    }
                });

    }

    //注册接口
    private void regist() {
        // Sends the raw field text. The enabled state of the register button is the only
        // validation applied before this call.
        RetrofitUtils.getInstance().getLoginfarmerService().postRegist(number.getText().toString(), password.getText().toString(), code.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        if (sendPhoneCode.getRetcode().equals("0000")) {
                            //接口通  弹出框
                            setLoginDiaLog();
                        } else {
                            ToastUtils.setToast(RegistActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    //立即登录的倒计时弹出框
    private void setLoginDiaLog() {
        alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_setpassword, null);
        alertDialog.setView(view);
        alertDialog.show();
        // The dialog cannot be dismissed by touching outside it, so the countdown keeps showing
        // until login proceeds.
        alertDialog.setCanceledOnTouchOutside(false);
        // Queued before text_time is looked up. The first tick only runs after this method returns
        // to the main loop.
        handler.sendEmptyMessage(TIME_CODE);
        Button upPosswordLogin = view.findViewById(R.id.upPosswordLogin);
        upPosswordLogin.setOnClickListener(checkDoubleClickListener);
        text_time = view.findViewById(R.id.text_time);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isEmpty(number.getText().toString()) && !StringUtils.isEmpty(password.getText().toString()) &&
                !StringUtils.isEmpty(code.getText().toString())) {
            //号码、密码、验证码都输入了
            if (StringUtils.isPhoneNumber(number.getText().toString()) && password.getText().toString().length() > 5 && code.getText().toString().length() > 5 && isChecked && StringUtils.isLetterDigit(password.getText().toString())) {
                //判断手机号是否符合格式,密码是否少于6位
                regist.setEnabled(true);
                Drawable drawable = getResources().getDrawable(R.drawable.login_drawable2);
                regist.setBackground(drawable);
            } else {
                regist.setEnabled(false);
                Drawable drawable = getResources().getDrawable(R.drawable.login_drawable1);
                regist.setBackground(drawable);
            }
        } else {
            regist.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.login_drawable1);
            regist.setBackground(drawable);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removes characters in U+4E00–U+9FFF, the CJK unified ideograph range, from whichever
        // field changed. Deleting from the Editable here makes the watchers run again on the
        // shortened text.
        if (s.length() > 0) {
            for (int i = 0; i < s.length(); i++) {
                // 获取单个字符
                char temp = s.charAt(i);
                //unicode码过滤法
                if (temp >= 0x4E00 && temp <= 0x9FFF) {
                    s.delete(i, i + 1);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored night value turns on the dimming overlay each time the screen
        // resumes.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both pending countdowns so no tick updates views or starts a login after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (mWindowManager != null) {
            try {
                // Removal errors, such as the overlay not being attached, are ignored. mNightView
                // is kept, so the next night() call reuses it.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mWindowManager = null;
        }
    }

    /**
     * Static, so every instance of this activity shares one overlay view and the window manager
     * last used.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;

    //夜间模式：覆盖一层半透明遮罩
    public static void night(Context context) {
        if (mNightView == null) {
            // Built once from the application context and reused on later calls. mWindowManager,
            // by contrast, is replaced on every call.
            mNightView = new TextView(context.getApplicationContext());
            mNightView.setBackgroundColor(0xAA000000);
        }

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A full-screen layer that is neither focusable nor touchable, so input passes through to
        // the activity underneath. The 0xAA000000 background dims it with translucent black.
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, //宽度
                WindowManager.LayoutParams.MATCH_PARENT, //高度
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // Adding a view that is already attached throws, for example on a second resume
            // without a destroy in between. That error is swallowed, leaving the existing overlay
            // in place.
            mWindowManager.addView(mNightView, mLayoutParams);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_isShow:
                //是否显示密码
                isShowPassWord();
                break;
            case R.id.isRead:
                //协议阅读勾选状态
                boolean phoneNumber = StringUtils.isPhoneNumber(number.getText().toString());
                // Ticking re-runs the same field checks as onTextChanged to decide the button
                // state. Unticking always disables the button.
                if (!isChecked) {
                    imageView.setImageResource(R.mipmap.regsel);
                    isChecked = true;
                    if (phoneNumber && password.getText().toString().length() > 5 && code.getText().toString().length() > 5 && StringUtils.isLetterDigit(password.getText().toString())) {
                        regist.setEnabled(true);
                        Drawable drawable = getResources().getDrawable(R.drawable.login_drawable2);
                        regist.setBackground(drawable);
                    } else {
                        regist.setEnabled(false);
                        Drawable drawable = getResources().getDrawable(R.drawable.login_drawable1);
                        regist.setBackground(drawable);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.regun);
                    isChecked = false;
                    regist.setEnabled(false);
                    Drawable drawable = getResources().getDrawable(R.drawable.login_drawable1);
                    regist.setBackground(drawable);
                }
                break;
        }
    }

    private void isShowPassWord() {
        if (!isShowPass) {
            isShow.setImageResource(R.mipmap.see);
            //显示密码
            password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            isShowPass = true;
        } else {
            isShow.setImageResource(R.mipmap.close);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isShowPass = false;
        }
        //设置edittext文字位置不变
        Editable etable = password.getText();
        Selection.setSelection(etable, etable.length());
    }

    @Override
    protected void initData() {

    }
}
