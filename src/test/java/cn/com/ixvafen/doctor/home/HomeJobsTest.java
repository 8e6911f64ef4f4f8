/*
 * Drives the home shell MainActivity against the server with clicks, a pull and typed text, and
 * checks what each home section shows and which screen it starts. home() builds the shell and
 * waits until every section and both top banners have loaded. The tests then find views by id or
 * text through all, byText, row and ancestor, and follow each started screen with next. Most
 * clicks are preceded by idle(). The helpers are static and package-visible so HomeRulesTest can
 * reuse them.
 */
package cn.com.ixvafen.doctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.ServerTest;
import cn.com.ixvafen.doctor.bean.HistoricalRecord;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.MainActivity;
import cn.com.ixvafen.doctor.view.fragment.NewRankingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The home tab and what it opens, from the app's home shell against the server stand-in. */
@Config(qualifiers = "w400dp-h3000dp")
public class HomeJobsTest extends ServerTest {

    /** The home tab of the located city; a shortcut opens the ranking page, a pull reloads. */
    @Test
    public void homeFeedShowsTheCitysSectionsAndReloadsOnPull() throws Exception {
        MainActivity main = home();
        // The default city's feed lacks this name, so its later appearance proves the city switch.
        assertFalse(texts(main).contains("周海涛"));

        // Changing "searchCity" alone changes nothing on screen; only the pull reloads the feed.
        // The wait then requires the new city's entries and the absence of the old city's doctor.
        new SharedPrefreUtils().setSharedPreferenceData(main, "searchCity", "上海市");
        pull(main.findViewById(R.id.smartRefreshLayout));
        waitUntil(() -> texts(main).contains("周海涛") && texts(main).contains("海王星辰药房（瑞金店）")
                && !texts(main).contains("陈晓燕"));

        ((View) byText(main, "疾病").getParent()).performClick();
        // Lets the fragment switch started by the shortcut finish before the lookup.
        idle();
        // The ranking fragment is looked up under its class name as the tag.
        Fragment ranking = main.getSupportFragmentManager().findFragmentByTag(NewRankingFragment.class.getName());
        assertTrue(ranking.isVisible());
        // This shortcut selects page 3 of the ranking pager, the same index DiseaseListTest uses
        // for DisRankingFragment.
        assertEquals(3, ((ViewPager) ranking.getView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The header's news flipper rolls the first page of articles, pinned ones first. */
    @Test
    public void newsFlipperShowsTheFirstArticles() throws Exception {
        ViewGroup news = home().findViewById(R.id.viewFlipper);
        // Three children, one per article of the first page.
        waitUntil(() -> news.getChildCount() == 3);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < news.getChildCount(); i++) { // one shows at a time, so read each item's views
            View item = news.getChildAt(i);
            items.add(((TextView) item.findViewById(R.id.tag)).getText() + " " + ((TextView) item.findViewById(R.id.title)).getText());
        }
        // The pinned article comes first with its tag, then the two others in the order the
        // flipper holds them.
        assertEquals(Arrays.asList("置顶 感冒药不能混着吃，小心对乙酰氨基酚过量", "热 春季养生：这五个习惯让你少生病",
                "热 二甲双胍什么时候吃效果最好"), items);
    }

    /** A banner opens the page or the detail screen it links to. */
    @Test
    public void bannersOpenTheirLinkedPageOrDetails() throws Exception {
        MainActivity main = home();
        // The first banner's first page links to a web page and its second page links to a
        // hospital.
        pages(all(main, R.id.banner).get(0)).getChildAt(0).performClick();
        Activity page = next(main);
        assertTrue(texts(page).contains("春季健康义诊周"));
        // The page loads the banner's path resolved against the server's base URL.
        assertEquals(server.baseUrl() + "page/clinic-week.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        idle();
        pages(all(main, R.id.banner).get(0)).getChildAt(1).performClick();
        Activity hospital = next(main);
        waitUntil(() -> texts(hospital).contains("北京市东城区帅府园1号") && texts(hospital).contains("北京协和医院"));
    }

    /** Each section's "more" opens the whole list of its kind (the home shows five). */
    @Test
    public void moreOpensEachSectionsWholeList() throws Exception {
        MainActivity main = home();
        // more_one and medi_more each occur twice, so their position in screen order picks the
        // section. This array lines up index by index with shows.
        View[] more = {all(main, R.id.more_one).get(0), all(main, R.id.medi_more).get(0), all(main, R.id.more_one).get(1),
                all(main, R.id.medi_more).get(1), all(main, R.id.hosp_more).get(0)};
        // Each pair is the list screen's title and an entry that only the whole list holds.
        String[][] shows = {{"找医生", "王志强"}, {"找药品", "奥美拉唑肠溶胶囊"}, {"多发疾病", "糖尿病"},
                {"找药店", "嘉事堂药店（海淀店）"}, {"找医院", "北京大学第三医院"}};
        // This medicine is absent from the home screen, so seeing it later proves that the whole
        // list loaded.
        assertFalse(texts(main).contains("奥美拉唑肠溶胶囊"));
        for (int i = 0; i < more.length; i++) {
            idle();
            more[i].performClick();
            // peekNextStartedActivity leaves the intent queued for next. The "index" extra equals
            // the loop position, 0 to 4.
            assertEquals(i, shadowOf(main).peekNextStartedActivity().getIntExtra("index", -1));
            Activity list = next(main);
            String[] expected = shows[i];
            // The row is copied into a final local so the lambda can read it.
            waitUntil(() -> texts(list).contains(expected[1]));
            assertTrue(texts(list).contains(expected[0]));
        }
    }

    /** A category opens the screening screen, whose leaf opens the filtered list; a plain category opens its list. */
    @Test
    public void categoriesOpenScreeningAndFilteredLists() throws Exception {
        MainActivity main = home();
        // row climbs to the RecyclerView's child, so the whole row takes the click.
        row(byText(main, "内科")).performClick();
        Activity screen = next(main);
        waitUntil(() -> texts(screen).contains("内分泌科"));
        assertTrue(texts(screen).contains("查找医生"));
        idle();
        // ancestor needs the text to sit inside a view with this id.
        ancestor(byText(screen, "心血管内科"), R.id.relative).performClick();
        Activity doctors = next(screen);
        waitUntil(() -> texts(doctors).contains("张建国"));
        // The filtered list keeps doctors of the picked department and drops another one.
        assertTrue(texts(doctors).contains("赵敏"));
        assertFalse(texts(doctors).contains("李文静"));

        // The screening screen stays open, so its name search can run after the filtered list was
        // started.
        idle();
        ((EditText) screen.findViewById(R.id.editDocDepartOrName)).setText("刘");
        screen.findViewById(R.id.beginSearch).performClick();
        Activity found = next(screen);
        waitUntil(() -> texts(found).contains("刘德明"));
        assertFalse(texts(found).contains("张建国"));

        idle();
        // A plain category starts its medicine list directly, without a screening step.
        row(byText(main, "感冒发烧")).performClick();
        Activity medicines = next(main);
        waitUntil(() -> texts(medicines).contains("连花清瘟胶囊"));
        assertTrue(texts(medicines).contains("复方氨酚烷胺片"));
        assertFalse(texts(medicines).contains("阿司匹林肠溶片"));
    }

    /** The search box offers hot words and suggestions; a pick is kept in history and opens its results tab. */
    @Test
    public void searchSuggestsKeepsHistoryAndOpensTheResultsTab() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.search_layout).performClick();
        Activity search = next(main);
        // Both texts show before anything is typed.
        waitUntil(() -> texts(search).contains("张建国") && texts(search).contains("感冒"));

        ((EditText) search.findViewById(R.id.et_searchtext_search)).setText("协和");
        RecyclerView suggestions = search.findViewById(R.id.recyclerView);
        // Exactly one suggestion row for the typed text.
        waitUntil(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getChildCount() == 1);
        idle();
        suggestions.getChildAt(0).performClick();
        // The pick is stored as a "compsive" HistoricalRecord before the results screen is
        // followed.
        assertEquals("北京协和医院", DataSupport.where("type = ?", "compsive").find(HistoricalRecord.class).get(0).getSearchName());
        Activity results = next(search);
        ViewPager tabs = results.findViewById(R.id.doc_viewpager);
        // A hospital suggestion opens the results on tab 2.
        assertEquals(2, tabs.getCurrentItem());
        waitUntil(() -> texts(results).contains("医院电话：010-69156114"));

        idle();
        main.findViewById(R.id.search_layout).performClick();
        Activity again = next(main);
        RecyclerView history = again.findViewById(R.id.hosi_recycler);
        // On reopening, the search screen's history list shows the stored pick as its first row.
        assertEquals("北京协和医院", ((TextView) history.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers (also used by HomeRulesTest)

    /** The home shell as the guide opens it, once each of the home tab's sections and its two top banners have come. */
    static MainActivity home() throws Exception {
        // Built with no intent, as the guide starts it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One text per home section; the shell counts as loaded only when all seven show.
        String[] sections = {"陈晓燕", "连花清瘟胶囊", "高血压", "金象大药房（朝阳店）", "首都医科大学附属北京朝阳医院", "内科", "慢性病"};
        // texts(main)::contains calls texts(main) each time the condition runs, so every check
        // reads the current screen.
        waitUntil(() -> Arrays.stream(sections).allMatch(texts(main)::contains)
                && pages(all(main, R.id.banner).get(0)).getChildCount() == 2);
        idle();
        return main;
    }

    /** A finger pulling the view's content down. */
    static void pull(View v) {
        // All three events share one down time; the event times step by 50 ms.
        long t = SystemClock.uptimeMillis();
        // Down at y 100 and up at y 300 makes a 200-pixel drag downward, which is what triggers
        // the refresh.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** The page holder of a banner stand-in. */
    static ViewGroup pages(View banner) {
        return (ViewGroup) ((ViewGroup) banner).getChildAt(0);
    }

    /**
     * Visible views with the id, in depth-first screen order.
     */
    static List<View> all(Activity a, int id) {
        List<View> l = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, null, l);
        return l;
    }

    /**
     * Fails with an index error if no visible TextView shows exactly this text. The id 0 is
     * ignored because the text is not null.
     */
    static View byText(Activity a, String text) {
        List<View> l = new ArrayList<>();
        collect(a.getWindow().getDecorView(), 0, text, l);
        return l.get(0);
    }

    /**
     * A null text selects by id; otherwise only a TextView with equal text matches. Visibility
     * gates only adding a view: children of a hidden group are still searched.
     */
    private static void collect(View v, int id, String text, List<View> l) {
        if (v.getVisibility() == View.VISIBLE && (text == null ? v.getId() == id
                : v instanceof TextView && ((TextView) v).getText().toString().equals(text))) {
            l.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, text, l);
        }
    }

    /** The list row holding a view. */
    static View row(View v) {
        // v must lie inside a RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static View ancestor(View v, int id) {
        // v itself is returned if it already has the id.
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }
}
