/*
 * Checks home search and the home feed at their limits, reusing HomeJobsTest's home, all and pages
 * helpers. One test types a word without matches and then searches with an empty box. The other
 * sets system properties naming a different city before building the shell, and clears them
 * afterwards whether or not the test passes.
 */
package cn.com.ixvafen.doctor.home;

import static cn.com.ixvafen.doctor.home.HomeJobsTest.all;
import static cn.com.ixvafen.doctor.home.HomeJobsTest.home;
import static cn.com.ixvafen.doctor.home.HomeJobsTest.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.ServerTest;
import cn.com.ixvafen.doctor.bean.HistoricalRecord;
import cn.com.ixvafen.doctor.view.MainActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The rules under the home jobs: what an empty or unmatched search does, and a city the server has no places for. */
@Config(qualifiers = "w400dp-h3000dp")
public class HomeRulesTest extends ServerTest {

    /** An empty search keeps no history and lists everything; a suggestion that found nothing cannot be picked. */
    @Test
    public void emptyAndUnmatchedSearches() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.search_layout).performClick();
        Activity search = next(main);
        EditText box = search.findViewById(R.id.et_searchtext_search);
        // No suggestion exists for this word, so the list shows its empty-state row instead.
        box.setText("无此词");
        RecyclerView suggestions = search.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(search).contains("暂无结果"));
        // Clears the earlier intents so the null check sees only what this tap starts.
        shadowOf(search).clearNextStartedActivities();
        idle();
        // The only row is the empty-state row; tapping it must start nothing.
        suggestions.getChildAt(0).performClick();
        idle();
        assertNull(shadowOf(search).getNextStartedActivity());

        box.setText("");
        // Clearing the text hides the suggestions at once, without a wait.
        assertEquals(View.GONE, suggestions.getVisibility());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = next(search);
        // The empty query is passed on as "", not null.
        assertEquals("", results.getIntent().getStringExtra("searchName"));
        waitUntil(() -> texts(results).contains("王志强"));
        // An empty search adds no "compsive" record.
        assertTrue(DataSupport.where("type = ?", "compsive").find(HistoricalRecord.class).isEmpty());
    }

    /** Located in a city with no doctors, hospitals or pharmacies: those sections stay empty and their full list says so. */
    @Test
    public void aCityWithoutPlaces() throws Exception {
        // Set before the shell is built, so it starts located in this city.
        System.setProperty("doctor.location.city", "深圳市");
        System.setProperty("doctor.location.latitude", "22.54");
        System.setProperty("doctor.location.longitude", "114.06");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The wait uses sections that still fill in this city; a doctor or hospital would
            // never show.
            waitUntil(() -> texts(main).contains("连花清瘟胶囊") && texts(main).contains("慢性病"));
            idle();
            String feed = texts(main);
            assertEquals("深圳市", ((android.widget.TextView) main.findViewById(R.id.city_name)).getText().toString());
            // The partial texts match any entry of those kinds, not just one name.
            assertFalse(feed.contains("医院电话") || feed.contains("北京协和医院") || feed.contains("张建国") || feed.contains("药店（"));
            // One banner page here, against two in the default city.
            assertEquals(1, pages(all(main, R.id.banner).get(0)).getChildCount());

            // The first more_one is the doctors' section, the same order HomeJobsTest relies on.
            all(main, R.id.more_one).get(0).performClick();
            Activity doctors = next(main);
            waitUntil(() -> texts(doctors).contains("暂无数据"));
            assertTrue(texts(doctors).contains("找医生"));
        } finally {
            System.clearProperty("doctor.location.city");
            System.clearProperty("doctor.location.latitude");
            System.clearProperty("doctor.location.longitude");
        }
    }
}
