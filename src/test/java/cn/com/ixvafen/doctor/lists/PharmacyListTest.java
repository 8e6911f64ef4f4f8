package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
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
        assertTrue(!texts(page).contains("同仁堂药店（王府井店）"));

        later();
        ((RecyclerView) page.findViewById(R.id.swipe_target)).getChildAt(0).performClick();
        assertEquals("3", started(main, DrugStoreDetailsActivity.class).getStringExtra("id"));
    }
}
