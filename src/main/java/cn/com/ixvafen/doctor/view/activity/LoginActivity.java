/*
 * Logs a user in with a phone number and password. A text watcher enables the login button only
 * for a valid-looking number and a password of at least 6 characters, and strips CJK ideographs
 * from the input. On the success code "0000", the login path saves the user's data, avatar and
 * social ids to shared preferences, closes the screen registered as "LoginHomeActivity" and
 * finishes. The forgot-password path shows a dialog whose buttons also feed onCheckDoubleClick;
 * the confirm button checks the number with the server and goes on to the verification code
 * screen. The same static night overlay is added in onResume and removed in onDestroy.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.LoginBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.rxjava.BaseSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.lang.reflect.Field;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements TextWatcher {
    private CheckDoubleClickListener checkDoubleClickListener;
    private EditText username;
    private EditText password;
    private Button login;
    /**
     * Built by setDiaLog; the queding, quxiao and youxiang cases dismiss it, and those buttons
     * exist only inside this dialog.
     */
    private AlertDialog alertDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);

        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        username = (EditText) findViewById(R.id.number);
        password = (EditText) findViewById(R.id.password);
        Button nullPassword = (Button) findViewById(R.id.nullPassword);
        login = (Button) findViewById(R.id.login);

        back.setOnClickListener(checkDoubleClickListener);
        nullPassword.setOnClickListener(checkDoubleClickListener);
        login.setOnClickListener(checkDoubleClickListener);

        // Both fields share one watcher, so editing either one re-evaluates the button state.
        username.addTextChangedListener(this);
        password.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回键
                finish();
                break;
            case R.id.login:
                //登录按钮
                userLogin(username.getText().toString(), password.getText().toString());
                break;
            case R.id.nullPassword://忘记密码
                // The dialog is shown only for a number that passes isMobileNO, which makes this
                // check the only way to reach its buttons.
                if (isMobileNO(username.getText().toString())) {
                    setDiaLog();
                } else {
                    ToastUtils.setToast(this, "请输入正确号码");
                }

                break;
            case R.id.queding:
                if (isMobileNO(username.getText().toString())) {
                    isPhone();
                } else {
                    ToastUtils.setToast(this, "请输入正确号码");
                }
                // The dialog closes whether or not the number passed.
                alertDialog.dismiss();
                break;
            case R.id.quxiao:
                alertDialog.dismiss();
                break;
            case R.id.youxiang:
                Intent intent = new Intent(this, EmailActivity.class);
                // EmailActivity receives the typed number and the flag "chu" under the key
                // "change".
                intent.putExtra("change", "chu");
                intent.putExtra("phone", username.getText().toString());
                startActivity(intent);
                alertDialog.dismiss();
                // Registers this activity with MyApplication under the tag "LoginActivity"; the
                // login success path later closes "LoginHomeActivity" through destoryActivity by
                // tag.
                MyApplication.addDestoryActivity(this, "LoginActivity");
                break;
        }
    }

    //判断是否已经绑定手机
    private void isPhone() {
        // The typed number is sent both as the first and the third argument, with "2" between
        // them.
        Observable<SendPhoneCode> observable = RetrofitUtils.getInstance().getLoginfarmerService().postEmOrPho(username.getText().toString(), "2", username.getText().toString());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        // Only "0000" counts as success. Any other code shows the server message,
                        // and a null response does nothing.
                        if (sendPhoneCode != null && sendPhoneCode.getRetcode().equals("0000")) {
                            Intent intent = new Intent(LoginActivity.this, VerificationCodeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("username", username.getText().toString());
                            // The username travels inside a Bundle stored under the key "bundle",
                            // and "tag" is set to "login".
                            intent.putExtra("bundle", bundle);
                            intent.putExtra("text", "填写验证码");
                            intent.putExtra("tag", "login");
                            startActivity(intent);
                            MyApplication.addDestoryActivity(LoginActivity.this, "LoginActivity");
                        } else if (sendPhoneCode != null) {
                            ToastUtils.setToast(LoginActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });

    }


    /**
     * 方法描述：判断手机号码是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Needs exactly 11 characters: a recognised 3-character prefix followed by 8 digits. A
        // number starting "154" fails because 15[0-35-9] skips 4, while one starting "150" passes.
        // Null and empty input return false.
        if (TextUtils.isEmpty(mobiles)) return false;
        else
            return mobiles.matches("^((13[0-9])|(14[5,7,9])|(15[0-35-9])|(16[0-9])|(18[0-9])|(17[0,1,3,5,6,7,8])|(19[0-9]))\\d{8}$");
    }


    private void setDiaLog() {
        final AlertDialog.Builder alertDialogs = new AlertDialog.Builder(this)
                .setMessage("你的账号当前已经绑定手机号，可通过短\n信验证码重置密码。即将发送验证码至\n" + username.getText().toString());
        alertDialog = alertDialogs.create();
        View view = LayoutInflater.from(this).inflate(R.layout.password_view, null);
        // The custom view holding the three buttons is attached before show(), and its buttons are
        // looked up only afterwards.
        alertDialog.setView(view);
        alertDialog.show();

        Button queding = (Button) view.findViewById(R.id.queding);
        Button quxiao = (Button) view.findViewById(R.id.quxiao);
        Button youxiang = (Button) view.findViewById(R.id.youxiang);

        queding.setOnClickListener(checkDoubleClickListener);
        quxiao.setOnClickListener(checkDoubleClickListener);
        youxiang.setOnClickListener(checkDoubleClickListener);


        // Reads AlertDialog's private mAlert field and then its mMessageView to restyle the
        // message as centred 14sp text. If either field is missing, the exception is printed and
        // the default styling remains.
        try {
            Field field = AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            //获得mAlert变量的值
            Object obj = field.get(alertDialog);
            field = obj.getClass().getDeclaredField("mMessageView");
            field.setAccessible(true);
            //获得mMessage变量的值
            TextView mMessage = (TextView) field.get(obj);
            mMessage.setTextColor(getResources().getColor(R.color.colorNav));
            mMessage.setTextSize(14);
            mMessage.setGravity(Gravity.CENTER);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


    //登录
    private void userLogin(String string, String string1) {
        Observable<LoginBean> observable = RetrofitUtils.getInstance().getLoginfarmerService().postLogin(string, string1);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginBean>(this) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        if (loginBean != null && loginBean.getRetcode().equals("0000")) {
                            Toast.makeText(LoginActivity.this, loginBean.getRetmsg(), Toast.LENGTH_SHORT).show();
                            //保存用户信息
                            SharedPrefreUtils sharedPrefreUtils = new SharedPrefreUtils();
                            // The whole user record is stored, followed by the nickname and,
                            // further on, the avatar and the two social open ids.
                            sharedPrefreUtils.writeUserData(LoginActivity.this, loginBean.getData().getUser());
                            sharedPrefreUtils.saveUserName(LoginActivity.this, loginBean.getData().getUser().getNickname());
                            // A non-empty avatar is stored as a full address built from a fixed
                            // prefix and the file value; otherwise null is stored.
                            if (loginBean.getData().getUser().getAvatar() != null && loginBean.getData().getUser().getAvatar().length() > 0) {
                                sharedPrefreUtils.saveUserImage(LoginActivity.this, "https://api.doctor-app.example/hadoop/file.shtml?file=" + loginBean.getData().getUser().getAvatar());
                            } else {
                                sharedPrefreUtils.saveUserImage(LoginActivity.this, null);
                            }

                            //微信登录跟QQ登录
                            sharedPrefreUtils.saveWeixinOpenId(LoginActivity.this,loginBean.getData().getUser().getWxopenid());
                            sharedPrefreUtils.saveQQOpenId(LoginActivity.this,loginBean.getData().getUser().getQqopenid());
                            // Closes the activity registered under "LoginHomeActivity" and then
                            // this one.
                            MyApplication.destoryActivity("LoginHomeActivity");
                            finish();
                        } else if (loginBean != null) {
                            ToastUtils.setToast(LoginActivity.this, loginBean.getRetmsg());
                        }

                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // If either field is empty the button is disabled.
        if (!TextUtils.isEmpty(username.getText().toString()) && !TextUtils.isEmpty(password.getText().toString())) {
            // The password needs more than 5 characters, so a 5-character password keeps the
            // button disabled. The two backgrounds match the enabled and disabled states.
            if (isMobileNO(username.getText().toString()) && password.getText().toString().length() > 5) {
                login.setEnabled(true);
                Drawable eraser1 = this.getResources().getDrawable(R.drawable.login_shape);
                login.setBackground(eraser1);
            } else {
                login.setEnabled(false);
                Drawable eraser1 = this.getResources().getDrawable(R.drawable.login_chushi);
                login.setBackground(eraser1);
            }
        } else {
            login.setEnabled(false);
            Drawable eraser1 = this.getResources().getDrawable(R.drawable.login_chushi);
            login.setBackground(eraser1);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Removes characters in the range U+4E00 to U+9FFF, the CJK Unified Ideographs block.
        // Editing the Editable here calls the text watchers again.
        if (editable.length() > 0) {
            for (int i = 0; i < editable.length(); i++) {
                char c = editable.charAt(i);
                if (c >= '\u4E00' && c <= '\u9FFF') {//判断这个字符是否是中文，并删除这个字符、
                    editable.delete(i, i + 1);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is set only by night(); a failed removal is ignored, and clearing the
        // statics lets the next call create a fresh view.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
    }

    /**
     * Static, so shared by every instance of this screen.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;

    /**
     * Adds one full-window black layer at 170/255 alpha that ignores touches and focus. Repeated
     * calls from onResume reuse the view, and the exception from adding an attached view is
     * swallowed.
     */
    public static void night(Context activity) {

        if (mNightView == null) {
            mNightView = new TextView(activity);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, param);
        } catch (Exception e) {
        }
    }
}
