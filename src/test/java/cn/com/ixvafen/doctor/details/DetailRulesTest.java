/*
 * Checks the detail screens' edge cases against the server. Each of six screens opened with an id
 * that has no record ends up with an empty toolbar title. A medicine without a picture hands the
 * photo viewer one empty path, which the viewer shows as the default image. A hospital without
 * coordinates produces a navigation link whose destination is 0.0,0.0 and whose start comes from
 * the stored location. Recreated disease, hospital and user screens show their tab content again.
 */
package cn.com.ixvafen.doctor.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.*;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the detail jobs rest on: an unknown id, a record without photos or coordinates, a
 * screen rebuilt by the system.
 */
public class DetailRulesTest extends DetailTest {

    @Test
    public void anUnknownIdShowsNoRecord() throws Exception {
        // Every screen takes its record id as the "id" extra. The simple class name is the assert
        // message, so a failure names the screen.
        for (Class<? extends Activity> screen : Arrays.asList(DoctorDetailsActivity.class, HospDetailsActivity.class,
                MediDetailsActivity.class, DisDetailsActivity.class, IntionDetailsActivity.class, RelateIntionActivity.class)) {
            Activity a = open(intent(screen, "id", "999"));
            // The assert waits until every shown dialog is closed, so the answer for the unknown
            // id has come. An empty title before that would prove nothing.
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            assertEquals(screen.getSimpleName(), "", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        }
    }

    @Test
    public void aMedicineWithoutPictureOpensThePlaceholder() throws Exception {
        MediDetailsActivity medicine = open(intent(MediDetailsActivity.class, "id", "1"));
        // This text proves the record has arrived, so the banner read below holds its pages.
        waitUntil(() -> shows(medicine, "国药准字H22026194"));
        // The banner's first child is the page holder; its first child is the first page.
        ViewPager banner = (ViewPager) ((ViewGroup) medicine.findViewById(R.id.banner)).getChildAt(0);
        tap(banner.getChildAt(0));
        // next skips started intents without a component, such as the permission requests. It
        // fails if any screen other than PhotoViewActivity started.
        Intent photos = next(medicine, PhotoViewActivity.class);
        // The list holds one empty string rather than nothing, so the viewer still gets one page
        // to show.
        assertEquals(Arrays.asList(""), photos.getStringArrayListExtra("list"));
        PhotoViewActivity viewer = open(photos);
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        // getCreatedFromResId names the resource the drawable was loaded from; the empty path
        // falls back to this default image.
        assertEquals(R.mipmap.my_com_default, shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aHospitalWithoutCoordinatesIsNavigatedToZero() throws Exception {
        // the position the located home tab stores
        new SharedPrefreUtils().setSharedPreferenceData(RuntimeEnvironment.getApplication(), "latitude", "39.920717");
        // Both keys are read back verbatim as the slat and slon of the link.
        new SharedPrefreUtils().setSharedPreferenceData(RuntimeEnvironment.getApplication(), "longitude", "116.460535");
        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        // Registering a package under this name makes the map app count as installed, so the
        // dialog can offer its entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        HospDetailsActivity hospital = open(intent(HospDetailsActivity.class, "id", "7"));
        waitUntil(() -> shows(hospital, "深圳市福田区福华路8号"));
        // Tapping the address opens the map choice dialog.
        tap(hospital, R.id.hosp_address, "深圳市福田区福华路8号");
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, "高德地图"));
        Intent navigate = shadowOf(hospital).getNextStartedActivity();
        assertTrue(navigate.getDataString(), navigate.getDataString().contains("&slat=39.920717&slon=116.460535&"));
        // The missing coordinates come out as 0.0, the default of a double. The "&" on both sides
        // forces the whole value to match, so for example 0.05 would fail.
        assertTrue(navigate.getDataString(), navigate.getDataString().contains("&dlat=0.0&dlon=0.0&"));
    }

    /** A rotation rebuilds the screen; the tabs the system restores load their record again. */
    @Test
    public void aRecreatedScreenReloadsItsTabs() throws Exception {
        // Controllers are kept instead of using open, because only a controller can recreate its
        // screen. The disease screen also needs its "bodyName" extra.
        ActivityController<DisDetailsActivity> disease = Robolectric.buildActivity(DisDetailsActivity.class,
                intent(DisDetailsActivity.class, "id", "1", "bodyName", "全身")).setup();
        ActivityController<HospDetailsActivity> hospital = Robolectric.buildActivity(HospDetailsActivity.class,
                intent(HospDetailsActivity.class, "id", "1")).setup();
        // This screen is keyed by "userId", not "id".
        ActivityController<PrinSheetActivity> user = Robolectric.buildActivity(PrinSheetActivity.class,
                intent(PrinSheetActivity.class, "userId", "2")).setup();
        // All three screens must show their first answers before being rebuilt, or the later check
        // could pass on the first load.
        waitUntil(() -> shows(disease.get(), "早期多无症状") && shows(hospital.get(), "全部（1）", "心血管内科")
                && shows(user.get(), "张主任非常耐心"));
        // recreate tears the activity down and builds a new one from its saved state, as a
        // rotation does.
        disease.recreate();
        hospital.recreate();
        user.recreate();
        // get() now returns the new instances. A second disease text and a non-null
        // loadDataWithBaseURL on the new WebView show that the restored tabs fetched their record
        // again.
        waitUntil(() -> shows(disease.get(), "早期多无症状", "动态血压监测") && shows(hospital.get(), "全部（1）", "心血管内科")
                && shows(user.get(), "张主任非常耐心")
                && shadowOf((WebView) disease.get().findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
    }
}
