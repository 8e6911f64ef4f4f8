/*
 * Checks the medicines on page 1 of the ranking tab and on the medicine list screen opened from
 * the home grid. Category, insurance and prescription filters each remove a medicine while others
 * stay, and the top row of the ranking page opens its detail screen.
 */
package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.MediListActivity;
import cn.com.ixvafen.doctor.view.fragment.MediRankingFragment;

import org.junit.Test;

/** The medicines of the ranking tab and of the list screen, their filters, a row opening the medicine. */
public class MedicineListTest extends ListsTest {

    @Test
    public void rankingMedicinesFilterAndOpen() throws Exception {
        View page = rankingPage(1, MediRankingFragment.class).getView();
        shows(page, "奥美拉唑肠溶胶囊");
        page.findViewById(R.id.ll_category).performClick();
        // The category grid is clicked by its text rather than through pick. idle lets the opened
        // menu fill its grid before click searches it and walks up to a clickable ancestor.
        idle();
        click(page.findViewById(R.id.singleGridView), "心脑血管");
        narrowed(page, "奥美拉唑肠溶胶囊", "阿司匹林肠溶片", "苯磺酸氨氯地平片");
        // After the category filter, the top medicine opens with id 4.
        assertEquals("4", openFirstRow(page, MediDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void insuranceAndPrescriptionOfTheMedicineList() throws Exception {
        // fromHomeGrid clicks the medicine cell of the home grid and builds the list screen that
        // the click started.
        View screen = fromHomeGrid("药品", MediListActivity.class).getWindow().getDecorView();
        shows(screen, "奥美拉唑肠溶胶囊");
        // The insurance option removes one medicine and keeps another; a third is checked absent
        // separately.
        pick(screen, R.id.ll_filter, R.id.lv_right, "医保甲类");
        narrowed(screen, "奥美拉唑肠溶胶囊", "苯磺酸氨氯地平片");
        assertFalse(texts(screen).contains("复方氨酚烷胺片"));
        // On this screen filter_layout opens a drop-down whose options sit in lv_right. The
        // prescription option removes a medicine that the insurance option had kept.
        pick(screen, R.id.filter_layout, R.id.lv_right, "非处方药");
        narrowed(screen, "苯磺酸氨氯地平片", "连花清瘟胶囊", "阿司匹林肠溶片");
    }
}
