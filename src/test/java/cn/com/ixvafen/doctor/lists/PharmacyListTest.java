/*
 * Checks the pharmacies on page 4 of the ranking tab. An insurance-card filter and a distance
 * filter each leave a known subset, and the top row opens its detail screen. The distance sort
 * must order all three pharmacies, even when a second filter request overlaps the sort's answer,
 * without showing a pharmacy twice.
 */
package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ProgressDialog;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.DrugStoreDetailsActivity;
import cn.com.ixvafen.doctor.view.fragment.PharmacyRankingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The pharmacies of the ranking tab, their filters, a row opening the pharmacy. */
public class PharmacyListTest extends ListsTest {

    /**
     * Three pharmacy names shown by the page, named for the district in each name.
     */
    private static final String CHAOYANG = "金象大药房（朝阳店）", DONGCHENG = "同仁堂药店（王府井店）", HAIDIAN = "嘉事堂药店（海淀店）";

    /**
     * The insurance-card option leaves only HAIDIAN of the three, and its row opens the detail
     * screen with id 3.
     */
    @Test
    public void rankingPharmaciesFilterAndOpen() throws Exception {
        View page = rankingPage(4, PharmacyRankingFragment.class).getView();
        shows(page, HAIDIAN);
        pick(page, R.id.ll_filter, R.id.lv_right, "不可用医保卡");
        narrowed(page, CHAOYANG, HAIDIAN);
        assertFalse(texts(page).contains(DONGCHENG));
        assertEquals("3", openFirstRow(page, DrugStoreDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void distanceAndSortOfThePharmacies() throws Exception {
        View page = rankingPage(4, PharmacyRankingFragment.class).getView();
        shows(page, HAIDIAN);
        // Within 1 km, HAIDIAN is hidden and CHAOYANG is kept; DONGCHENG stays out too.
        pick(page, R.id.ll_category, R.id.singleGridView, "附近1km");
        narrowed(page, HAIDIAN, CHAOYANG);
        assertFalse(texts(page).contains(DONGCHENG));
        pick(page, R.id.ll_category, R.id.singleGridView, "全城");
        shows(page, HAIDIAN);
        // The insurance filter is picked too before the sorted first page answers: both answers
        // arrive, and the page still shows each pharmacy once.
        pick(page, R.id.ll_sort, R.id.lv_right, "距离优先");
        pick(page, R.id.ll_filter, R.id.lv_right, "全部");
        // The expected distance order is CHAOYANG, DONGCHENG, HAIDIAN, compared by each name's
        // first position in the page's text.
        waitUntil(() -> texts(page).indexOf(CHAOYANG) < texts(page).indexOf(DONGCHENG)
                && texts(page).indexOf(DONGCHENG) < texts(page).indexOf(HAIDIAN));
        // Waiting for every progress dialog to close lets the later of the two answers land before
        // the duplicate check.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // Equal first and last positions mean the name appears once, so the two answers did not
        // leave HAIDIAN listed twice.
        assertEquals(texts(page).indexOf(HAIDIAN), texts(page).lastIndexOf(HAIDIAN));
    }
}
