/*
 * Covers page 2 of the ranking tab, the hospitals. A department drop-down removes hospitals, and
 * the top remaining row opens its detail screen. A drawer level that no hospital holds leaves only
 * the empty-state text until reset brings the hospitals back, and loading more keeps the
 * department filter.
 */
package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;
import cn.com.ixvafen.doctor.view.fragment.HosRankingFragment;

import org.junit.Test;

/** The hospitals of the ranking tab, a department filter, a row opening the hospital. */
public class HospitalListTest extends ListsTest {

    /**
     * The department option removes the hospital shown first and one other, keeping a third, whose
     * row opens the detail screen with id 2.
     */
    @Test
    public void rankingHospitalsFilterAndOpen() throws Exception {
        View page = rankingPage(2, HosRankingFragment.class).getView();
        shows(page, "北京中医医院");
        pick(page, R.id.ll_filter, R.id.singleGridView, "运动医学科");
        narrowed(page, "北京中医医院", "北京大学第三医院");
        assertFalse(texts(page).contains("北京协和医院"));
        assertEquals("2", openFirstRow(page, HospDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void aLevelWithNoHospitalShowsTheEmptyStateAndResetBringsThemBack() throws Exception {
        View page = rankingPage(2, HosRankingFragment.class).getView();
        shows(page, "北京中医医院");
        page.findViewById(R.id.filter_layout).performClick();
        // The drawer is searched in the ranking tab's view, which rankingPage stored in the
        // ranking field.
        click(drawer(ranking.getView(), R.id.drawerLayout), "三级乙等");
        click(ranking.getView(), "确定");
        // The level's result is empty, so the list shows its no-data text in place of rows.
        narrowed(page, "北京中医医院", "暂无数据");

        page.findViewById(R.id.filter_layout).performClick();
        // The reset option clears the drawer's choice. Confirming it removes the placeholder and
        // brings the hospitals back.
        click(drawer(ranking.getView(), R.id.drawerLayout), "重置");
        click(ranking.getView(), "确定");
        narrowed(page, "暂无数据", "北京中医医院");
    }

    @Test
    public void pullingUpKeepsTheDepartment() throws Exception {
        View page = rankingPage(2, HosRankingFragment.class).getView();
        shows(page, "北京中医医院");
        pick(page, R.id.ll_filter, R.id.singleGridView, "运动医学科");
        narrowed(page, "北京中医医院", "北京大学第三医院");
        // One row after loading more shows that the next page added nothing outside the
        // department.
        assertEquals(1, pullUp(page));
    }
}
