package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.DrugStoreDetailsActivity;
import cn.com.ixvafen.doctor.view.fragment.PharmacyRankingFragment;

import org.junit.Test;

/** J13: the pharmacies of the ranking tab, the insurance card filter, a row opening the pharmacy. */
public class PharmacyListTest extends ListsTest {

    @Test
    public void rankingPharmaciesFilterAndOpen() throws Exception {
        View page = rankingPage(4, PharmacyRankingFragment.class).getView();
        shows(page, "嘉事堂药店（海淀店）");
        pick(page, R.id.ll_filter, R.id.lv_right, "不可用医保卡");
        waitUntil(() -> !texts(page).contains("金象大药房（朝阳店）"));
        assertTrue(texts(page).contains("嘉事堂药店（海淀店）"));
        assertFalse(texts(page).contains("同仁堂药店（王府井店）"));

        assertEquals("3", openFirstRow(page, DrugStoreDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void distanceAndSortOfThePharmacies() throws Exception {
        View page = rankingPage(4, PharmacyRankingFragment.class).getView();
        shows(page, "嘉事堂药店（海淀店）");
        pick(page, R.id.ll_category, R.id.singleGridView, "附近1km");
        waitUntil(() -> !texts(page).contains("嘉事堂药店（海淀店）"));
        assertTrue(texts(page).contains("金象大药房（朝阳店）") && !texts(page).contains("同仁堂药店（王府井店）"));
        pick(page, R.id.ll_category, R.id.singleGridView, "全城");
        shows(page, "嘉事堂药店（海淀店）");
        pick(page, R.id.ll_sort, R.id.lv_right, "距离优先");
        waitUntil(() -> texts(page).indexOf("金象大药房（朝阳店）") < texts(page).indexOf("同仁堂药店（王府井店）"));
        assertTrue(texts(page).indexOf("同仁堂药店（王府井店）") < texts(page).indexOf("嘉事堂药店（海淀店）"));
    }
}
