/*
 * Resets or changes an account password using a phone number, an SMS code and a new password.
 * Sending the code first opens a captcha dialog from AdManager. Only when the captcha passes does
 * getSmsCode post the request; on retcode 0000 it starts a Handler countdown that locks the send
 * button. One text watcher covers all three fields and enables complete only when every input
 * passes its checks, and complete posts them through getChangeBinging with arguments chosen by the
 * type extra. Night mode uses static overlay fields, added in onResume and removed in onDestroy.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the TextWatcher for number, code and password together. As OnClickListener it handles
 * only the password visibility toggle.
 */
public class ForgetPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText number;
    private EditText code;
    private EditText password;
    private Button complete;
    private Button button_code;
    private ImageView isShow;
    private CheckDoubleClickListener checkDoubleClickListener;

    /**
     * Read from the intent with a default of 0. With 0, neither the send-code branch nor the
     * complete branch sends anything.
     */
    private int type;   //判断   1 忘记密码   2 修改密码
    /**
     * Holds the current captcha dialog. A new one is created on each valid send-code click, and
     * the captcha listener dismisses it on success.
     */
    private AdManager adManager;

    /**
     * True while the password is shown as plain text; isShowPassWord flips it.
     */
    private boolean isShowPass = false;
    /**
     * Message id for the countdown tick. onDestroy also removes it, so no tick runs after the
     * activity is gone.
     */
    private int MSG_CODE = 0x111;
    private int limitTime = 120;  // 设置发送短信间隔 单位秒(S)

    /**
     * Each MSG_CODE tick first decrements limitTime. It then either schedules the next tick 1 s
     * later and shows the remaining seconds on a disabled button, or re-enables the button.
     * Starting from 120, the first tick shows 119s后重发 at once; the tick that reaches 0 comes about
     * 119 s later and shows 重新获取.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE) {
                limitTime--;
                if (limitTime > 0) {
                    handler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    button_code.setText(limitTime + "s后重发");
                    button_code.setEnabled(false);
                } else {
                    button_code.setEnabled(true);
                    button_code.setText("重新获取");
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));

        checkDoubleClickListener = new CheckDoubleClickListener(this);
        // Mode chosen by the caller; see the type field for its values.
        type = getIntent().getIntExtra("type", 0);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);

        number = (EditText) findViewById(R.id.number);
        code = (EditText) findViewById(R.id.code);
        button_code = (Button) findViewById(R.id.button_code);
        password = (EditText) findViewById(R.id.password);
        FrameLayout frame_isShow = (FrameLayout) findViewById(R.id.frame_isShow);
        isShow = (ImageView) findViewById(R.id.isShow);
        complete = (Button) findViewById(R.id.complete);

        number.addTextChangedListener(this);
        code.addTextChangedListener(this);
        password.addTextChangedListener(this);
        button_code.setOnClickListener(checkDoubleClickListener);
        frame_isShow.setOnClickListener(this);
        complete.setOnClickListener(checkDoubleClickListener);

        TextView title = (TextView) findViewById(R.id.title);
        // Only mode 2 changes the title; other modes keep the layout's title.
        if (type == 2)
            title.setText("修改密码");
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button_code:  //发送短信验证码
                // An empty number and a malformed number get different toasts. Only a number that
                // passes StringUtils.isPhoneNumber opens the captcha.
                if (!StringUtils.isEmpty(number.getText().toString())) {
                    if (StringUtils.isPhoneNumber(number.getText().toString())) {
                        adManager = new AdManager(ForgetPasswordActivity.this);
                        adManager.setOverScreen(true);
                        adManager.showAdDialog(-11);

                        // The SMS request is sent only from onAccess, so no code goes out until
                        // the captcha is solved.
                        adManager.captCha.setCaptchaListener(new Captcha.CaptchaListener() {
                            @Override
                            public String onAccess(long time) {
                                adManager.dismissAdDialog();
                                // Both modes send the same codeType and flag, "0" and "0".
                                if (type == 1)
                                    getSmsCode(number.getText().toString(), "0", "0");
                                else if (type == 2)
                                    getSmsCode(number.getText().toString(), "0", "0");
                                return "验证通过";
                            }

                            @Override
                            public String onFailed(int count) {
                                // count is the number of failures so far. For example, after the
                                // first failure count is 1 and the message says 2 chances remain.
                                return "验证失败，您还有" + (3 - count) + "次机会，请点击刷新按钮，刷新验证码。";
                            }

                            @Override
                            public String onMaxFailed() {
                                // After the last allowed failure, the refresh control is disabled
                                // so this dialog cannot offer a new captcha.
                                adManager.refresh_layout.setEnabled(false);
                                return "您已三次验证失败，将不能继续操作！";
                            }
                        });
                    } else
                        ToastUtils.setToast(ForgetPasswordActivity.this, "请输入正确手机号");
                } else
                    ToastUtils.setToast(this, "请输入手机号");
                break;
            case R.id.complete: //修改密码

                // Mode 1 posts type "3" with an empty uid; mode 2 posts type "0" with the stored
                // user id. The button is enabled only after onTextChanged's checks pass.
                if (type == 1)
                    getChangeBinging(number.getText().toString(), password.getText().toString(), code.getText().toString(), "3", "");
                else if (type == 2)
                    getChangeBinging(number.getText().toString(), password.getText().toString(), code.getText().toString(), "0", new SharedPrefreUtils().getUserId(this));
                break;
        }
    }

    /**
     * Posts the number, new password, code, type and uid on an IO thread and reads the raw JSON
     * string on the main thread. On retcode 0000 it shows retmsg and closes the activity. Any
     * other code only shows retmsg, so the user stays on the form to correct input. A body that
     * fails JSON parsing is only logged.
     */
    private void getChangeBinging(String username, String pass, String code, String type, String uid) {
        RetrofitUtils.getInstance().getStrFarmerService()
                .postChangeBinding(username, pass, code, type, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<String>(this) {
                    @Override
                    public void onNext(String strings) {
                        try {
                            JSONObject jsonObject = new JSONObject(strings);
                            if (jsonObject.getString("retcode").equals("0000")) {
                                ToastUtils.setToast(ForgetPasswordActivity.this, jsonObject.getString("retmsg"));
                                finish();
                            } else {
                                ToastUtils.setToast(ForgetPasswordActivity.this, jsonObject.getString("retmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests an SMS code on an IO thread. On retcode 0000 it resets limitTime to 120, sends
     * MSG_CODE at once to start the countdown and shows retmsg. Otherwise it only shows retmsg and
     * the button stays enabled.
     */
    private void getSmsCode(String telphone, String codeType, String flag) {
        RetrofitUtils.getInstance().getLoginfarmerService()
                .postSendCode(telphone, codeType, flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        if (sendPhoneCode.getRetcode().equals("0000")) {
                            limitTime = 120;
                            handler.sendEmptyMessage(MSG_CODE);
                            ToastUtils.setToast(ForgetPasswordActivity.this, sendPhoneCode.getRetmsg());
                        } else
                            ToastUtils.setToast(ForgetPasswordActivity.this, sendPhoneCode.getRetmsg());
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called after an edit in any of the three fields, so it re-checks all of them each time.
        // complete is enabled only if all are non-empty, the number passes isPhoneNumber, password
        // and code each have at least 6 characters, and the password passes isLetterDigit. For
        // example, a 5-character password such as abc12 keeps the button disabled with the
        // login_drawable1 background.
        if (!StringUtils.isEmpty(number.getText().toString()) && !StringUtils.isEmpty(password.getText().toString()) && !StringUtils.isEmpty(code.getText().toString())) {
            if (StringUtils.isPhoneNumber(number.getText().toString()) && (password.getText().toString().length() > 5) && (code.getText().toString().length() > 5) && StringUtils.isLetterDigit(password.getText().toString())) {
                complete.setEnabled(true);
                Drawable drawable = getResources().getDrawable(R.drawable.login_drawable2);
                complete.setBackground(drawable);
            } else {
                complete.setEnabled(false);
                Drawable drawable = getResources().getDrawable(R.drawable.login_drawable1);
                complete.setBackground(drawable);
            }
        } else {
            complete.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.login_drawable1);
            complete.setBackground(drawable);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removes characters in the range U+4E00 to U+9FFF from the field that changed.
        if (s.length() > 0) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // 16进制：判断是否是汉字，是的话删除
                if (((c >= 0x4E00) && (c <= 0X9FFF))) {
                    s.delete(i, i + 1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_isShow:
                isShowPassWord();
                break;
        }
    }

    /**
     * Switches the password field between visible and masked text and sets the matching eye icon.
     */
    private void isShowPassWord() {
        if (!isShowPass) {
            isShow.setImageResource(R.mipmap.for_see);  //显示
            password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            isShowPass = true;
        } else {
            isShow.setImageResource(R.mipmap.for_close);   //不显示
            password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            isShowPass = false;
        }
        // Puts the cursor after the last character once the input type has changed.
        Editable editable = password.getText();
        Selection.setSelection(editable, editable.length());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 已保存夜间模式设置时加上深色遮罩
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no delayed tick touches button_code after destroy.
        handler.removeMessages(MSG_CODE);
        if (mWindowManager != null) {
            try {
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception exception) {

            }
        }
        // Unlike the removal above, these fields are cleared even when no overlay was added.
        mNightView = null;
        mWindowManager = null;
    }

    /**
     * Static and shared by every instance of this class; night() sets them and onDestroy clears
     * them.
     */
    private static WindowManager mWindowManager;
    private static TextView mNightView;// 深色模式的遮罩，全局唯一

    // 进入activity时添加深色模式遮罩
    public static void night(Context context) {
        // 单例，销毁前只初始化一次
        if (mNightView == null) {
            // Created with the caller's Context, then reused until onDestroy.
            mNightView = new TextView(context);
            //设置半透明黑色背景
            mNightView.setBackgroundColor(0xAA000000);
        }
        // Fetched again from the latest caller's context on each call.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // A full-screen window that takes neither touches nor focus, so the form stays usable
        // under the dark layer. TRANSLUCENT keeps the alpha of the background colour.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                //设置透明
                PixelFormat.TRANSLUCENT);
        try {
            // A second add of an attached view throws. The exception is dropped, which leaves one
            // overlay.
            mWindowManager.addView(mNightView, params);
        } catch (Exception exception) {

        }

    }

}
