/*
 * Collects an email address, keeps the send button enabled only while the text matches
 * REGEX_EMAIL, and on click posts the address with a uid to the login service. The uid comes from
 * the "phone" extra when the "change" extra is "chu", otherwise from the stored user mobile. A
 * reply with retcode "0000" forwards the address and the same "change" value to EmailCodeActivity;
 * any other non-null reply shows its retmsg. onResume adds a static night overlay when a night
 * value is stored, and onDestroy removes it.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmailActivity extends BaseActivity implements TextWatcher {

    public String REGEX_EMAIL = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    private Button send;
    private EditText number;
    private String change;

    @Override
    public int getLayout() {
        return R.layout.activity_you_xiang;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(listener);
        number = (EditText) findViewById(R.id.number);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(listener);
        number.addTextChangedListener(this);
        // Read once here; it later selects the uid source in isPhone and is forwarded unchanged to
        // the next screen.
        change = getIntent().getStringExtra("change");
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                isPhone();
                break;
        }
    }

    /**
     * Posts the typed address, not a phone number, along with the constant "1" and a uid chosen by
     * the change extra; the request runs on an io thread and onNext arrives on the main thread, so
     * views can be touched there.
     */
    private void isPhone() {
        String uid;
        if (change.equals("chu")) {
            uid = getIntent().getStringExtra("phone");
        } else {
            uid = new SharedPrefreUtils().getUserMobile(this);
        }
        RetrofitUtils.getInstance().getLoginfarmerService().
                postEmOrPho(number.getText().toString(), "1", uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SendPhoneCode>(this) {
                    @Override
                    public void onNext(SendPhoneCode regist) {
                        // Only retcode "0000" moves on; a null reply does nothing, and any other
                        // code shows the server message.
                        if (regist != null && regist.getRetcode().equals("0000")) {
                            Intent intent = new Intent(EmailActivity.this, EmailCodeActivity.class);
                            intent.putExtra("email", number.getText().toString());
                            intent.putExtra("change", change);
                            MyApplication.addDestoryActivity(EmailActivity.this, "EmailActivity");
                            startActivity(intent);
                        } else if (regist != null) {
                            ToastUtils.setToast(EmailActivity.this, regist.getRetmsg());
                        }
                    }
                });
    }

    /**
     * 邮箱验证
     */
    public boolean isEmail(String phoneString) {
        // Pattern.matches must match the whole string, so a leading or trailing space makes the
        // result false.
        boolean flag = Pattern.matches(REGEX_EMAIL, phoneString);
        return flag;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s; both hold the same text because this watcher is attached
        // only to number.
        String pwd = number.getText().toString();
        // An empty field disables the button, like an invalid address.
        if (!TextUtils.isEmpty(pwd)) {
            if (isEmail(pwd)) {
                send.setEnabled(true);
                Drawable drawable = getResources().getDrawable(R.drawable.login_shape);
                send.setBackground(drawable);
            } else {
                send.setEnabled(false);
                Drawable drawable = getResources().getDrawable(R.drawable.login_chushi);
                send.setBackground(drawable);
            }
        } else {
            send.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.login_chushi);
            send.setBackground(drawable);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    //夜间模式遮罩

    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored night value turns the overlay on; null or empty leaves the screen
        // as it is.
        if (new SharedPrefreUtils().getNight(this) != null && new SharedPrefreUtils().getNight(this).length() > 0) {
            night(this);
        }
    }

    /**
     * Static, so one overlay and one window manager are shared by every EmailActivity instance;
     * night() creates the view, and onDestroy clears both.
     */
    private static TextView mNightView = null;
    private static WindowManager mWindowManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWindowManager != null) {
            try {
                // Exceptions from removal are ignored so onDestroy always reaches the two
                // assignments below, which make the next night() call build a new view from a live
                // context.
                mWindowManager.removeViewImmediate(mNightView);
            } catch (Exception e) {
            }
        }
        mNightView = null;
        mWindowManager = null;
    }

    public static void night(Context context) {
        if (mNightView == null) {
            mNightView = new TextView(context);
            mNightView.setBackgroundColor(0xaa000000);
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION places the overlay over this activity's window; NOT_FOCUSABLE and
        // NOT_TOUCHABLE let focus and touches go to the screen beneath, and TRANSLUCENT keeps the
        // alpha of the background color.
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // onResume calls this on every resume, so addView can run on a view that is already
            // attached; any exception it throws is dropped.
            mWindowManager.addView(mNightView, param);
        } catch (Exception e) {
        }
    }
}
