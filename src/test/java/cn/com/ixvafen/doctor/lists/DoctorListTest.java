package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.fragment.DocRankingFragment;

import org.junit.Test;

/** J9: the doctors of the ranking tab, their filters, a row opening the doctor. */
public class DoctorListTest extends ListsTest {

    @Test
    public void rankingDoctorsFilterAndOpen() throws Exception {
        View page = rankingPage(0, DocRankingFragment.class).getView();
        shows(page, "陈晓燕");
        pick(page, R.id.ll_filter, R.id.singleGridView, "心血管内科");
        waitUntil(() -> !texts(page).contains("陈晓燕"));
        assertTrue(texts(page).contains("张建国"));
        assertTrue(texts(page).contains("赵敏"));

        page.findViewById(R.id.filter_layout).performClick();
        View drawer = drawer(ranking.getView(), R.id.drawerLayout);
        click(drawer, "主任医师");
        click(drawer, "确定");
        waitUntil(() -> !texts(page).contains("赵敏"));
        assertTrue(texts(page).contains("张建国"));

        later();
        RecyclerView rows = page.findViewById(R.id.swipe_target);
        rows.getChildAt(0).performClick();
        assertEquals("1", started(main, DoctorDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void areaDistanceSortAndKeywordOfTheDoctorList() throws Exception {
        Activity list = screened("医生");
        View screen = list.getWindow().getDecorView();
        shows(screen, "陈晓燕");
        pick(screen, R.id.ll_category, R.id.singleGridView, "东城区");
        waitUntil(() -> !texts(screen).contains("陈晓燕"));
        assertTrue(texts(screen).contains("张建国") && texts(screen).contains("刘德明") && !texts(screen).contains("王志强"));

        pick(screen, R.id.ll_category, R.id.singleGridView, "附近1km");
        shows(screen, "陈晓燕");
        assertTrue(texts(screen).contains("赵敏") && !texts(screen).contains("张建国"));

        pick(screen, R.id.ll_category, R.id.singleGridView, "全城");
        shows(screen, "王志强");
        assertTrue(texts(screen).indexOf("王志强") < texts(screen).indexOf("赵敏"));
        pick(screen, R.id.ll_sort, R.id.lv_right, "距离优先");
        waitUntil(() -> texts(screen).indexOf("王志强") > texts(screen).indexOf("刘德明"));
        String order = texts(screen);
        assertTrue(order.indexOf("赵敏") < order.indexOf("张建国") && order.indexOf("张建国") < order.indexOf("刘德明"));

        search(list, "骨科");
        waitUntil(() -> !texts(screen).contains("张建国"));
        assertTrue(texts(screen).contains("王志强"));
    }
}
