/*
 * Starts MainActivity under Robolectric and checks how it reacts to the server's version answer
 * for several installed versions: an optional offer, a compulsory one, or none. The answer arrives
 * asynchronously, so each test polls with waitUntil instead of asserting right after setup.
 * installedVersion has to run before the activity is built, and offer() picks the update dialog
 * out of all dialogs shown so far by its title.
 */
package cn.com.ixvafen.doctor.shell;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.ixvafen.doctor.ServerTest;
import cn.com.ixvafen.doctor.view.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The update check MainActivity makes on start; the server offers 2.1.0 and needs at least 1.0.0. */
public class UpdateTest extends ServerTest {

    @Test
    public void newerVersionIsOfferedAndDownloadedFromTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> offer() != null);
        // A cancelable dialog with a visible later button (以后再说) marks the optional offer; the
        // compulsory case below is the reverse on both counts.
        assertTrue(shadowOf(offer()).isCancelable());
        assertEquals("以后再说", offer().getButton(BUTTON_NEGATIVE).getText().toString());
        // Accepting starts the download; the test then waits until the next started activity is an
        // ACTION_VIEW intent, the install request for the saved file.
        offer().getButton(BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the file named by the intent's data path proves the body served for
        // doctor-2.1.0.apk was written to disk in full.
        assertEquals("PK stand-in package doctor-2.1.0.apk",
                new String(Files.readAllBytes(Paths.get(install.getData().getPath())), StandardCharsets.UTF_8));
    }

    @Test
    public void versionBelowTheOldestUsableMustUpdate() throws Exception {
        // 0.9 compares below the oldest usable 1.0.0, so the offer turns compulsory.
        installedVersion("0.9");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> offer() != null);
        assertFalse(shadowOf(offer()).isCancelable());
        assertEquals(View.GONE, offer().getButton(BUTTON_NEGATIVE).getVisibility());
        assertTrue(shadowOf(offer()).getMessage().toString().startsWith("当前版本已停止使用"));
    }

    @Test
    public void equalOrNewerVersionIsLeftAlone() throws Exception {
        String[] versions = {"2.1.0", "3.0"};
        for (int i = 0; i < versions.length; i++) {
            installedVersion(versions[i]);
            Robolectric.buildActivity(MainActivity.class).setup();
            // Logs are kept across rounds, so round i waits for i + 1 matching entries; the lambda
            // needs this effectively final copy because i changes.
            int answers = i + 1;
            // MainActivity logs each answer of the check before acting on it.
            waitUntil(() -> ShadowLog.getLogsForTag("tag").stream()
                    .filter(l -> l.msg.contains("updateVersion")).count() == answers);
            assertNull(offer());
        }
    }

    @Test
    public void compareVersionOrdersPartByPartAsNumbers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // Parts compare as integers, so 1.10 beats 1.9 (10 > 9), and a missing part counts as 0,
        // so 1.0 equals 1.0.0 while 1.0.1 beats 1.0.
        assertEquals(-1, main.compareVersion("1.0", "2.1.0"));
        assertEquals(0, main.compareVersion("2.1.0", "2.1.0"));
        assertEquals(1, main.compareVersion("1.10", "1.9"));
        assertEquals(-1, main.compareVersion("2.3.1", "2.4"));
        assertEquals(1, main.compareVersion("1.0.1", "1.0"));
        assertEquals(-1, main.compareVersion("1.0", "1.0.1"));
        assertEquals(0, main.compareVersion("1.0", "1.0.0"));
    }

    private static void installedVersion(String version) {
        Context app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo hands back the shadow's own PackageInfo, so setting
        // versionName changes what the app later reads for its own package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    /** The update offer on screen, if any. */
    private static AlertDialog offer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && "发现新版本".equals(String.valueOf(shadowOf(d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
