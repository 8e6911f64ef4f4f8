/*
 * Walks each job of the personal tab end to end for a logged-in user against the test server. A
 * tile or button opens a dialog or a chain of screens, and the test types and confirms, following
 * each started screen with next. Results are checked where they end up: on the shown labels, in
 * the user's server record read as text through userData, by logging in again through logsIn, or
 * in the server lists read through get. The PersonalScreens helpers carry the shared steps such as
 * opening the tab, typing, the picture check and finding dialogs.
 */
package cn.com.ixvafen.doctor.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.MainActivity;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;


import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The personal tab's tiles and buttons, each job once through the screens it opens. */
public class PersonalJobsTest extends PersonalScreens {

    /**
     * The confirmed nickname must reach the tab's name label, user 1's server record and the
     * locally saved user name.
     */
    @Test
    public void j34NicknameTileRenamesTheUser() throws Exception {
        openPersonal("13800000000", "abc123456");
        TextView name = personal.findViewById(R.id.user_name);
        assertEquals("健康小达人", name.getText().toString());
        // The dengLu view is gone, which shows that the tab opened logged in.
        assertEquals(View.GONE, personal.findViewById(R.id.dengLu).getVisibility());
        tile(0);
        Dialog nickname = dialog();
        type(nickname.findViewById(R.id.yanzheng), "新昵称");
        nickname.findViewById(R.id.queding).performClick();
        waitUntil(() -> name.getText().toString().equals("新昵称"));
        // The record is JSON text, so the check matches the quoted field and value.
        assertTrue(userData(1).contains("\"nickname\":\"新昵称\""));
        assertEquals("新昵称", new SharedPrefreUtils().getUserName(main));
    }

    /**
     * Changing the number takes three screens in order: confirm the old number, confirm the new
     * one, then a success screen whose button closes the chain.
     */
    @Test
    public void j35PhoneTileChangesTheNumberAfterTheOldOneIsConfirmed() throws Exception {
        openPersonal("13800000000", "abc123456");
        Activity home = phoneHome();
        assertEquals("13800000000", ((TextView) home.findViewById(R.id.mobile)).getText().toString());
        Activity old = next(home);
        Activity fresh = next(confirmNumber(old, "13800000000"));
        Activity success = next(confirmNumber(fresh, "13700000009"));
        success.findViewById(R.id.determine).performClick();
        // The success button must finish all three earlier screens, not only its own.
        assertTrue(home.isFinishing() && old.isFinishing() && fresh.isFinishing());
        // Logging in with the new number and the unchanged password shows that the server moved
        // the account.
        assertTrue(logsIn("13700000009", "abc123456"));
    }

    /**
     * changePassword fills the old and new passwords; the change screen finishing marks success.
     */
    @Test
    public void j36PasswordTileChangesThePassword() throws Exception {
        openPersonal("13800000000", "abc123456");
        Activity change = changePassword("abc123456", "abc123");
        waitUntil(change::isFinishing);
        assertTrue(logsIn("13800000000", "abc123"));
    }

    /**
     * Without the old password, the change screen leads through a confirmation dialog to an SMS
     * code screen, then to a reset screen.
     */
    @Test
    public void j36ForgottenOldPasswordIsResetWithAnSmsCode() throws Exception {
        openPersonal("13800000000", "abc123456");
        tile(2);
        Activity change = next(main);
        change.findViewById(R.id.null_old_password).performClick();
        idle();
        dialog().findViewById(R.id.queding).performClick();
        Activity code = next(change);
        code.findViewById(R.id.nullPassword).performClick();
        idle();
        // passCaptcha gets past the picture check of the code request, and server.lastCode reads
        // the code issued for that number.
        passCaptcha();
        type(code.findViewById(R.id.code), server.lastCode("13800000000"));
        code.findViewById(R.id.confirm).performClick();
        Activity reset = next(code);
        type(reset.findViewById(R.id.password1), "abc999");
        // Both fields carry the same new password.
        type(reset.findViewById(R.id.password2), "abc999");
        reset.findViewById(R.id.confirm).performClick();
        // waitUntil polls until the success dialog's text view exists, since the reset answer
        // arrives later.
        waitUntil(() -> dialog().findViewById(R.id.text_tishi) != null);
        assertEquals("恭喜您密码修改成功", ((TextView) dialog().findViewById(R.id.text_tishi)).getText().toString());
        assertTrue(logsIn("13800000000", "abc999"));
    }

