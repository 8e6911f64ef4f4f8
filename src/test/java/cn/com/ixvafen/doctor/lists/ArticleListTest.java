package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.view.activity.IntionDetailsActivity;
import cn.com.ixvafen.doctor.view.fragment.IntionRankingFragment;

import org.junit.Test;

/** J14: the health articles of the ranking tab by type, a row opening the article. */
public class ArticleListTest extends ListsTest {

    @Test
    public void rankingArticlesByTypeAndOpen() throws Exception {
        View page = rankingPage(5, IntionRankingFragment.class).getView();
        shows(page, "久坐办公族如何保护颈椎");
        shows(page, "用药指南");
        click(page, "用药指南");
        waitUntil(() -> !texts(page).contains("久坐办公族如何保护颈椎"));
        assertTrue(texts(page).contains("二甲双胍什么时候吃效果最好"));

        later();
        ((RecyclerView) page.findViewById(R.id.swipe_target)).getChildAt(0).performClick();
        assertEquals("3", started(main, IntionDetailsActivity.class).getStringExtra("id"));
    }
}
