package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.DisDetailsActivity;
import cn.com.ixvafen.doctor.view.fragment.DisRankingFragment;

import org.junit.Test;

/** J12: the diseases of the ranking tab by body part, a row opening the disease. */
public class DiseaseListTest extends ListsTest {

    @Test
    public void rankingDiseasesByBodyPartAndOpen() throws Exception {
        View page = rankingPage(3, DisRankingFragment.class).getView();
        shows(page, "普通感冒");
        shows(page, "胸部");
        click(page.findViewById(R.id.tablayout), "胸部");
        waitUntil(() -> !texts(page).contains("普通感冒"));
        assertTrue(texts(page).contains("冠心病"));
        assertTrue(texts(page).contains("支气管哮喘"));

        later();
        ((RecyclerView) page.findViewById(R.id.swipe_target)).getChildAt(0).performClick();
        Intent details = started(main, DisDetailsActivity.class);
        assertEquals("2", details.getStringExtra("id"));
        assertEquals("胸部", details.getStringExtra("bodyName"));
    }
}
