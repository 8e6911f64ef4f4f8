package cn.com.ixvafen.doctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.ServerTest;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.ForgetPasswordActivity;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;
import cn.com.ixvafen.doctor.view.activity.RegistActivity;
import cn.com.ixvafen.doctor.view.activity.RegistAgreementActivity;
import cn.com.ixvafen.doctor.view.activity.SbindingPhoneActivity;
import cn.com.ixvafen.doctor.view.activity.SetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Log in, WeChat/QQ log-in with phone binding, register, reset a forgotten password. */
public class AccountTest extends ServerTest {

    private final SharedPrefreUtils prefs = new SharedPrefreUtils();

    /**
     * This is null until a log-in or binding has stored a user id, so several tests assert null to
     * show that a refused attempt left nothing stored.
     */
    private String userId() {
        return prefs.getUserId(RuntimeEnvironment.getApplication());
    }

    private static LoginHomeActivity loginHome() {
        return Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap, past the double-click guard; only an enabled view can be tapped. */
    private static void tap(View v) {
        // Idling a second first gets past the double-click guard before the tap. The enabled check
        // makes a test fail, rather than pass silently, when the screen has disabled the button.
        idle();
        assertTrue(v.isEnabled());
        v.performClick();
    }

    /** The screen the activity opens next, which must be of that type. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // ServerTest.next skips intents without a component and builds the first real screen. The
        // type check fails the test if a different screen opened.
        Activity opened = next(from);
        assertEquals(type, opened.getClass());
        return type.cast(opened);
    }

    private static void toast(String text) throws Exception {
        // Polls with the looper running, so a toast that follows a server answer still counts.
        // showedToast matches any toast shown so far, not only the latest.
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Asks for an SMS code behind the slider captcha and types the code the server sent. */
    private void smsCode(Activity a, int button, int field, String phone) throws Exception {
        tap(a.findViewById(button));
        slideCaptcha(a);
        waitUntil(() -> server.lastCode(phone) != null);
        type(a, field, server.lastCode(phone));
    }

    /** The button of the success dialog, once it shows. */
    private static View dialogButton() throws Exception {
        // Waits for an alert dialog that carries the upPosswordLogin button, not just any dialog,
        // because the success dialog appears only after the server answers.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.upPosswordLogin) != null);
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.upPosswordLogin);
    }

    @Test
    public void j30LogInWithPhoneAndPassword() throws Exception {
        LoginHomeActivity login = loginHome();
        type(login, R.id.number, "13900000001");
        type(login, R.id.password, "abc12345");
        tap(login.findViewById(R.id.login));
        waitUntil(() -> login.isFinishing());
        assertEquals("2", userId());
        assertEquals("杏林春暖", prefs.getUserName(login));
    }

    @Test
    public void logInRefusesAWrongPasswordAndNeedsLettersAndDigits() throws Exception {
        LoginHomeActivity login = loginHome();
        View button = login.findViewById(R.id.login);
        // The button starts disabled and stays disabled for an all-digit password, so the
        // letters-and-digits rule is enforced before any request; abc12399 passes that rule and is
        // refused by the server instead.
        assertFalse(button.isEnabled());
        type(login, R.id.number, "13900000001");
        type(login, R.id.password, "12345678");
        assertFalse(button.isEnabled());
        type(login, R.id.password, "abc12399");
        tap(button);
        toast("密码错误");
        // A refused log-in keeps the screen open and stores no user id.
        assertFalse(login.isFinishing());
        assertNull(userId());
    }

    @Test
    public void j31WeChatLogInBindsAPhoneTheFirstTime() throws Exception {
        // Without this install, the WeChat button only toasts that the app is missing, as the QQ
        // test shows.
        install("com.tencent.mm");
        LoginHomeActivity login = loginHome();
        tap(login.findViewById(R.id.weiXin));
        SbindingPhoneActivity bind = next(login, SbindingPhoneActivity.class);
        type(bind, R.id.number, "19900000002");
        smsCode(bind, R.id.getAuthCode, R.id.authCode, "19900000002");
        tap(bind.findViewById(R.id.binding));
        SetPasswordActivity set = next(bind, SetPasswordActivity.class);
        type(set, R.id.password1, "wx1234");
        type(set, R.id.password2, "wx1235");
        tap(set.findViewById(R.id.confirm));
        // The password mismatch is caught on the screen itself: the toast shows, nothing finishes
        // and no user id is stored yet.
        toast("两次输入的密码不一致");
        assertFalse(set.isFinishing());
        assertNull(userId());
        type(set, R.id.password2, "wx1234");
        tap(set.findViewById(R.id.confirm));
        // One successful confirm closes the whole chain of log-in, binding and password screens
        // together.
        waitUntil(() -> set.isFinishing() && login.isFinishing() && bind.isFinishing());
        String id = userId();
        assertEquals("微信用户", prefs.getUserName(set));
        assertEquals("weixin-user", prefs.getWeixinOpenId(set));

        // the same WeChat account now logs straight in, and the new phone with the new password
        prefs.clear(set);
        // With the stored account cleared, the same WeChat account now logs straight in with the
        // same user id and no binding screen, and the bound phone works with the password set
        // above.
        LoginHomeActivity again = loginHome();
        tap(again.findViewById(R.id.weiXin));
        waitUntil(() -> again.isFinishing());
        assertEquals(id, userId());
        assertEquals(id, logIn("19900000002", "wx1234"));
    }

