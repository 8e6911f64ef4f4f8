/*
 * Drives the doctor lists against the test server: the ranking tab's doctor page, the list screen
 * started from the screening form, the doctor tab of the search results, and one hospital
 * department's screen. Each test opens a screen through the ListsTest helpers and applies
 * drop-down, drawer, sort or keyword filters. Answers arrive asynchronously, so each test then
 * waits for the shown texts to change. narrowed is the main check: it waits until one name leaves
 * and the kept names appear, so each filter is proven by a row it removes. The pull tests check
 * that reloading reads the server again and that loading more keeps the filter.
 */
package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.CompsiveActivity;
import cn.com.ixvafen.doctor.view.activity.DocDeptIdActivity;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.fragment.DocRankingFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The doctors of the ranking tab, the list screen, the search results and one department; their filters. */
public class DoctorListTest extends ListsTest {

    /**
     * Page 0 of the ranking tab holds the doctors. The department drop-down removes one doctor,
     * the title drawer removes a second, and the top remaining row opens the detail screen with id
     * 1.
     */
    @Test
    public void rankingDoctorsFilterAndOpen() throws Exception {
        // rankingPage also opens the home shell and sets the ranking field, which the drawer steps
        // below search in.
        View page = rankingPage(0, DocRankingFragment.class).getView();
        shows(page, "陈晓燕");
        pick(page, R.id.ll_filter, R.id.singleGridView, "心血管内科");
        narrowed(page, "陈晓燕", "张建国", "赵敏");

        // The drawer is looked up in the ranking tab's view rather than in the page. drawer steps
        // its slide until it reports open at the end edge.
        page.findViewById(R.id.filter_layout).performClick();
        click(drawer(ranking.getView(), R.id.drawerLayout), "主任医师");
        // The title choice takes effect through the confirm button; narrowed then waits for a
        // doctor of another title to leave.
        click(ranking.getView(), "确定");
        narrowed(page, "赵敏", "张建国");
        // openFirstRow taps the RecyclerView's first child and reads the intent the home shell
        // started, so the id extra belongs to the top remaining doctor.
        assertEquals("1", openFirstRow(page, DoctorDetailsActivity.class).getStringExtra("id"));
    }

    /**
     * The area menu filters by district and by distance, and the whole-city option clears it. The
     * sort menu reorders by distance, and a keyword handed back by the search screen narrows the
     * rows again.
     */
    @Test
    public void areaDistanceSortAndKeywordOfTheDoctorList() throws Exception {
        Activity list = screened("医生");
        // The decor view is used so the menus' lists, found by id, are searched over the whole
        // window.
        View screen = list.getWindow().getDecorView();
        shows(screen, "陈晓燕");
        pick(screen, R.id.ll_category, R.id.singleGridView, "东城区");
        narrowed(screen, "陈晓燕", "张建国", "刘德明");
        // narrowed checks only one leaving name, so a second doctor outside the district is
        // checked separately.
        assertFalse(texts(screen).contains("王志强"));

        // The 1 km option replaces the district choice: it drops a doctor the district kept and
        // brings back the one the district removed.
        pick(screen, R.id.ll_category, R.id.singleGridView, "附近1km");
        narrowed(screen, "张建国", "陈晓燕", "赵敏");

        pick(screen, R.id.ll_category, R.id.singleGridView, "全城");
        shows(screen, "王志强");
        // Records the default order, with the city-wide doctor ahead of another, as a baseline for
        // the distance sort.
        assertTrue(texts(screen).indexOf("王志强") < texts(screen).indexOf("赵敏"));
        pick(screen, R.id.ll_sort, R.id.lv_right, "距离优先");
        // indexOf compares first positions in the shown text; the wait ends only when both pairs
        // are in distance order at once.
        waitUntil(() -> texts(screen).indexOf("王志强") > texts(screen).indexOf("刘德明")
                && texts(screen).indexOf("赵敏") < texts(screen).indexOf("张建国"));

        // The keyword comes back as the search screen's result and narrows the city-wide,
        // distance-sorted list to two doctors.
        search(list, "骨科");
        narrowed(screen, "张建国", "王志强");
    }

