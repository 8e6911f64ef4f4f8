/*
 * Checks the diseases on ranking page 3 and on the list screen opened from the home grid. A
 * body-part tab narrows the rows, and the first row opens disease "2" together with that body
 * part. A keyword narrows the category list.
 */
package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.DisListActivity;
import cn.com.ixvafen.doctor.view.fragment.DisRankingFragment;

import org.junit.Test;

/** The diseases of the ranking tab by body part and of the list screen, a row opening the disease. */
public class DiseaseListTest extends ListsTest {

    @Test
    public void rankingDiseasesByBodyPartAndOpen() throws Exception {
        View page = rankingPage(3, DisRankingFragment.class).getView();
        shows(page, "普通感冒");
        shows(page, "胸部");
        // The click is scoped to the tab layout, so it taps the tab rather than a row showing the
        // same text.
        click(page.findViewById(R.id.tablayout), "胸部");
        narrowed(page, "普通感冒", "冠心病", "支气管哮喘");
        Intent details = openFirstRow(page, DisDetailsActivity.class);
        assertEquals("2", details.getStringExtra("id"));
        // The chosen body part travels with the id as "bodyName", the extra DetailRulesTest also
        // passes to DisDetailsActivity.
        assertEquals("胸部", details.getStringExtra("bodyName"));
    }

    @Test
    public void categoryAndKeywordOfTheDiseaseList() throws Exception {
        DisListActivity list = fromHomeGrid("慢性病", DisListActivity.class);
        View screen = list.getWindow().getDecorView();
        shows(screen, "糖尿病");
        // This disease is outside the "慢性病" category, so the list starts without it.
        assertFalse(texts(screen).contains("慢性胃炎"));
        search(list, "哮喘");
        narrowed(screen, "糖尿病", "支气管哮喘");
    }
}