    @Test
    public void qqLogInBindsAnExistingPhoneAndNeedsTheAppInstalled() throws Exception {
        LoginHomeActivity login = loginHome();
        tap(login.findViewById(R.id.qq));
        // Neither app is installed yet, so each button only shows a toast and opens nothing.
        toast("请安装QQ");
        tap(login.findViewById(R.id.weiXin));
        toast("请安装微信");

        install("com.tencent.mobileqq");
        tap(login.findViewById(R.id.qq));
        SbindingPhoneActivity bind = next(login, SbindingPhoneActivity.class);
        // A ten-digit number is refused on the screen, before any captcha or request.
        type(bind, R.id.number, "1380000000");
        tap(bind.findViewById(R.id.getAuthCode));
        toast("请输入正确手机号");
        type(bind, R.id.number, "13800000000");
        smsCode(bind, R.id.getAuthCode, R.id.authCode, "13800000000");
        tap(bind.findViewById(R.id.binding));
        // 13800000000 already belongs to user 1, so binding logs that user in without asking for a
        // password; the success dialog's button then closes both screens.
        waitUntil(() -> "1".equals(userId()));
        assertEquals("qq-user", prefs.getQQOpenId(bind));
        tap(dialogButton());
        assertTrue(bind.isFinishing() && login.isFinishing());
    }

    /** Installs an app with a launcher screen. */
    private static void install(String pkg) throws Exception {
        // Registers pkg.Main with a MAIN/LAUNCHER filter in Robolectric's package manager, which
        // is enough for the log-in buttons to treat the app as installed, as the QQ test shows.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void j32RegisterWithPhoneAndSmsCode() throws Exception {
        LoginHomeActivity login = loginHome();
        tap(login.findViewById(R.id.newUserRegist));
        RegistActivity regist = next(login, RegistActivity.class);
        tap(regist.findViewById(R.id.agreement));
        // The agreement link opens its own screen while regist stays open underneath, which is why
        // regist is used again below.
        next(regist, RegistAgreementActivity.class);
        type(regist, R.id.number, "13700000003");
        smsCode(regist, R.id.button_code, R.id.code, "13700000003");
        type(regist, R.id.password, "reg123");
        // isRead is the agreement box; registerChecksPhoneAgreementAndCode shows the register
        // button stays disabled until it is ticked.
        tap(regist.findViewById(R.id.isRead));
        tap(regist.findViewById(R.id.regist));
        tap(dialogButton());
        waitUntil(() -> regist.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("用户0003", prefs.getUserName(regist));
    }

    @Test
    public void registerChecksPhoneAgreementAndCode() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        tap(regist.findViewById(R.id.button_code));
        toast("请输入手机号");
        type(regist, R.id.number, "12345");
        tap(regist.findViewById(R.id.button_code));
        toast("请输入正确手机号");
        type(regist, R.id.number, "13800000000");
        // 13800000000 is an existing account, and the refusal comes only after the captcha slide
        // sends the request.
        tap(regist.findViewById(R.id.button_code));
        slideCaptcha(regist);
        toast("该手机号已注册");

        type(regist, R.id.number, "13700000004");
        // No code was requested for this number, so the server refuses 000000 with 验证码错误.
        type(regist, R.id.code, "000000");
        type(regist, R.id.password, "reg123");
        // Even with every field filled, the button stays disabled until the agreement box is
        // ticked.
        assertFalse(regist.findViewById(R.id.regist).isEnabled());
        tap(regist.findViewById(R.id.isRead));
        tap(regist.findViewById(R.id.regist));
        toast("验证码错误");
        assertFalse(regist.isFinishing());
    }

    @Test
    public void j33ResetAForgottenPassword() throws Exception {
        LoginHomeActivity login = loginHome();
        tap(login.findViewById(R.id.forgetPassword));
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        tap(forget.findViewById(R.id.button_code));
        toast("请输入手机号");
        type(forget, R.id.number, "13900000001");
        smsCode(forget, R.id.button_code, R.id.code, "13900000001");
        String code = server.lastCode("13900000001");
        // Picks a code certain to differ from the real one: 111111 if the sent code happens to be
        // 000000, otherwise 000000.
        type(forget, R.id.code, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.password, "new12345");
        tap(forget.findViewById(R.id.complete));
        toast("验证码错误");
        type(forget, R.id.code, code);
        tap(forget.findViewById(R.id.complete));
        toast("密码修改成功");
        assertTrue(forget.isFinishing());
        // The new password now logs in, and it reaches the same user 2.
        assertEquals("2", logIn("13900000001", "new12345"));
    }
}