    @Test
    public void j37EmailTileBindsTheAddressWithItsCode() throws Exception {
        openPersonal("13800000000", "abc123456");
        Activity bind = bindEmail("me@example.com");
        // The email code is issued only after the picture check, and lastCode reads it by address.
        passCaptcha();
        type(bind.findViewById(R.id.authCode), server.lastCode("me@example.com"));
        bind.findViewById(R.id.binding).performClick();
        waitUntil(() -> dialog().findViewById(R.id.text_tishi) != null);
        assertEquals("恭喜您绑定邮箱成功", ((TextView) dialog().findViewById(R.id.text_tishi)).getText().toString());
        assertTrue(userData(1).contains("\"boundEmail\":\"me@example.com\""));
    }

    @Test
    public void j38BirthdayTileSavesTheChosenDate() throws Exception {
        openPersonal("13800000000", "abc123456");
        tile(4);
        Dialog birthday = dialog();
        // choose gets the year as years since 1900 plus zero-based month and day positions: 95, 5,
        // 0 saves 1995-06-01, as the record check shows.
        choose(birthday, 1995 - 1900, 5, 0);
        // The dialog closes once the date is accepted.
        waitUntil(() -> !birthday.isShowing());
        assertTrue(userData(1).contains("\"briday\":\"1995-06-01\""));
    }

    @Test
    public void j39CityTileSavesTheChosenCity() throws Exception {
        openPersonal("13800000000", "abc123456");
        tile(5);
        // The city picker is used only after the latest dialog holds its confirm view.
        waitUntil(() -> dialog().findViewById(R.id.confirm) != null);
        Dialog city = dialog();
        // Choosing position 1 saves a three-part place path joined by hyphens.
        choose(city, 1);
        waitUntil(() -> !city.isShowing());
        assertTrue(userData(1).contains("\"city\":\"上海市-上海市-黄浦区\""));
    }

    /**
     * User 2 already has WeChat bound and QQ unbound; tapping the QQ row binds it.
     */
    @Test
    public void j40ThirdPartyTileShowsWhatIsBoundAndBindsQq() throws Exception {
        openPersonal("13900000001", "abc12345");
        tile(6);
        Dialog accounts = dialog();
        TextView qq = accounts.findViewById(R.id.qqText);
        assertEquals("已绑定", ((TextView) accounts.findViewById(R.id.weiXinText)).getText().toString());
        assertEquals("绑定QQ", qq.getText().toString());
        accounts.findViewById(R.id.qqLayout).performClick();
        waitUntil(() -> qq.getText().toString().equals("已绑定"));
        // The bind is stored on user 2's record under qqopenid.
        assertTrue(userData(2).contains("\"qqopenid\":\"qq-user\""));
    }

