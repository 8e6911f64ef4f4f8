/*
 * Lets the user choose a new password after an earlier verification step, taking the phone, code
 * and other values from the launching Intent. When the Intent carries a "tag" extra, confirm sends
 * the new password to the not-logged-in password update call, and on success a dialog opens whose
 * Handler counts down and then closes the verification screens. Without the tag, confirm posts a
 * third-party binding request and stores the returned user through SharedPrefreUtils. Both
 * EditTexts use this activity as their TextWatcher, which keeps newPw1 and newPw2 current and
 * enables or disables confirm. A static dimming overlay is added in onResume when a night setting
 * is stored and removed in onDestroy.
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
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.LoginBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPasswordActivity extends BaseActivity implements TextWatcher {
    private Button confirm;
    private String phone;
    private String code;
    private String userMap;
    private Map<String,String> map;
    /**
     * type, phone, code, userMap and map are read once from the Intent in initData; newPw1 and
     * newPw2 are refreshed on every text change and stay null until the user first types.
     */
    private String type, newPw1, newPw2;
    private EditText password1, password2;
    private AlertDialog alertDialog;
    private CheckDoubleClickListener checkDoubleClickListener;
    private TextView text_time;
    /**
     * TIME_CODE is the countdown message id; limitTime starts at 6 and is only ever decremented,
     * so the countdown runs at most once per activity instance.
     */
    private int TIME_CODE = 0x0111;
    private int limitTime = 6;

    /**
     * Each TIME_CODE tick lowers limitTime, and while it stays above zero the tick reschedules
     * itself one second later and shows the new value. From 6, setDiaLog's immediate tick shows 5,
     * then 4, 3, 2 and 1 follow at one-second steps, and the sixth tick, about five seconds after
     * the dialog opens, reaches 0 and leaves the screen.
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
                    text_time.setText(limitTime + "");
                } else if (limitTime == 0) {
                    // Reached only after upPwdNotLogin succeeded, and that runs only when "tag" is
                    // non-null, so equals sees a value here. "changePassword" closes only this
                    // screen and the verification screen; any other tag opens LoginActivity and
                    // closes the registered screens, including this one via addDestoryActivity.
                    if (getIntent().getStringExtra("tag").equals("changePassword")) {
                        MyApplication.destoryActivity("VerificationCodeActivity");
                        SetPasswordActivity.this.finish();
                    } else {
                        Intent intent = new Intent(SetPasswordActivity.this, LoginActivity.class);
                        MyApplication.addDestoryActivity(SetPasswordActivity.this, "SetPasswordActivity");
                        MyApplication.destoryActivity("VerificationCodeActivity");
                        MyApplication.destoryActivity("SetPasswordActivity");
                        MyApplication.destoryActivity("LoginActivity");
                        startActivity(intent);
                    }
                }
            }
        }
    };

    @Override
    protected void initData() {
        // The binding path needs map to be non-null because firstThirdBinding calls map.get on it
        // directly.
        phone = getIntent().getStringExtra("phone");
        userMap=getIntent().getStringExtra("userMap");
        type=getIntent().getStringExtra("type");
        map = (Map<String, String>) getIntent().getSerializableExtra("map");
        code= getIntent().getStringExtra("code");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        // One CheckDoubleClickListener serves back, confirm and the dialog button, and each click
        // arrives in onCheckDoubleClick.
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(checkDoubleClickListener);
        password1 = findViewById(R.id.password1);
        password2 = findViewById(R.id.password2);
        //监听EditText的文字变化
        password1.addTextChangedListener(this);
        password2.addTextChangedListener(this);


    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_password;
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                SetPasswordActivity.this.finish();
                break;
            case R.id.confirm://确定
                //第一次第三方登录绑定手机; 带 tag 时为验证码找回密码
                if (getIntent().getStringExtra("tag") != null) upPwdNotLogin(); else firstThirdBinding();
                break;
            case R.id.upPosswordLogin://修改完密码确定
                // Pending countdown ticks are cancelled first, so the handler cannot navigate a
                // second time after this manual choice.
                handler.removeCallbacksAndMessages(null);
                // The dialog button gives the same two outcomes as the end of the countdown,
                // chosen by the same tag value.
                if (getIntent().getStringExtra("tag").equals("changePassword")){
                    MyApplication.destoryActivity("VerificationCodeActivity");
                    this.finish();
                }else{
                    startActivity(new Intent(this, LoginActivity.class));
                    MyApplication.addDestoryActivity(this, "SetPasswordActivity");
                    MyApplication.destoryActivity("VerificationCodeActivity");
                    MyApplication.destoryActivity("SetPasswordActivity");
                    MyApplication.destoryActivity("LoginActivity");
                }
                break;


        }
    }

    //第一次第三方绑定接口
    private void firstThirdBinding() {
        // TextUtils.equals also accepts two nulls, but confirm is enabled only once newPw1 has at
        // least six characters, so newPw1 is non-null here.
        if (!TextUtils.equals(newPw1, newPw2)) {
            ToastUtils.setToast(SetPasswordActivity.this, "两次输入的密码不一致");
            return;
        }
        // The request runs on the io scheduler and its reply is handled on the main thread.
        RetrofitUtils.getInstance().getLoginfarmerService().postFirstThirdBinding(phone,code,userMap,type, map.get("name"), map.get("iconurl"),newPw1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<LoginBean>(this) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        // Only the retcode "0000" saves the user locally; any other code just
                        // shows the server message.
                        if (loginBean.getRetcode().equals("0000")) {
                            ToastUtils.setToast(SetPasswordActivity.this, loginBean.getRetmsg());
                            SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
                            sharedPrefreUtils.writeUserData(SetPasswordActivity.this, loginBean.getData().getUser());
                            sharedPrefreUtils.saveUserName(SetPasswordActivity.this, loginBean.getData().getUser().getNickname());
                            if (loginBean.getData().getUser().getAvatar() != null && loginBean.getData().getUser().getAvatar().length() > 0) {
                                // An avatar that starts with "http" is stored unchanged, any other
                                // non-empty avatar is stored after a fixed address prefix, and a
                                // null or empty avatar stores null. For example, "a.png" is saved
                                // as that prefix followed by "a.png".
                                if (loginBean.getData().getUser().getAvatar().startsWith("http")) {
                                    new SharedPrefreUtils().saveUserImage(SetPasswordActivity.this, loginBean.getData().getUser().getAvatar());
                                } else {
                                    new SharedPrefreUtils().saveUserImage(SetPasswordActivity.this, "https://files.example/hadoop/file.shtml?file=" + loginBean.getData().getUser().getAvatar());
                                }
                            } else {
                                sharedPrefreUtils.saveUserImage(SetPasswordActivity.this, null);
                            }
                            sharedPrefreUtils.saveWeixinOpenId(SetPasswordActivity.this,loginBean.getData().getUser().getWxopenid());
                            sharedPrefreUtils.saveQQOpenId(SetPasswordActivity.this,loginBean.getData().getUser().getQqopenid());
                            //关闭登录首页
                            MyApplication.destoryActivity("LoginHomeActivity");
                            MyApplication.destoryActivity("SbindingPhoneActivity");
                            EventBus.getDefault().post(new RefreshEvent(0, "城市"));
                            SetPasswordActivity.this.finish();
                        } else {
                            ToastUtils.setToast(SetPasswordActivity.this, loginBean.getRetmsg());
                        }
                    }
                });
    }
    //未登录状态下修改密码
    private void upPwdNotLogin() {
        // Both entries are sent exactly as typed. A "0000" retcode opens the success dialog and
        // starts the countdown; any other code is shown in a toast.
        RetrofitUtils.getInstance().getLoginfarmerService().postUpPassword(phone, newPw1, newPw2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<SendPhoneCode>(this) {
            @Override
            public void onNext(SendPhoneCode phoneCode) {
                if (phoneCode.getRetcode().equals("0000")) {
                    setDiaLog();
                } else {
                    ToastUtils.setToast(SetPasswordActivity.this, phoneCode.getRetcode());
                }
            }
        });

    }

    private void setDiaLog() {
        // sendEmptyMessage below only queues the first tick on the main looper, so text_time,
        // assigned at the end of this method, is already set when handleMessage first uses it.
        alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_setpassword, null);
        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        handler.sendEmptyMessage(TIME_CODE);
        Button button = (Button) view.findViewById(R.id.upPosswordLogin);
        button.setOnClickListener(checkDoubleClickListener);
        TextView textTishi = view.findViewById(R.id.text_tishi);
        // Only the "changePassword" tag changes the message and the button text; any other tag
        // keeps the layout's text.
        if (getIntent().getStringExtra("tag").equals("changePassword")){
            textTishi.setText("恭喜您密码修改成功");
            button.setText("确定");
        }
        text_time = (TextView) view.findViewById(R.id.text_time);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both fields share this watcher, so every change rereads both of them, but only the
        // length of newPw1 decides the button. "abcdef" (6 characters) enables it and "abcde"
        // disables it, whatever the second field holds.
        newPw1 = password1.getText().toString();
        newPw2 = password2.getText().toString();
        // An empty first field disables the button like any other value that is too short.
        if (newPw1 != null) {
            if (newPw1.length() > 5) {
                    confirm.setEnabled(true);
                    Drawable drawable = getResources().getDrawable(R.drawable.login_drawable2);
                    confirm.setBackground(drawable);
            } else {
                confirm.setEnabled(false);
                Drawable drawable = getResources().getDrawable(R.drawable.login_drawable1);
                confirm.setBackground(drawable);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Removes characters in 0x4E00–0x9FFF, the CJK Unified Ideographs block, from the edited
        // field. Each delete changes the Editable and runs the watcher callbacks again, so
        // onTextChanged rereads the trimmed text.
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
        // Dropping pending ticks keeps the handler from starting LoginActivity or closing screens
        // after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (mWindowManager != null) {//移除夜间模式遮罩
            // Removal failures are ignored and the static fields are cleared either way, so the
            // next night() call builds a new overlay with the new context.
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
    }
    /**
     * These fields are static, so every instance of this activity shares the overlay view and
     * WindowManager until onDestroy clears them.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager = null;
    /**
     * Creates the overlay once and adds it full-screen above the activity window. 0xAA000000 is
     * black with alpha 0xAA (170 of 255), and the not-focusable and not-touchable flags let input
     * reach the screen below. Adding a view that is already attached throws, and the empty catch
     * ignores that, so repeated onResume calls leave a single overlay.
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
