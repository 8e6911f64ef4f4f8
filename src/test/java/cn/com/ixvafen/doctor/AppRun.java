package cn.com.ixvafen.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** The texts of the visible views, one per line, in screen order. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible views under a view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