    @Test
    public void j41AvatarFromTheCameraIsUploaded() throws Exception {
        openPersonal("13800000000", "abc123456");
        // Tapping the avatar opens a choice dialog, and item 0 starts the camera for a result.
        personal.findViewById(R.id.circleImageView).performClick();
        idle();
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        Intent shoot = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        Uri shot = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera: writes an 8x8 JPEG into the cache directory under the output Uri's
        // last path segment, so a real image exists under the name the capture intent passed.
        try (OutputStream out = new FileOutputStream(new File(main.getCacheDir(), shot.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data hands control back as a camera would; the upload then saves the
        // image path locally.
        shadowOf(main).receiveResult(shoot, Activity.RESULT_OK, null);
        waitUntil(() -> new SharedPrefreUtils().getUserImage(main) != null);
        // The record must hold the uploaded file's name at the end of a quoted value.
        assertTrue(userData(1).contains(new File(new SharedPrefreUtils().getUserImage(main)).getName() + "\""));
    }

    @Test
    public void j42AboutOpensTheServiceAgreementAndThePrivacyPolicy() throws Exception {
        openPersonal("13800000000", "abc123456");
        // Tile 10 opens the About screen, and each of its two links starts a web page screen.
        tile(10);
        Activity about = next(main);
        about.findViewById(R.id.service).performClick();
        assertEquals("https://m.service-site.example/agreement?headerbtn=0", url(next(about)));
        // idle lets the first page settle before the second link is tapped.
        idle();
        about.findViewById(R.id.privacy).performClick();
        assertEquals("https://m.app-host.example/agreement?headerbtn=0", url(next(about)));
    }

    @Test
    public void j42HomeMenuOpensTheHelpPage() throws Exception {
        // No login is needed here: item 6 of the home menu opens the help page.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_more_layout).performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(6);
        assertEquals("https://m.doctor-app.example/help?headerbtn=0", url(next(home)));
    }

    /**
     * Reads the address that a web page screen last loaded, through its WebView's shadow.
     */
    private static String url(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void j43CollectionsListWhatTheUserCollectedPerTab() throws Exception {
        // The server's collect lists are polled for each comSatis value first, so the collections
        // screen is opened only after both items are stored.
        openPersonal("13800000000", "abc123456");
        detail(DoctorDetailsActivity.class, "1", "张建国").findViewById(R.id.collectionLayout).performClick();
        detail(MediDetailsActivity.class, "1", "复方氨酚烷胺片").findViewById(R.id.collectionLayout).performClick();
        waitUntil(() -> get("getcollect/collectlist.shtml?userId=1&comSatis=1").contains("张建国")
                && get("getcollect/collectlist.shtml?userId=1&comSatis=4").contains("复方氨酚烷胺片"));
        personal.findViewById(R.id.collect).performClick();
        Activity collections = next(main);
        // Rows show the doctor with the title in parentheses; tab 2 holds the medicines.
        waitUntil(() -> texts(collections).contains("张建国(主任医师)"));
        ((TabLayout) collections.findViewById(R.id.tablayout)).getTabAt(2).select();
        waitUntil(() -> texts(collections).contains("复方氨酚烷胺片"));
    }

    /**
     * A like from the doctor screen must reach the server's like list and then the likes screen.
     */
    @Test
    public void j44LikesListTheLikedDoctor() throws Exception {
        openPersonal("13800000000", "abc123456");
        Activity doctor = detail(DoctorDetailsActivity.class, "2", "李文静");
        doctor.findViewById(R.id.giveLieLayout).performClick();
        waitUntil(() -> get("getupthumbs/upthumbslist.shtml?userId=1&comSatis=1").contains("李文静"));
        personal.findViewById(R.id.give_like).performClick();
        Activity likes = next(main);
        waitUntil(() -> texts(likes).contains("李文静(副主任医师)"));
    }

    /**
     * Opening the detail screens is the only step, yet each must appear as a footprint; tab 1
     * shows the disease by its alias line.
     */
    @Test
    public void j45FootprintsListTheDetailsTheUserOpenedPerTab() throws Exception {
        openPersonal("13800000000", "abc123456");
        detail(DoctorDetailsActivity.class, "1", "张建国");
        detail(DisDetailsActivity.class, "1", "高血压");
        personal.findViewById(R.id.footprint).performClick();
        Activity footprints = next(main);
        waitUntil(() -> texts(footprints).contains("张建国(主任医师)"));
        ((TabLayout) footprints.findViewById(R.id.tablayout)).getTabAt(1).select();
        waitUntil(() -> texts(footprints).contains("别名：原发性高血压"));
    }

    /** Opens a detail screen as the lists do (its "id" extra) and waits for its name. */
    private static Activity detail(Class<? extends Activity> screen, String id, String name) throws Exception {
        // Each screen is started with only the id extra, as a list row would start it.
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get();
        waitUntil(() -> texts(activity).contains(name));
        // idle after the name shows lets the screen's remaining start-up work finish before the
        // caller acts on it.
        idle();
        return activity;
    }
}
