/*
 * Runs the login screen: phone and password login, plus third-party login through the Umeng SDK
 * for the SHARE_MEDIA.QQ and SHARE_MEDIA.WEIXIN platforms. A text watcher checks both input fields
 * on every edit to enable the login button, and strips CJK ideographs from the text. Password
 * login posts the credentials directly. Third-party login fetches the platform profile, asks the
 * server whether that account is registered, and then either opens the phone-binding page or logs
 * in with the profile serialized as JSON. A successful login stores the user in SharedPrefreUtils,
 * posts a RefreshEvent and finishes; on resume, a stored night setting adds a translucent
 * full-screen overlay through static fields that onDestroy clears.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.base.BaseActivity;
import cn.com.ixvafen.doctor.bean.LoginBean;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.bean.ThreeBean;
import cn.com.ixvafen.doctor.click.CheckDoubleClickListener;
import cn.com.ixvafen.doctor.rxjava.ProgressSubscriber;
import cn.com.ixvafen.doctor.utils.RetrofitUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.utils.StringUtils;
import cn.com.ixvafen.doctor.utils.ToastUtils;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登陆首页
 */

public class LoginHomeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Enabled and restyled only by onTextChanged, so it stays unusable until both fields pass the
     * checks there.
     */
    private Button login;//登陆
    private CheckDoubleClickListener checkDoubleClickListener;
    private EditText number, password;//手机号 密码
    /**
     * Icon for the password visibility toggle; it is kept in step with isShowPass by
     * isShowPassWord.
     */
    private ImageView isShow;
    /**
     * False means the password is masked. Each tap on frame_isShow flips it.
     */
    private boolean isShowPass = false;
    public static String TAG = "tag";

    @Override
    public int getLayout() {
        return R.layout.activity_login_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        /**
         * 沉浸式状态栏
         */
        ImmersionBar.setTitleBar(this, (Toolbar) findViewById(R.id.toolbar));
        checkDoubleClickListener = new CheckDoubleClickListener(this);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(checkDoubleClickListener);
        number = (EditText) findViewById(R.id.number);
        password = (EditText) findViewById(R.id.password);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_isShow);
        isShow = (ImageView) findViewById(R.id.isShow);
        login = (Button) findViewById(R.id.login);
        TextView forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        TextView newUserRegist = (TextView) findViewById(R.id.newUserRegist);
        // The password toggle is the only view given this plain listener (onClick). Every other
        // clickable view gets checkDoubleClickListener.
        frameLayout.setOnClickListener(this);



        /**
         * 给输入框设置监听事件
         */
        number.addTextChangedListener(this);
        // One watcher instance (this activity) serves both fields, so its callbacks re-read both
        // fields rather than using the changed text passed in.
        password.addTextChangedListener(this);
        newUserRegist.setOnClickListener(checkDoubleClickListener);
        forgetPassword.setOnClickListener(checkDoubleClickListener);
        ImageView weiXin = (ImageView) findViewById(R.id.weiXin);
        ImageView qq = (ImageView) findViewById(R.id.qq);
        login.setOnClickListener(checkDoubleClickListener);
        weiXin.setOnClickListener(checkDoubleClickListener);
        qq.setOnClickListener(checkDoubleClickListener);
    }

    @Override
    protected void initData() {

    }


    /**
     * 友盟授权结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed on to UMShareAPI so the SDK receives the outcome of the platform
        // authorization screen started by getPlatformInfo.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            /**
             * 登陆
             */
            case R.id.login:
                // Sends the raw field text. The button can only be pressed after onTextChanged has
                // enabled it.
                userLogin(number.getText().toString(), password.getText().toString());
                break;
            /**
             * QQ登陆
             */
            case R.id.qq:
                    /**
                     * 检测QQ是否安装
                     */
                    if (getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") != null) {
                        // Any earlier authorization for the platform is cleared first, so
                        // getPlatformInfo asks again instead of reusing a stored grant. Both calls
                        // are asynchronous, and nothing here waits for the clear to finish.
                        umengDeleteOauth(SHARE_MEDIA.QQ);
                        shareLoginUmeng(LoginHomeActivity.this,SHARE_MEDIA.QQ);
                    } else {
                        ToastUtils.setToast(LoginHomeActivity.this, "请安装QQ");
                    }
                    break;
            /**
             * 微信登陆
             */
            case R.id.weiXin:
                /**
                 * 检测微信是否安装
                 */
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") != null) {
                    loginWeiXin();
                } else {
                    ToastUtils.setToast(LoginHomeActivity.this, "请安装微信");
                }
                break;
            /**
             * 忘记密码
             */
            case R.id.forgetPassword:
                Intent intent = new Intent(LoginHomeActivity.this, ForgetPasswordActivity.class);
                // Passes type 1 to the shared forgot-password page.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            /**
             * 返回
             */
            case R.id.back:
                finish();
                break;
            /**
             * 新用户注册
             */
            case R.id.newUserRegist:
                // Registers this page under the "LoginHomeActivity" key. A later successful
                // password login calls MyApplication.destoryActivity with the same key.
                MyApplication.addDestoryActivity(LoginHomeActivity.this, "LoginHomeActivity");//加入待销毁列表
                Intent intent1 = new Intent(LoginHomeActivity.this, RegistActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 用户登陆
     */
    private void userLogin(String userLogin, String passwordLogin) {
        // The request runs on the io scheduler, and the result is delivered on the main thread so
        // onNext can touch views and start or finish activities.
        RetrofitUtils.getInstance().getLoginfarmerService().postLogin(userLogin, passwordLogin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<LoginBean>(this) {
                    @Override
                    public void onNext(LoginBean bean) {
                        if (bean != null) {
                            // The server's retcode "0000" is the only success path. Any other code
                            // shows retmsg and keeps the page open. A null bean is ignored
                            // silently.
                            if (bean.getRetcode().equals("0000")) {
                                Toast.makeText(LoginHomeActivity.this, bean.getRetmsg(), Toast.LENGTH_SHORT).show();
                                SharedPrefreUtils utils = new SharedPrefreUtils();
                                utils.writeUserData(LoginHomeActivity.this, bean.getData().getUser());
                                utils.saveUserName(LoginHomeActivity.this, bean.getData().getUser().getNickname());
                                // A non-empty avatar that starts with "http" is stored as is. Any
                                // other value is appended to a fixed file-download prefix. A null
                                // or empty avatar is stored as null, so no stale image from an
                                // earlier user remains.
                                if (bean.getData().getUser().getAvatar() != null && bean.getData().getUser().getAvatar().length() > 0) {
                                    if (bean.getData().getUser().getAvatar().startsWith("http")) {
                                        new SharedPrefreUtils().saveUserImage(LoginHomeActivity.this, bean.getData().getUser().getAvatar());
                                    }else{
                                        new SharedPrefreUtils().saveUserImage(LoginHomeActivity.this, "https://api.app.example/hadoop/file.shtml?file="+bean.getData().getUser().getAvatar());
                                    }
                                } else {
                                    utils.saveUserImage(LoginHomeActivity.this, null);
                                }
                                utils.saveWeixinOpenId(LoginHomeActivity.this, bean.getData().getUser().getWxopenid());
                                utils.saveQQOpenId(LoginHomeActivity.this, bean.getData().getUser().getQqopenid());
                                // Closes the pages registered under the "LoginHomeActivity" key,
                                // for example those added before registration or phone binding,
                                // before this page finishes itself.
                                MyApplication.destoryActivity("LoginHomeActivity");//登陆后销毁相关页面
                                // Lets other screens reload after login. The fields 0 and "城市" are
                                // passed exactly as other listeners expect them.
                                EventBus.getDefault().post(new RefreshEvent(0,"城市"));
                                finish();
                            } else {
                                ToastUtils.setToast(LoginHomeActivity.this, bean.getRetmsg());
                            }
                        }
                    }
                });
    }



    /**
     * 友盟微信登陆
     */
    private void loginWeiXin() {
        // Same clear-then-authorize order as the QQ branch.
        umengDeleteOauth(SHARE_MEDIA.WEIXIN);
        shareLoginUmeng(LoginHomeActivity.this, SHARE_MEDIA.WEIXIN);
    }

    /**
     * 登陆友盟配置
     *
     * @param activity
     * @param share_media
     *          平台
     */
    public void shareLoginUmeng(final Activity activity, final SHARE_MEDIA share_media) {
        // Opens the platform authorization and returns the user profile as a string map in
        // onComplete. Until it finishes, nothing else happens on this page.
        UMShareAPI.get(activity).getPlatformInfo(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                //获取资料
                String uid = map.get("uid");
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                String accessToken = map.get("access_token");
                String refreshToken = map.get("refresh_token");
                String expiration = map.get("expires_in");
                String name = map.get("name");//名称
                String gender = map.get("gender");//性别
                String iconUrl = map.get("iconurl");//头像地址
                // The log line names only the platform that finished authorizing.
                Log.e(TAG, "onStart授权完成: " + share_media);
                // The whole profile map is serialized to JSON, and that JSON is what the server
                // receives at login. The unused locals above are not sent.
                String userMap = new Gson().toJson(map);
                // Maps the platform to the server's type code: "1" for WEIXIN, "2" for QQ. Any
                // other platform does nothing. Both cases send the map's unionid as the user id.
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    isRegister(map.get("unionid"), "1", userMap,map);
                } else if (share_media == SHARE_MEDIA.QQ) {
                    isRegister(map.get("unionid"), "2", userMap,map);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, final Throwable throwable) {
                Log.e(TAG, "onError: 授权失败"+throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // A cancelled authorization only shows a toast. Errors are only logged, so the
                // user sees nothing.
                Toast.makeText(activity, "授权取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 查询用户是否注册
     */
    private void isRegister(String userID, final String type, final String userMap, final Map<String, String> map) {
        // Asks the server whether the third-party account is already bound. type is the "1" or "2"
        // code chosen in shareLoginUmeng.
        RetrofitUtils.getInstance().getLoginfarmerService().postWhetherThree(userID, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ThreeBean>(LoginHomeActivity.this) {
                    @Override
                    public void onNext(ThreeBean bean) {
                        super.onNext(bean);
                        if (bean.getRetcode().equals("0000")) {
                            // data is compared as a string. Only "false" (not bound) and "true"
                            // (bound) lead anywhere; any other value does nothing.
                            String data = bean.isData();
                            /**
                             * 跳转绑定手机号
                             */
                            if (data.equals("false")) {
                                Intent intent = new Intent(LoginHomeActivity.this, SbindingPhoneActivity.class);
                                intent.putExtra("userMap", userMap);
                                intent.putExtra("type", type);
                                // Passes the serialized profile, the type code and the raw map, so
                                // the binding page can finish the login. The map is cast to
                                // Serializable for the Intent extra.
                                intent.putExtra("map", (Serializable) map);
                                // Registers this page for later destruction, as the registration
                                // branch does, so it can be closed after binding completes.
                                MyApplication.addDestoryActivity(LoginHomeActivity.this, "LoginHomeActivity");//加入待销毁列表
                                startActivity(intent);
                            } else if (data.equals("true")) {
                                /**
                                 * 登录
                                 */
                                requestLogin(userMap, type);
                            }
                        } else {
                            ToastUtils.setToast(LoginHomeActivity.this, bean.getRetmsg());
                        }
                    }
                });
    }

    /**
     * 登录
     */
    private void requestLogin(String userID, String type) {
        // The first argument is the profile JSON (userMap) from shareLoginUmeng, not a plain id,
        // together with the platform type code.
        RetrofitUtils.getInstance().getLoginfarmerService().postThreeUlodzj(userID, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<LoginBean>(LoginHomeActivity.this) {
            @Override
            public void onNext(LoginBean bean) {
                super.onNext(bean);
                // Stores the user data exactly as userLogin does. Unlike userLogin, it shows no
                // success toast and does not call MyApplication.destoryActivity.
                if (bean.getRetcode().equals("0000")) {
                    SharedPrefreUtils utils = new SharedPrefreUtils();
                    utils.writeUserData(LoginHomeActivity.this, bean.getData().getUser());
                    utils.saveUserName(LoginHomeActivity.this, bean.getData().getUser().getNickname());
                    if (bean.getData().getUser().getAvatar() != null && bean.getData().getUser().getAvatar().length() > 0) {
                        if (bean.getData().getUser().getAvatar().startsWith("http")){
                            new SharedPrefreUtils().saveUserImage(LoginHomeActivity.this, bean.getData().getUser().getAvatar());
                        }else{
                            new SharedPrefreUtils().saveUserImage(LoginHomeActivity.this, "https://api.app.example/hadoop/file.shtml?file="+bean.getData().getUser().getAvatar());
                        }

                    } else {
                        utils.saveUserImage(LoginHomeActivity.this, null);
                    }
                    utils.saveWeixinOpenId(LoginHomeActivity.this, bean.getData().getUser().getWxopenid());
                    utils.saveQQOpenId(LoginHomeActivity.this, bean.getData().getUser().getQqopenid());
                    EventBus.getDefault().post(new RefreshEvent(0,"城市"));
                    finish();
                } else {
                    ToastUtils.setToast(LoginHomeActivity.this, bean.getRetmsg());
                }
            }
        });
    }

    /**
     * 清除友盟授权
     *
     * @param share_media
     */
    private void umengDeleteOauth(SHARE_MEDIA share_media) {
        // All callbacks are empty, so the clear is fire-and-forget and its result is never
        // checked.
        UMShareAPI.get(LoginHomeActivity.this).deleteOauth(LoginHomeActivity.this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }
    /**
     * 是否是护眼模式
     */
    private static TextView mNightView ; //全屏化的View
    /**
     * Both fields are static, so one overlay and one WindowManager are shared by every caller of
     * night() until onDestroy clears them.
     */
    private static WindowManager mWindowManager; //窗口管理类
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-null, non-empty stored night value turns the overlay on. The overlay is added
        // again on every resume.
        if (new SharedPrefreUtils().getNight(LoginHomeActivity.this)!=null&&new SharedPrefreUtils().getNight(LoginHomeActivity.this).length()>0){
            night(LoginHomeActivity.this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWindowManager!=null){
            try {
                // The exception is swallowed, so a failed removal, for example of a view that was
                // never attached, does not stop the fields from being reset. After the reset, the
                // next night() call builds a new overlay with a new context.
                mWindowManager.removeViewImmediate(mNightView);
            }catch (Exception e){

            }
            mNightView = null;
            mWindowManager = null;
        }
    }
    /**
     * The overlay is created with the context passed in and reused until the page is destroyed.
     * 0xaa000000 is black with alpha 170 of 255, about two-thirds opaque.
     */
    public  static void night(Context mContext){

        /**
         * 设置护眼模式
         */
        if (mNightView ==null){
            //第一次使用时创建
            mNightView =new TextView(mContext);
            //护眼模式遮罩的颜色
            mNightView.setBackgroundColor(0xaa000000);//半透明
        }
        // The window manager is looked up again on every call, from whichever context is passed
        // in.
        mWindowManager=(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Full-screen application window that can neither take focus nor receive touches, so taps
        // pass through to the page below while the dimming stays visible.
        WindowManager.LayoutParams mLayoutParams =new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, //宽度 占满全屏
                WindowManager.LayoutParams.MATCH_PARENT, //高度 占满全屏
                WindowManager.LayoutParams.TYPE_APPLICATION, //应用窗口
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,//不可聚焦，并且不可触摸
                PixelFormat.TRANSLUCENT //窗口透明
        );
        // Any exception from addView is discarded, so the page still opens without the overlay.
        try {
            //添加遮罩窗口
            mWindowManager.addView(mNightView, mLayoutParams);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View view) {
        // Only frame_isShow is handled here. Other views do not use this listener.
        switch (view.getId()){
            case R.id.frame_isShow:
                isShowPassWord();
                break;
        }
    }
    /**
     * Switches the password field between the masked and the visible input types and swaps the
     * icon to match.
     */
    private void isShowPassWord() {
        if (!isShowPass) {
            isShow.setImageResource(R.mipmap.see);
            //显示密码
            password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            isShowPass = true;
        } else {
            isShow.setImageResource(R.mipmap.close);
            //设置隐藏密码
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isShowPass = false;
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        Editable etable = password.getText();
        Selection.setSelection(etable, etable.length());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both fields share this watcher. While either field is empty the button is disabled.
        if (!StringUtils.isEmpty(number.getText().toString()) && !StringUtils.isEmpty(password.getText().toString())) {
            /**
             * 手机号合法 并且密码至少6位的数字字母组合
             *
             */
            if (StringUtils.isPhoneNumber(number.getText().toString()) && password.getText().toString().length() > 5 && StringUtils.isLetterDigit(password.getText().toString())) {
                login.setEnabled(true);
                // The drawables differ only by state: login_drawable2 for enabled and
                // login_drawable1 for disabled.
                Drawable drawable = getResources().getDrawable(R.drawable.login_drawable2);
                login.setBackground(drawable);
            } else {
                login.setEnabled(false);
                Drawable drawable = getResources().getDrawable(R.drawable.login_drawable1);
                login.setBackground(drawable);
            }
        } else {
            login.setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.login_drawable1);
            login.setBackground(drawable);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //去掉输入的汉字
        if (editable.length()> 0){
            for (int i =0;i < editable.length();i++){
                char temp = editable.charAt(i);
                if (temp>=0x4E00&&temp<=0x9FFF){
                    editable.delete(i,i+1);
                }
            }
        }
    }
}
