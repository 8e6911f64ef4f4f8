/*
 * Builds the FilterFrameComLayout screening drawer in a bare Robolectric activity, picks chips by
 * tapping them and checks the RefreshEvent the sure button posts on the default EventBus. The test
 * registers itself as subscriber in setUp and collects each event in posted; the two presenter
 * singletons keep their select lists between tests, so setUp clears them first. show() lays the
 * drawer out and find() locates chips and labels by their text.
 */
package cn.com.ixvafen.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.bean.DataComDocPresenter;
import cn.com.ixvafen.doctor.bean.DataComHospPresenter;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.myview.FilterFrameComLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screening drawer (FilterFrameComLayout) and its chip adapters: what a choice posts. */
@RunWith(RobolectricTestRunner.class)
public class FilterDrawerTest {

    /**
     * EventBus's default POSTING mode delivers on the posting thread, so an event is already here
     * when performClick returns.
     */
    private final List<RefreshEvent> posted = new ArrayList<>();
    private Activity activity;

    @Subscribe
    public void onEvent(RefreshEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        DataComDocPresenter.getSingleTon().getSelectList().clear();
        DataComHospPresenter.getSingleTon().getSelectList().clear();
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Otherwise the default bus keeps this instance registered and it would collect events
        // posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void doctorDrawerWaitsForBothListsThenPostsTheToggledChoice() {
        FilterFrameComLayout drawer = new FilterFrameComLayout(activity);
        // Type 0 is the doctor drawer; with only the level list it builds no views yet.
        drawer.addDocOrHospLevel(Arrays.asList("三级甲等", "二级甲等"), 0);
        assertEquals(0, drawer.getChildCount());
        drawer.addDocJob(Arrays.asList("主任医师", "主治医师"), 0);
        show(drawer);

        TextView chief = find(drawer, "主任医师");
        chief.performClick();
        assertEquals(Color.WHITE, chief.getCurrentTextColor());
        // A second tap deselects the chip, so only 主任医师 stays chosen.
        find(drawer, "三级甲等").performClick();
        find(drawer, "三级甲等").performClick();
        drawer.findViewById(R.id.filter_sure).performClick();
        assertEquals(822, posted.get(0).tag);
        assertEquals(Arrays.asList("主任医师"), posted.get(0).data);

        drawer.findViewById(R.id.filter_reset).performClick();
        assertTrue(DataComDocPresenter.getSingleTon().getSelectList().isEmpty());
    }

    @Test
    public void hospitalDrawerHasOneGroupAndPostsItsOwnTag() {
        FilterFrameComLayout drawer = new FilterFrameComLayout(activity);
        // Type 1 builds its single level group at once, with no doctor-title (医生职称) group.
        drawer.addDocOrHospLevel(Arrays.asList("三级甲等", "二级甲等"), 1);
        show(drawer);
        assertNull(find(drawer, "医生职称"));
        find(drawer, "二级甲等").performClick();
        drawer.findViewById(R.id.filter_sure).performClick();
        assertEquals(820, posted.get(0).tag);
        assertEquals(Arrays.asList("二级甲等"), posted.get(0).data);
    }

    private void show(View drawer) {
        activity.setContentView(drawer);
        // An exact 800 by 2000 px measure and layout, then idling the main looper, runs
        // layout-dependent and posted work before chips are looked up.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first; returns the first TextView whose text matches exactly, buttons included since
     * they are TextViews, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
