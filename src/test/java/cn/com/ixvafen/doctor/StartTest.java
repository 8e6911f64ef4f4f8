package cn.com.ixvafen.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.com.ixvafen.doctor.view.MainActivity;
import cn.com.ixvafen.doctor.view.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher's guide opens the home shell, whose home tab is filled from the server; later starts skip the guide. */
public class StartTest extends ServerTest {

    @Test
    public void guideEnterOpensTheHomeTabForTheLocatedCity() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_guide_enter).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Polls the main looper until a department name from the server appears, because the
        // answer arrives on a background thread; only then is the located city 北京市 checked.
        waitUntil(() -> texts(main).contains("内科"));
        assertEquals("北京市", ((TextView) main.findViewById(R.id.city_name)).getText().toString());

        // Only create() is run this time: because a later start skips the guide, onCreate alone
        // must already have started MainActivity and left the guide finishing.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
