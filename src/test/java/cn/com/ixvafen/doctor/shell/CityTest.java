/*
 * Checks the city picker opened from the home tab's city label. Each test opens MainActivity and
 * builds CityActivity from the request the label started. After driving the picker, it passes the
 * picker's result back to MainActivity by hand through back(). The chosen city is checked on the
 * label, in two preference keys, and in what the home tab shows. The fields carry state between
 * helpers: openPicker stores the request and back answers it.
 */
package cn.com.ixvafen.doctor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.ServerTest;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.MainActivity;
import cn.com.ixvafen.doctor.view.activity.CityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The home tab's city label opens the city picker; the chosen city is stored and the home tab reloads for it. */
@Config(qualifiers = "w400dp-h3000dp")
public class CityTest extends ServerTest {

    private MainActivity main;
    /**
     * The intent the label started for a result. It is overwritten on each openPicker call, so
     * back answers the most recent one.
     */
    private IntentForResult request;

    @Test
    public void searchedCityReloadsTheHomeTabAndIsRecent() throws Exception {
        // Storage readable: the picker lists all cities from the cache written on the first run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openHome();
        // The first-run flag must read "2" before the picker opens; the comment above ties the
        // full city list to the cache written on the first run.
        waitUntil(() -> "2".equals(pref("isFirst")));
        CityActivity city = openPicker();
        // Under the full list, each city sits below its initial letter, B, G then S, and "最近访问" is
        // still empty.
        assertTrue(texts(city).contains("定位城市\n北京市\n最近访问\n热门城市\n北京市\n上海市\n广州市\n"
                + "全部城市\nB\n北京市\nG\n广州市\nS\n上海市\n深圳市\n"));

        ((EditText) city.findViewById(R.id.et_searchtext_search)).setText("sh");
        ListView results = city.findViewById(R.id.listview_search_result);
        // "sh" is expected to match two cities; 上海市 and 深圳市 are the listed cities whose pinyin
        // starts with sh.
        waitUntil(() -> results.getCount() == 2);
        // Clicking result 0 with no view is expected to make the picker finish with 上海市 as its
        // result.
        results.performItemClick(null, 0, 0);
        back(city);
        waitUntil(() -> texts(main).contains("周海涛\n上海交通大学医学院附属瑞金医院"));
        assertEquals("上海市", ((TextView) main.findViewById(R.id.city_name)).getText().toString());
        assertEquals("上海市", pref("searchCity"));
        assertEquals("上海市", pref("arreCity"));
        // The Beijing hospital being gone shows that the home content was replaced for the new
        // city, not added to.
        assertFalse(texts(main).contains("北京协和医院"));
        // Opening the picker again should list 上海市 under recent visits.
        assertTrue(texts(openPicker()).contains("最近访问\n上海市\n热门城市"));
    }

    @Test
    public void searchWithNoMatchShowsTheNotice() throws Exception {
        openHome();
        CityActivity city = openPicker();
        ((EditText) city.findViewById(R.id.et_searchtext_search)).setText("xyz");
        waitUntil(() -> city.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) city.findViewById(R.id.listview_search_result)).getCount());
        assertTrue(texts(city).endsWith("没有找到该城市\n"));
    }

    /**
     * A search with no match must empty the list left by the earlier "sh" search, not keep its two
     * rows under the notice.
     */
    @Test
    public void searchWithNoMatchDropsTheEarlierResults() throws Exception {
        openHome();
        CityActivity city = openPicker();
        EditText search = city.findViewById(R.id.et_searchtext_search);
        ListView results = city.findViewById(R.id.listview_search_result);
        search.setText("sh");
        waitUntil(() -> results.getCount() == 2);
        search.setText("xyz");
        waitUntil(() -> city.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getCount());
    }

    @Test
    public void cityWithNoDataIsStillChosen() throws Exception {
        openHome();
        CityActivity city = openPicker();
        waitUntil(() -> texts(city).contains("深圳市"));
        ((ListView) city.findViewById(R.id.city_container)).performItemClick(null, 7, 7);
        back(city);
        long end = System.currentTimeMillis() + 1000;
        // This condition can only turn true once the time has passed, so it works as a one-second
        // pause; no change on screen marks the end of the reload.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.city_name)).getText().toString());
        assertEquals("深圳市", pref("searchCity"));
        assertEquals("深圳市", pref("arreCity"));
        // The medicine section is still expected on the home tab for a city with no data of its
        // own.
        assertTrue(texts(main).contains("常用药品\n更多\n连花清瘟胶囊"));
    }

    private void openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "内科" appearing is taken as the sign that the home tab has loaded.
        waitUntil(() -> texts(main).contains("内科"));
    }

    private CityActivity openPicker() throws Exception {
        idle();
        main.findViewById(R.id.city_layout).performClick();
        // The for-result request is taken off the recorded queue and kept, so back() can answer
        // exactly this request.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), request.intent.getComponent().getClassName());
        CityActivity city = Robolectric.buildActivity(CityActivity.class, request.intent).setup().get();
        waitUntil(() -> texts(city).contains("热门城市\n北京市"));
        return city;
    }

    private void back(CityActivity city) {
        // The picker must have finished itself. Its result code and intent are then read from its
        // shadow and handed to MainActivity.
        assertTrue(city.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
    }

    private String pref(String key) {
        // Preferences are read through the app's own utility, with main as the context.
        return new SharedPrefreUtils().getSharedPreferenceData(main, key);
    }
}
