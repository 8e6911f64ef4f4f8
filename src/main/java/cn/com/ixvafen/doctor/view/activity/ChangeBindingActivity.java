/*
 * Lets the user bind or change a phone number or an email address. The intent's "type" extra picks
 * the mode: 2 binds an email, 3 changes an email, and any other value expects an 11-digit phone
 * number. The code button checks the entry, shows a captcha through AdManager and, once it passes,
 * calls getSmsCode; a successful request starts a countdown that the Handler drives. Both fields
 * feed onTextChanged, which gates the complete button, and pressing it calls getChangeBinging,
 * which on retcode "0000" posts a RefreshEvent and closes the screen. A static overlay dims the
 * window when a night setting is stored.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeBindingActivity extends BaseActivity implements TextWatcher, View.OnClickListener{
    private EditText number,code;
    private Button complete;
    private CheckDoubleClickListener checkDoubleClickListener;
    /**
     * Mode taken from the intent's "type" extra. It is 0 when the extra is absent, and 0 takes the
     * phone path in initView and onTextChanged.
     */
    private int type;
    private AdManager adManager;
    /**
     * Seconds left before another code can be requested. getSmsCode resets it to 120 on success,
     * and the handler counts it down.
     */
    private int limitTime = 120;
    /**
     * Message id for the countdown; handleMessage ignores any other id.
     */
    private int MSG_CODE = 0x111;
    private Button button_code;
       @Override
    protected void initView(Bundle savedInstanceState) {
           ImmersionBar.setTitleBar(this, (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener=new CheckDoubleClickListener(this);
           // Read before the views are set up, because the title, hint and input filter below
           // depend on it.
           type=getIntent().getIntExtra("type",0);
        FrameLayout frameLayout=findViewById(R.id.back);

        frameLayout.setOnClickListener(checkDoubleClickListener);
           number=findViewById(R.id.number);
           code=findViewById(R.id.code);
           button_code=findViewById(R.id.button_code);
           button_code.setOnClickListener(checkDoubleClickListener);
           complete=findViewById(R.id.complete);
           // One watcher serves both fields, so an edit in either one re-checks whether complete
           // may be enabled.
           number.addTextChangedListener(this);
           code.addTextChangedListener(this);
           button_code.setOnClickListener(checkDoubleClickListener);
           complete.setOnClickListener(checkDoubleClickListener);
           TextView title=findViewById(R.id.title);
           if (type==2){
               title.setText("绑定邮箱");
               number.setHint("请输入邮箱号");
           }else if (type==3){
               title.setText("更改邮箱");
               number.setHint("请输入邮箱号");
           }else {
               // Phone mode limits input to 11 characters and shows the phone keypad; the email
               // modes keep the layout's defaults.
               number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
               number.setInputType(InputType.TYPE_CLASS_PHONE);
           }
       }


    @Override
    public int getLayout() {
        return R.layout.activity_change_binding;
    }

    @Override
    protected void initData() {

    }

    /**
     * Receives clicks from every view wired to checkDoubleClickListener in initView; the empty
     * onClick below plays no part.
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button_code:
                // Only type 1 is checked as a phone number here; every other type goes to the
                // email check in the else branch.
                if (type==1){
                    if (StringUtils.isPhoneNumber(number.getText().toString())){
                        adManager=new AdManager(this);
                        adManager.setOverScreen(true);
                        adManager.showAdDialog(-11);
                        // Runs when the captcha is solved: it closes the dialog and sends the code
                        // request. bizScene is "0" for a phone and "1" for the email modes, and
                        // bizType is always "1".
                        adManager.captCha.setCaptchaListener(new Captcha.CaptchaListener() {
                            @Override
                            public String onAccess(long time) {
                                adManager.dismissAdDialog();
                                if (type==1){
                                    getSmsCode(number.getText().toString(), "0", "1");
                                }else if (type==2){
                                    getSmsCode(number.getText().toString(), "1", "1");
                                }else if (type==3){
                                    getSmsCode(number.getText().toString(), "1", "1");
                                }

                                return "验证通过";
                            }

                            @Override
                            public String onFailed(int count) {
                                // The remaining attempts are counted from three. For example,
                                // count 1 gives "2 chances left".
                                return "验证失败，您还有" + (3 - count) + "次机会，请点击刷新按钮，刷新验证码。";
                            }

                            @Override
                            public String onMaxFailed() {
                                // Disabling the refresh control after three failures stops the
                                // user from loading a new captcha.
                                adManager.refresh_layout.setEnabled(false);
                                return "您已三次验证失败，将不能继续操作！";
                            }
                        });
                    }else {
                        ToastUtils.setToast(ChangeBindingActivity.this,"请输入正确手机号");
                    }
                    // The return leaves the method, so control never falls through into the
                    // complete case, which has no break before it.
                    return;
                }else {
                    // Any type other than 1, including the default 0, is checked as an email
                    // address.
                    if (StringUtils.isEmail(number.getText().toString())){
                        adManager=new AdManager(this);
                        adManager.setOverScreen(true);
                        adManager.showAdDialog(-11);
                        adManager.captCha.setCaptchaListener(new Captcha.CaptchaListener() {
                            @Override
                            public String onAccess(long time) {
                                adManager.dismissAdDialog();
                                if (type==1){
                                    getSmsCode(number.getText().toString(), "0", "1");
                                }else if (type==2){
                                    getSmsCode(number.getText().toString(), "1", "1");
                                }else if (type==3){
                                    getSmsCode(number.getText().toString(), "1", "1");
                                }

                                return "验证通过";
                            }

                            @Override
                            public String onFailed(int count) {
                                return "验证失败，您还有" + (3 - count) + "次机会，请点击刷新按钮，刷新验证码。";
                            }

                            @Override
                            public String onMaxFailed() {
                                adManager.refresh_layout.setEnabled(false);
                                return "您已三次验证失败，将不能继续操作！";
                            }
                        });
                    }else {
                        ToastUtils.setToast(ChangeBindingActivity.this,"请输入正确邮箱号");

                    }
                    return;
                }
            case R.id.complete:
                // The address always goes in account and the email argument is empty. bindType "1"
                // means phone and "2" means either email mode.
                if (type==1){
                    getChangeBinging(number.getText().toString(),"",code.getText().toString(),"1",new SharedPrefreUtils().getUserId(this));
                }else if (type==2){
                    getChangeBinging(number.getText().toString(),"",code.getText().toString(),"2",new SharedPrefreUtils().getUserId(this));
                }else if (type==3){
                    getChangeBinging(number.getText().toString(),"",code.getText().toString(),"2",new SharedPrefreUtils().getUserId(this));
                }
                break;
        }
    }


    /**
     *  绑定
     */
    private void getChangeBinging(String account, String email, String verifyCode, String bindType, String userId) {
        // Runs the request on the IO scheduler and delivers the raw JSON string on the main
        // thread, where toasts and finish() may be called.
        RetrofitUtils.getInstance().getStrFarmerService().postChangeBinding(account,email,verifyCode,bindType,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<String>(this) {
                    @Override
                    public void onNext(String sendPhoneCode) {
                        try {
                            // If the JSON is malformed or "retcode" or "retmsg" is missing, a
                            // JSONException is thrown; it is only printed, and the user gets no
                            // toast.
                            JSONObject jsonObject=new JSONObject(sendPhoneCode);
                            if (jsonObject.getString("retcode").equals("0000")){

                                ToastUtils.setToast(ChangeBindingActivity.this,jsonObject.getString("retmsg"));
                                // Posts the refresh event before finishing, so other EventBus
                                // subscribers can reload the account data.
                                EventBus.getDefault().post(new RefreshEvent(123,"设置初始密码"));
                                finish();
                            }else {
                                ToastUtils.setToast(ChangeBindingActivity.this,jsonObject.getString("retmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * Requests a verification code for the given address. A "0000" reply starts the resend
     * countdown; any other reply only shows the server's message.
     */
    private void getSmsCode(String mobile, String bizScene, String bizType) {
        RetrofitUtils.getInstance().getLoginfarmerService().postSendCode(mobile, bizScene, bizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode sendPhoneCode) {
                        if (sendPhoneCode.getRetcode().equals("0000")){
                            // Resetting the counter lets each new successful request restart the
                            // full countdown.
                            limitTime = 120;
                            // The first message is sent at once, so the button shows 119
                            // immediately instead of after one second.
                            handler.sendEmptyMessage(MSG_CODE);
                            ToastUtils.setToast(ChangeBindingActivity.this, sendPhoneCode.getRetmsg());
                        } else {
                            ToastUtils.setToast(ChangeBindingActivity.this, sendPhoneCode.getRetmsg());
                        }
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for either field. When one of them is empty the button is disabled.
        if (!StringUtils.isEmpty(number.getText().toString()) && !StringUtils.isEmpty(code.getText().toString())) {
            // Both checks are computed, but only the one that matches the mode is used below.
            boolean judge=StringUtils.isPhoneNumber(number.getText().toString());
            boolean judge2=StringUtils.isEmail(number.getText().toString());
            if (type==2||type==3){
                // length()>5 means at least six characters. For example, a code of "12345" keeps
                // the button disabled and "123456" enables it, as long as the address is valid.
                if (judge2&&code.getText().toString().length()>5){
                    complete.setEnabled(true);
                    // login_drawable2 is the background for the enabled state and login_drawable1
                    // for the disabled state.
                    Drawable drawable=getResources().getDrawable(R.drawable.login_drawable2);
                    complete.setBackground(drawable);
                }else {
                    complete.setEnabled(false);
                    Drawable drawable=getResources().getDrawable(R.drawable.login_drawable1);
                    complete.setBackground(drawable);
                }
            }else {
                if (judge&&code.getText().toString().length()>5){
                    complete.setEnabled(true);
                    Drawable drawable=getResources().getDrawable(R.drawable.login_drawable2);
                    complete.setBackground(drawable);
                }else {
                    complete.setEnabled(false);
                    Drawable drawable=getResources().getDrawable(R.drawable.login_drawable1);
                    complete.setBackground(drawable);
                }
            }

        }else {
            complete.setEnabled(false);
            Drawable drawable=getResources().getDrawable(R.drawable.login_drawable1);
            complete.setBackground(drawable);
        }
    }

    /**
     * Deleting from the Editable here changes the text, which calls this watcher and onTextChanged
     * again with the shorter text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // 0x4E00 to 0x9FFF is the CJK Unified Ideographs block of Unicode, so characters
                // in that range are deleted from either field.
                if (c >= 0x4e00 && c <= 0x9fff) {
                    s.delete(i, i + 1);
                }
            }
        }
    }


    /**
     * The Handler is created with the activity on the main thread, so handleMessage can update the
     * button directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE) {
                // Trace: with limitTime at 120, the first message leaves 119, shows "119s后重发" and
                // schedules the next message one second later. The message that brings it to 0
                // re-enables the button and stops the chain.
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
    public void onClick(View v) {
        switch (v.getId()) {
        }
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
        // Clearing pending messages stops the countdown from changing button_code after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
        if (mWindowManager != null) {
            try {
                // Removal is wrapped in try/catch because the overlay may never have been
                // attached, and the exception is ignored.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
        }
        // Clearing the shared fields makes the next night() call build a new view from the new
        // context.
        mNightView = null;
        mWindowManager = null;
    }
    /**
     * Static, so one overlay view and one window manager are shared by every instance and reused
     * across calls until the screen is destroyed.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;
    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            // 0xAA000000 is an ARGB color: black with alpha 0xAA, a translucent dark layer.
            mNightView.setBackgroundColor(0xAA000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window is full screen, can't be focused and can't be touched, so input passes
        // through to the activity underneath.
        WindowManager.LayoutParams nightParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        try {
            // addView throws if this view is already attached, for example on a later onResume;
            // the empty catch absorbs that.
            mWindowManager.addView(mNightView, nightParams);
        } catch (Exception e) {
        }
    }
}
