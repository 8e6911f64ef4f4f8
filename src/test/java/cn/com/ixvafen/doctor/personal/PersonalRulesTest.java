/*
 * Checks the refusals behind the personal jobs: input the screens block before sending, requests
 * the server refuses with a toast, and the empty lists a user starts with. After each refusal the
 * test confirms nothing changed, by reading the user's server record or by logging in with the old
 * details. The last test drives the older password reset screen, opened directly.
 */
package cn.com.ixvafen.doctor.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.RetrievePasswordActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rules the personal jobs rest on: what the screens and the server refuse, and empty lists. */
public class PersonalRulesTest extends PersonalScreens {

    /**
     * The confirm button follows the field: one character enables it, and clearing the field
     * disables it.
     */
    @Test
    public void anEmptyNicknameCannotBeConfirmed() throws Exception {
        openPersonal("13800000000", "abc123456");
        tile(0);
        Dialog nickname = dialog();
        type(nickname.findViewById(R.id.yanzheng), "新");
        assertTrue(nickname.findViewById(R.id.queding).isEnabled());
        type(nickname.findViewById(R.id.yanzheng), "");
        assertFalse(nickname.findViewById(R.id.queding).isEnabled());
    }

    /**
     * A wrong picture code is refused with a toast and no email code is issued. A code that
     * differs from the issued one is then refused too.
     */
    @Test
    public void wrongCodesAreRefusedAndTheEmailStaysUnbound() throws Exception {
        openPersonal("13800000000", "abc123456");
        Activity bind = bindEmail("me@example.com");
        type(dialog().findViewById(R.id.yanzheng), "abcd");
        dialog().findViewById(R.id.queding).performClick();
        waitUntil(() -> ShadowToast.showedToast("图形验证码错误"));
        // lastCode is null while the server has issued no code for the address.
        assertNull(server.lastCode("me@example.com"));
        passCaptcha();
        // Types 111111 only when the issued code is 000000, so the typed code always differs from
        // the real one.
        type(bind.findViewById(R.id.authCode), server.lastCode("me@example.com").equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.binding).performClick();
        waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        // The record keeps an empty boundEmail.
        assertTrue(userData(1).contains("\"boundEmail\":\"\""));
    }

    /**
     * A number other than the user's own is refused on the old-number screen, and a new number
     * already held by another account is refused by the server.
     */
    @Test
    public void aNumberThatIsNotTheUsersOrIsAnothersIsRefused() throws Exception {
        openPersonal("13800000000", "abc123456");
        Activity old = next(phoneHome());
        type(old.findViewById(R.id.number), "13900000001");
        type(old.findViewById(R.id.code), "123456");
        old.findViewById(R.id.nextStep).performClick();
        // The toast is checked without waiting, so the screen refuses during the click itself.
        assertTrue(ShadowToast.showedToast("输入原号码错误"));
        Activity fresh = next(confirmNumber(old, "13800000000"));
        confirmNumber(fresh, "13900000001");
        // The server's refusal arrives later, hence the wait.
        waitUntil(() -> ShadowToast.showedToast("该手机号已被绑定"));
        // The old number and password still log in.
        assertTrue(logsIn("13800000000", "abc123456"));
    }

    /**
     * A wrong old password keeps the change screen open and the password unchanged.
     */
    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        openPersonal("13800000000", "abc123456");
        Activity change = changePassword("abc654321", "abc123");
        waitUntil(() -> ShadowToast.showedToast("原密码错误"));
        assertFalse(change.isFinishing());
        assertTrue(logsIn("13800000000", "abc123456"));
    }

    @Test
    public void aWeChatAccountBoundToAnotherUserIsRefused() throws Exception {
        // The property is set only for this test; the finally block clears it even when an
        // assertion fails.
        System.setProperty("doctor.social.uid", "oWx-unionid-0002");
        try {
            openPersonal("13800000000", "abc123456");
            tile(6);
            Dialog accounts = dialog();
            accounts.findViewById(R.id.weiXinLayout).performClick();
            waitUntil(() -> ShadowToast.showedToast("该账号已绑定其他用户"));
            // The WeChat label still offers binding.
            assertEquals("绑定微信", ((TextView) accounts.findViewById(R.id.weiXinText)).getText().toString());
        } finally {
            System.clearProperty("doctor.social.uid");
        }
    }

    @Test
    public void aBirthdayInTheFutureIsRefused() throws Exception {
        openPersonal("13800000000", "abc123456");
        tile(4);
        Dialog birthday = dialog();
        // Year 2100, passed as 200 years after 1900, lies past today, so the date is refused, the
        // dialog stays open and the stored birthday stays 1990-05-12.
        choose(birthday, 2100 - 1900);
        assertEquals("日期不可大于系统当前日期", ShadowToast.getTextOfLatestToast());
        assertTrue(birthday.isShowing());
        assertTrue(userData(1).contains("\"briday\":\"1990-05-12\""));
    }

    @Test
    public void collectionsLikesAndFootprintsStartEmpty() throws Exception {
        openPersonal("13800000000", "abc123456");
        // Each of the three buttons opens its list screen from the personal tab, and the first tab
        // of each must show the empty-state text.
        for (int button : new int[]{R.id.collect, R.id.give_like, R.id.footprint}) {
            personal.findViewById(button).performClick();
            FragmentActivity list = (FragmentActivity) next(main);
            View firstTab = list.getSupportFragmentManager().getFragments().get(0).getView();
            waitUntil(() -> {
                ArrayList<View> empty = new ArrayList<>();
                // findViewsWithText searches only the first tab, and isShown also requires every
                // ancestor to be visible.
                firstTab.findViewsWithText(empty, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
                return !empty.isEmpty() && empty.get(0).isShown();
            });
            // idle lets this list's pending work finish before the next button is tapped.
            idle();
        }
    }

    /** The older reset screen: the code, then the password typed beside it, is what the account gets. */
    @Test
    public void theRetrieveScreenSetsTheTypedPassword() throws Exception {
        // The reset screen is started with the tag extra set to login.
        Activity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class,
                intent(RetrievePasswordActivity.class, "tag", "login")).setup().get();
        type(retrieve.findViewById(R.id.number), "13800000000");
        type(retrieve.findViewById(R.id.password), "abc777");
        // nullPassword asks for an SMS code; idle lets the picture check appear before
        // passCaptcha.
        retrieve.findViewById(R.id.nullPassword).performClick();
        idle();
        passCaptcha();
        type(retrieve.findViewById(R.id.phone_code), server.lastCode("13800000000"));
        retrieve.findViewById(R.id.determine).performClick();
        waitUntil(() -> dialog().findViewById(R.id.text_tishi) != null);
        // Logging in with the typed password proves that this password was the one set.
        assertTrue(logsIn("13800000000", "abc777"));
    }
}
