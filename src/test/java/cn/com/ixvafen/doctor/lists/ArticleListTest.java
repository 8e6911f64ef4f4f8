/*
 * Checks the articles on ranking page 5 and on the list screen opened from the home grid. Choosing
 * a type narrows the rows, and the first row opens article "3". A keyword that no article holds
 * leaves only the empty state.
 */
package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import cn.com.ixvafen.doctor.view.activity.IntionDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.IntionListActivity;
import cn.com.ixvafen.doctor.view.fragment.IntionRankingFragment;

import org.junit.Test;

/** The health articles of the ranking tab by type and of the list screen, a row opening the article. */
public class ArticleListTest extends ListsTest {

    @Test
    public void rankingArticlesByTypeAndOpen() throws Exception {
        // Page 5 of the ranking pager holds IntionRankingFragment.
        View page = rankingPage(5, IntionRankingFragment.class).getView();
        shows(page, "久坐办公族如何保护颈椎");
        shows(page, "用药指南");
        click(page, "用药指南");
        narrowed(page, "久坐办公族如何保护颈椎", "二甲双胍什么时候吃效果最好");
        // After narrowing, the first row is article "3".
        assertEquals("3", openFirstRow(page, IntionDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void aKeywordNoArticleHoldsShowsTheEmptyState() throws Exception {
        IntionListActivity list = fromHomeGrid("用药指南", IntionListActivity.class);
        View screen = list.getWindow().getDecorView();
        shows(screen, "二甲双胍什么时候吃效果最好");
        assertFalse(texts(screen).contains("久坐办公族如何保护颈椎"));
        // "颈椎" matches no article in the "用药指南" list, so the empty state replaces the row.
        search(list, "颈椎");
        narrowed(screen, "二甲双胍什么时候吃效果最好", "暂无数据");
    }
}
