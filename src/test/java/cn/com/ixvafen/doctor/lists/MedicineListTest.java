package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.MediDetailsActivity;
import cn.com.ixvafen.doctor.view.fragment.MediRankingFragment;

import org.junit.Test;

/** J11: the medicines of the ranking tab, a category, a row opening the medicine. */
public class MedicineListTest extends ListsTest {

    @Test
    public void rankingMedicinesFilterAndOpen() throws Exception {
        View page = rankingPage(1, MediRankingFragment.class).getView();
        shows(page, "奥美拉唑肠溶胶囊");
        page.findViewById(R.id.ll_category).performClick();
        later();
        click(page.findViewById(R.id.singleGridView), "心脑血管");
        waitUntil(() -> !texts(page).contains("奥美拉唑肠溶胶囊"));
        assertTrue(texts(page).contains("阿司匹林肠溶片"));
        assertTrue(texts(page).contains("苯磺酸氨氯地平片"));

        later();
        ((RecyclerView) page.findViewById(R.id.swipe_target)).getChildAt(0).performClick();
        assertEquals("4", started(main, MediDetailsActivity.class).getStringExtra("id"));
    }
}
