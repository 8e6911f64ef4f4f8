package cn.com.ixvafen.doctor.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.MainActivity;
import cn.com.ixvafen.doctor.view.activity.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail screens, opened as their rows and links open them. */
public class DetailJobsTest extends DetailTest {

    @Test
    public void j15DoctorShowsTheRecordAndSchedule() throws Exception {
        // Doctor 1 is 张建国 of 北京协和医院, so tapping the hospital name must open hospital 1.
        DoctorDetailsActivity doctor = open(intent(DoctorDetailsActivity.class, "id", "1"));
        waitUntil(() -> shows(doctor, "周一上午、周三下午、周五上午",
                "张建国\n主任医师\n北京协和医院", "冠心病、高血压、心律失常的诊断与介入治疗"));
        tap(doctor, R.id.hospName, "北京协和医院");
        assertEquals("1", next(doctor, HospDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void j16HospitalDepartmentLeadsToItsDoctors() throws Exception {
        HospDetailsActivity hospital = open(intent(HospDetailsActivity.class, "id", "1"));
        waitUntil(() -> shows(hospital, "北京协和医院建于1921年", "内科2人"));
        // Tab index 2 holds the department chips. 心血管内科 leads to a doctor list for hospital 1 and
        // that department, so 张建国 appears and 李文静 must not.
        tab(hospital, 2);
        tap(hospital, R.id.flow_text, "心血管内科");
        Intent dept = next(hospital, DocDeptIdActivity.class);
        assertEquals("1", dept.getStringExtra("hospId"));
        DocDeptIdActivity doctors = open(dept);
        waitUntil(() -> shows(doctors, "张建国"));
        assertFalse(shows(doctors, "李文静"));
        tap(doctors, 0, "张建国");
        assertEquals("1", next(doctors, DoctorDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void j16HospitalCommentAndShareWaitForTheDetails() throws Exception {
        HospDetailsActivity hospital = open(intent(HospDetailsActivity.class, "id", "1"));
        // Both buttons are tapped before the details arrive and must do nothing; the loop below
        // drains every started intent to prove it.
        hospital.findViewById(R.id.commentLayout).performClick();
        hospital.findViewById(R.id.home_more).performClick();
        waitUntil(() -> shows(hospital, "北京协和医院建于1921年"));
        for (Intent i; (i = shadowOf(hospital).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent()); // only the permission requests of BaseActivity
        }
    }

    @Test
    public void j17MedicineShowsItsDetails() throws Exception {
        MediDetailsActivity medicine = open(intent(MediDetailsActivity.class, "id", "1"));
        waitUntil(() -> shows(medicine, "国药准字H22026194",
                "复方氨酚烷胺片\n厂商：吉林省吴太感康药业有限公司\n参考价格：￥15.0", "口服。成人一次1片，一日2次。"));
    }

    @Test
    public void j18DiseaseTreatmentLeadsToInspectionAndBack() throws Exception {
        // bodyName is passed along with id, as the disease row builds the intent.
        DisDetailsActivity disease = open(intent(DisDetailsActivity.class, "id", "1", "bodyName", "全身"));
        WebView guide = (WebView) disease.findViewById(R.id.webView);
        // The treatment guide is rendered into the WebView with loadDataWithBaseURL, so its text
        // is checked in the loaded data rather than among the views.
        waitUntil(() -> shows(disease, "早期多无症状", "糖尿病", "动态血压监测") && shadowOf(guide).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(guide).getLastLoadDataWithBaseURL().data.contains("就诊科室：心血管内科"));
        // Tab 1 lists the related inspections. 动态血压监测 opens one, and from there the related
        // disease 冠心病 leads to disease 2.
        tab(disease, 1);
        tap(disease, 0, "动态血压监测");
        RelateIntionActivity inspection = open(next(disease, RelateIntionActivity.class));
        waitUntil(() -> shows(inspection, "冠心病", "佩戴袖带及记录仪"));
        tap(inspection, 0, "冠心病");
        assertEquals("2", next(inspection, DisDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void j19PharmacyShowsItsDetails() throws Exception {
        DrugStoreDetailsActivity store = open(intent(DrugStoreDetailsActivity.class, "id", "1"));
        waitUntil(() -> shows(store, "大型连锁药店",
                "同仁堂药店（王府井店）\n可用医保卡\n联系电话：010-65126655"));
    }

    @Test
    public void j20ArticleLeadsToTheNextOneAndTheHelpPage() throws Exception {
        IntionDetailsActivity article = open(intent(IntionDetailsActivity.class, "id", "1"));
        waitUntil(() -> shows(article, "浏览次数：1521次", "春季气温变化大"));
        // The next-article link carries the next title. The help entry of the more menu then loads
        // a fixed help URL, with headerbtn=0, into IntroducedActivity's WebView.
        tap(article, R.id.nextNew, "下一篇：二甲双胍什么时候吃效果最好");
        IntionDetailsActivity nextOne = open(next(article, IntionDetailsActivity.class));
        waitUntil(() -> shows(nextOne, "二甲双胍什么时候吃效果最好"));
        tap(nextOne.findViewById(R.id.home_more));
        pick("功能介绍");
        IntroducedActivity help = open(next(nextOne, IntroducedActivity.class));
        assertEquals("https://m.doctor-app.example/help?headerbtn=0", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void j21ReviewPhotosOpenFullScreenAndPage() throws Exception {
        DoctorDetailsActivity doctor = open(intent(DoctorDetailsActivity.class, "id", "1"));
        tab(doctor, 1);
        // Waits for both review photos in the reviews tab. Tapping the second passes the full path
        // list, so the pager opens on index 1.
        waitUntil(() -> views(doctor.getWindow().getDecorView(), R.id.filletImageView, new ArrayList<>()).size() == 2);
        tap(views(doctor.getWindow().getDecorView(), R.id.filletImageView, new ArrayList<>()).get(1));
        Intent photos = next(doctor, PhotoViewActivity.class);
        assertEquals(Arrays.asList("/doctor/uploadfile/comments/1-1.png", "/doctor/uploadfile/comments/1-2.png"), photos.getStringArrayListExtra("list"));
        PhotoViewActivity viewer = open(photos);
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Scrolling left moves to the first photo, and a tap on a page closes the viewer.
        pager.arrowScroll(View.FOCUS_LEFT);
        assertEquals(0, pager.getCurrentItem());
        tap(pager.getChildAt(0));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void j22NavigateStartsTheMapAppWithTheHospitalsCoordinates() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shows(main, "张建国"));
        tap(main, 0, "张建国");
        DoctorDetailsActivity doctor = open(next(main, DoctorDetailsActivity.class));
        waitUntil(() -> shows(doctor, "北京市东城区帅府园1号"));
        tap(doctor, R.id.doc_address, "北京市东城区帅府园1号");
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, "高德地图"));
        // With no map app installed, choosing 高德地图 only shows a toast.
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());

        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        // Once the package is installed, the same choice starts an intent aimed at that package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        tap(doctor, R.id.doc_address, "北京市东城区帅府园1号");
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, "高德地图"));
        Intent navigate = shadowOf(doctor).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        String latitude = new SharedPrefreUtils().getSharedPreferenceData(doctor, "latitude");
        // The start point is the stored latitude printed as a double. The destination is the
        // hospital's coordinates and its URI-encoded name, for example dlat=39.9127&dlon=116.4176.
        assertTrue(navigate.getDataString().contains("slat=" + Double.valueOf(latitude) + "&"));
        assertTrue(navigate.getDataString().contains("&dlat=39.9127&dlon=116.4176&dname=" + Uri.encode("北京协和医院")));
    }

    @Test
    public void j23ShareGoesToThePlatformAndShowsTheResult() throws Exception {
        DrugStoreDetailsActivity store = open(intent(DrugStoreDetailsActivity.class, "id", "1"));
        waitUntil(() -> shows(store, "大型连锁药店"));
        tap(store.findViewById(R.id.home_more));
        pick("微信好友");
        // The share result is already the latest toast right after the pick, with no wait needed.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
