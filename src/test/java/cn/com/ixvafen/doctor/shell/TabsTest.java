/*
 * Walks MainActivity's bottom tabs in order, waiting for each tab's content and checking by
 * fragment tag which tab fragment is visible. Logged out, tab four starts LoginHomeActivity and
 * the hot review tab stays shown. After logIn the same tap shows PersonalFragment, and tab one
 * hides it again.
 */
package cn.com.ixvafen.doctor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.ServerTest;
import cn.com.ixvafen.doctor.view.MainActivity;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;
import cn.com.ixvafen.doctor.view.fragment.HomeFragment;
import cn.com.ixvafen.doctor.view.fragment.HotReviewFragment;
import cn.com.ixvafen.doctor.view.fragment.NewRankingFragment;
import cn.com.ixvafen.doctor.view.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The app shell: each of MainActivity's four tabs opens, the personal one only when logged in. */
@Config(qualifiers = "w400dp-h3000dp")
public class TabsTest extends ServerTest {

    @Test
    public void eachTabOpensThePersonalOneOnlyWhenLoggedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).contains("内科"));

        main.findViewById(R.id.two).performClick();
        waitUntil(() -> texts(main).contains("张建国\n擅长"));
        assertTrue(shown(main, NewRankingFragment.class));

        main.findViewById(R.id.three).performClick();
        waitUntil(() -> texts(main).contains("支架术后"));
        assertTrue(shown(main, HotReviewFragment.class));

        main.findViewById(R.id.four).performClick();
        // Tab four, tapped while logged out, only records a start of the log-in screen.
        assertEquals(LoginHomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The tab that was shown before stays in place after the refused switch.
        assertTrue(shown(main, HotReviewFragment.class));

        // Logging in while the same MainActivity stays open is enough for the next tap on tab four
        // to succeed.
        logIn("13800000000", "abc123456");
        main.findViewById(R.id.four).performClick();
        waitUntil(() -> shown(main, PersonalFragment.class));
        assertTrue(texts(main).contains("收藏\n赞\n评论\n足迹"));

        main.findViewById(R.id.one).performClick();
        // Both conditions are needed: tab one must appear and the personal fragment must stop
        // being visible.
        waitUntil(() -> shown(main, HomeFragment.class) && !shown(main, PersonalFragment.class));
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> tab) {
        // Tab fragments are tagged with their class names, so a tab never opened gives null here.
        // isVisible also needs the fragment added, not hidden, and with its view attached and
        // shown.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tab.getName());
        return f != null && f.isVisible();
    }
}
