package cn.com.ixvafen.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.ixvafen.doctor.view.MainActivity;
import cn.com.ixvafen.doctor.view.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The README's start command: the app under Robolectric against the server stand-in. Opens the
 * launcher, passes the guide with its Enter button and prints the texts each screen shows.
 * Not part of the test suite (its name matches none of Surefire's patterns).
 */
@Config(qualifiers = "w400dp-h3000dp")
public class AppRun extends ServerTest {

    @Test
    public void run() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        System.out.println("== GuideActivity (server " + server.baseUrl() + ")\n" + texts(guide));
        guide.findViewById(R.id.btn_guide_enter).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil(() -> texts(main).contains("内科"));
        System.out.println("== MainActivity, home tab\n" + texts(main));
    }
}
