/*
 * Sets or changes the account password. If the launching intent's "pass" extra equals "未设置", the
 * screen does first-time setup: it hides the old-password row and sends through setChuShiPass.
 * Otherwise changePassword sends the old and new values. All three fields share one TextWatcher,
 * whose onTextChanged enables confirm only when the two new entries match, have six or more
 * characters and pass isLetterDigit. The forgot-old-password link opens a dialog whose buttons
 * route back into onCheckDoubleClick to reset the password by SMS or by email, and a static
 * dimming overlay is added on resume when a night setting is stored.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordActivity extends BaseActivity implements TextWatcher {
    private EditText old_password, password1, password2;
    private CheckDoubleClickListener checkDoubleClickListener;
    private Button confirm;
    /**
     * Built by setDiaLog. The queding, quxiao and youxiang cases dismiss it, so those cases depend
     * on setDiaLog having run first.
     */
    private AlertDialog alertDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout frameLayout = findViewById(R.id.back);

        frameLayout.setOnClickListener(checkDoubleClickListener);
        TextView null_old_password = findViewById(R.id.null_old_password);
        null_old_password.setOnClickListener(checkDoubleClickListener);
        old_password = findViewById(R.id.old_password);
        password1 = findViewById(R.id.password1);
        password2 = findViewById(R.id.password2);
        old_password.setHint("请输入旧密码");
        password1.setHint("请输入6-20位字母数字组合");
        password2.setHint("请再次输入密码");
        old_password.addTextChangedListener(this);
        password1.addTextChangedListener(this);
        password2.addTextChangedListener(this);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(checkDoubleClickListener);
        LinearLayout linearLayout = findViewById(R.id.old_layout);
        TextView textView=findViewById(R.id.old_view);
        TextView title = findViewById(R.id.title);
        // initView needs the intent to carry the "pass" string, because it is compared right away.
        String pass = getIntent().getStringExtra("pass");
        if (pass.equals("未设置")) {
            // INVISIBLE keeps the old-password row's space in the layout, while the forgot link
            // below is removed with GONE.
            linearLayout.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
            null_old_password.setVisibility(View.GONE);
            title.setText("设置密码");
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                // The extra is read again at click time to choose between initial setup and a
                // normal change.
                String pass = getIntent().getStringExtra("pass");
                if (pass.equals("未设置")) {
                    setChuShiPass();
                } else {
                    changePassword();
                }
                break;
            case R.id.null_old_password:
                setDiaLog();
                break;
            case R.id.youxiang:
                // Opens the email screen only when a non-empty email is stored; otherwise it says
                // no email is bound.
                if (new SharedPrefreUtils().getUserEmail(this) != null && new SharedPrefreUtils().getUserEmail(this).length() > 0) {
                    Intent intent = new Intent(ChangePasswordActivity.this, EmailActivity.class);
                    intent.putExtra("change", "change");
                    startActivity(intent);
                } else {
                    ToastUtils.setToast(ChangePasswordActivity.this, "该用户未绑定邮箱");
                }
                // The dialog is closed in both outcomes before addDestoryActivity is called.
                alertDialog.dismiss();
                MyApplication.addDestoryActivity(ChangePasswordActivity.this, "LoginActivity");
                break;
            case R.id.quxiao:
                alertDialog.dismiss();
                break;
            case R.id.queding:
                // The verification screen gets the stored mobile as "username" inside a nested
                // Bundle named "bundle", along with the "text" and "tag" extras.
                Intent intent = new Intent(ChangePasswordActivity.this, VerificationCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", new SharedPrefreUtils().getUserMobile(this));
                intent.putExtra("bundle", bundle);
                intent.putExtra("text", "忘记密码");
                intent.putExtra("tag", "changePassword");
                startActivity(intent);
                alertDialog.dismiss();
                MyApplication.addDestoryActivity(ChangePasswordActivity.this, "ChangePasswordActivity");
                break;
        }
    }

    /**
     * 设置初始密码
     */
    private void setChuShiPass() {
        // Sends the user id and both new entries; the old-password field is not used in this mode.
        RetrofitUtils.getInstance().getLoginfarmerService().postThirdPassword(new SharedPrefreUtils().getUserId(this), password1.getText().toString(), password2.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        super.onNext(sendPhoneCode);
                        // Success needs retcode "0000" and isData() true; any other reply shows
                        // the server's retmsg and the screen stays open.
                        if (sendPhoneCode.getRetcode().equals("0000") && sendPhoneCode.isData()) {
                            EventBus.getDefault().post(new RefreshEvent(123,"设置初始密码"));
                            finish();
                        } else {
                            ToastUtils.setToast(ChangePasswordActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    private void changePassword() {
        // Sends the old, new and confirm values with the user id. On success it only finishes and
        // posts no event, unlike setChuShiPass.
        RetrofitUtils.getInstance().getLoginfarmerService().postChangePass(old_password.getText().toString(), password1.getText().toString(), password2.getText().toString(), new SharedPrefreUtils().getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        super.onNext(sendPhoneCode);
                        if (sendPhoneCode.getRetcode().equals("0000") && sendPhoneCode.isData()) {
                            finish();
                        } else {
                            ToastUtils.setToast(ChangePasswordActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    private void setDiaLog() {
        // The message text includes the stored mobile number, and setView adds the custom button
        // row beneath it.
        alertDialog = new AlertDialog.Builder(ChangePasswordActivity.this).setMessage("你的账号当前已经绑定手机号，可通过短\n信验证码重置密码。即将发送验证码至\n" + new SharedPrefreUtils().getUserMobile(ChangePasswordActivity.this)).create();
        View view = LayoutInflater.from(ChangePasswordActivity.this).inflate(R.layout.password_view, null);
        alertDialog.setView(view);
        alertDialog.show();
        Button button1 = view.findViewById(R.id.queding);
        Button button2 = view.findViewById(R.id.quxiao);
        Button button3 = view.findViewById(R.id.youxiang);
        // All three buttons share the double-click listener, so their taps arrive in
        // onCheckDoubleClick under the queding, quxiao and youxiang cases.
        button1.setOnClickListener(checkDoubleClickListener);
        button2.setOnClickListener(checkDoubleClickListener);
        button3.setOnClickListener(checkDoubleClickListener);
        // This runs after show() because the dialog builds its message view while it is being
        // created during show().
        try {         //反射访问私有字段，使用了异常语句捕获
            Field field = AlertDialog.class.getDeclaredField("mAlert"); //获取到alertDialog的mAlert的字段
            field.setAccessible(true);  //mAlert的字段不是公有的，所以要设置其可访问
            Object alert = field.get(alertDialog);  //获取mAlert字段的参数
            Field fMessage = alert.getClass().getDeclaredField("mMessageView");  //获取到mMessageView的字段
            fMessage.setAccessible(true);  //设置其可访问
            TextView textView = (TextView) fMessage.get(alert);  //获取mMessageView
            textView.setTextColor(getResources().getColor(R.color.colorNav)); //设置text的颜色
            textView.setTextSize(14f);   //设置字体大小
            textView.setGravity(Gravity.CENTER);   //设置居中
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, "abc123" typed in both fields enables confirm; "123456" in both does not,
        // because it has no letter. Only the minimum of six characters is checked here, and the
        // old-password field is not checked.
        if (password1.getText().toString().length() > 5 && password2.getText().toString().length() > 5 && password1.getText().toString().equals(password2.getText().toString()) && isLetterDigit(password1.getText().toString())) {
            confirm.setEnabled(true);
            confirm.setBackground(getResources().getDrawable(R.drawable.login_shape));
        } else {
            confirm.setEnabled(false);
            confirm.setBackground(getResources().getDrawable(R.drawable.login_chushi));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns true only when the string has at least one digit, at least one letter, and consists
     * entirely of ASCII letters and digits. For example, "abc123" gives true, "abc_12" and
     * "abcdef" give false, and an empty string gives false because the regex needs one or more
     * characters.
     */
    public boolean isLetterDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母

        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) {  //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        // The regex also rejects non-ASCII letters and digits that Character.isLetter and isDigit
        // accept, such as full-width digits.
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight = isDigit && isLetter && str.matches(regex);
        return isRight;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the dim overlay on every resume while a non-empty night value is stored.
        if (new SharedPrefreUtils().getNight(this)!=null&&new SharedPrefreUtils().getNight(this).length()>0){
            night(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is removed, and the shared fields cleared, only when night() has set a
        // window manager; failures during removal are ignored.
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
            mNightView = null;
            mWindowManager = null;
        }
    }
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;
    /**
     * Creates the translucent black overlay once and reuses it. Each call fetches the window
     * manager from the given context and adds the view as a full-screen window that takes no focus
     * or touch. An exception from adding an already attached view is absorbed.
     */
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams nightParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mNightView, nightParams);
        } catch (Exception e) {
        }
    }
}