    /**
     * Builds the search results screen directly from an intent; its first fragment, the doctor
     * tab, is filtered by the keyword and then by the drawer's title.
     */
    @Test
    public void theSearchResultsDrawerAndOneHospitalDepartment() throws Exception {
        // main must exist before the intent below uses it as its context.
        home();
        Intent results = new Intent(main, CompsiveActivity.class).putExtra("index", 0).putExtra("searchName", "内科");
        for (String tab : new String[]{"docName", "mediName", "hospName", "disName", "intionName"}) {
            results.putExtra(tab, "searchMore");
        }
        CompsiveActivity search = Robolectric.buildActivity(CompsiveActivity.class, results).setup().get();
        // The drawer and its confirm button are looked up in the activity's window, outside the
        // tab's own view.
        View tab = search.getSupportFragmentManager().getFragments().get(0).getView();
        shows(tab, "陈晓燕");
        // The keyword alone already leaves one doctor out.
        assertFalse(texts(tab).contains("王志强"));
        tab.findViewById(R.id.filter_layout).performClick();
        click(drawer(search.getWindow().getDecorView(), R.id.drawerLayout), "主治医师");
        click(search.getWindow().getDecorView(), "确定");
        // The attending-physician title removes one of the keyword's doctors and keeps the other.
        narrowed(tab, "张建国", "陈晓燕");

        // The department screen gets a hospital id and a department name as extras. Only one
        // doctor is expected, and two doctors seen on the other lists must be absent.
        Intent department = new Intent().putExtra("hospId", "3").putExtra("department", "心血管内科");
        View doctors = Robolectric.buildActivity(DocDeptIdActivity.class, department).setup().get().getWindow().getDecorView();
        shows(doctors, "赵敏");
        assertFalse(texts(doctors).contains("张建国") || texts(doctors).contains("陈晓燕"));
    }

    /**
     * A like posted straight to the server shows only after pulling down reloads the page. Pulling
     * up afterwards must not add rows to this filtered list.
     */
    @Test
    public void pullingDownReloadsFromTheServerAndPullingUpAddsNothingPastTheLastRow() throws Exception {
        View page = rankingPage(0, DocRankingFragment.class).getView();
        shows(page, "陈晓燕");
        pick(page, R.id.ll_filter, R.id.singleGridView, "心血管内科");
        // Waits for the figure 528, which the like and the reload are expected to turn into 529.
        narrowed(page, "陈晓燕", "528");
        // The like goes through HttpURLConnection rather than the app, so the page cannot know of
        // it until it asks the server again. setDoOutput makes the request a POST carrying the
        // form body.
        HttpURLConnection like = (HttpURLConnection) new URL(server.baseUrl() + "operation/likeNum.shtml").openConnection();
        like.setDoOutput(true);
        like.getOutputStream().write("obId=1&state=1&type=1&userId=2".getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request and confirms that the server accepted it.
        assertEquals(200, like.getResponseCode());

        // A 600-pixel drag down from y=400 triggers the refresh layout's reload.
        pull(page.findViewById(R.id.smartRefreshLayout), 600);
        shows(page, "529");
        // The same drag upward asks for the next page; idle lets that request and its answer
        // settle.
        pull(page.findViewById(R.id.smartRefreshLayout), -600);
        idle();
        // The filtered list held two rows and still holds two, so loading more added nothing.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    /**
     * The chief-physician title removes one doctor and keeps three. pullUp returns the adapter's
     * count after loading more, and a count of three means that load added no row.
     */
    @Test
    public void pullingUpTheDoctorListKeepsTheDrawerTitle() throws Exception {
        View screen = screened("医生").getWindow().getDecorView();
        shows(screen, "陈晓燕");
        screen.findViewById(R.id.filter_layout).performClick();
        click(drawer(screen, R.id.drawerLayout), "主任医师");
        click(screen, "确定");
        narrowed(screen, "陈晓燕", "张建国", "王志强", "刘德明");
        assertEquals(3, pullUp(screen));
    }

    /**
     * Runs the same check on the search results' doctor tab, with an empty keyword and empty tab
     * extras, so the tab starts from all doctors.
     */
    @Test
    public void pullingUpTheSearchResultsKeepsTheDrawerTitle() throws Exception {
        home();
        Intent results = new Intent(main, CompsiveActivity.class).putExtra("index", 0).putExtra("searchName", "");
        for (String tab : new String[]{"docName", "mediName", "hospName", "disName", "intionName"}) {
            results.putExtra(tab, "");
        }
        CompsiveActivity search = Robolectric.buildActivity(CompsiveActivity.class, results).setup().get();
        View tab = search.getSupportFragmentManager().getFragments().get(0).getView();
        shows(tab, "陈晓燕");
        tab.findViewById(R.id.filter_layout).performClick();
        click(drawer(search.getWindow().getDecorView(), R.id.drawerLayout), "主任医师");
        click(search.getWindow().getDecorView(), "确定");
        narrowed(tab, "陈晓燕", "张建国", "王志强", "刘德明");
        assertEquals(3, pullUp(tab));
    }
}
