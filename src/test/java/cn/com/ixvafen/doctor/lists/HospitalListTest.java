package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;
import cn.com.ixvafen.doctor.view.fragment.HosRankingFragment;

import org.junit.Test;

/** J10: the hospitals of the ranking tab, a department filter, a row opening the hospital. */
public class HospitalListTest extends ListsTest {

    @Test
    public void rankingHospitalsFilterAndOpen() throws Exception {
        View page = rankingPage(2, HosRankingFragment.class).getView();
        shows(page, "北京中医医院");
        pick(page, R.id.ll_filter, R.id.singleGridView, "运动医学科");
        waitUntil(() -> !texts(page).contains("北京中医医院"));
        assertTrue(texts(page).contains("北京大学第三医院"));
        assertTrue(!texts(page).contains("北京协和医院"));

        later();
        ((RecyclerView) page.findViewById(R.id.swipe_target)).getChildAt(0).performClick();
        assertEquals("2", started(main, HospDetailsActivity.class).getStringExtra("id"));
    }
}
