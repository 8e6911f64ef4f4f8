/*
 * Checks the guards around the review features. It covers what submit refuses to send, how liking,
 * following or reviewing while logged out turns into a log-in prompt, that a second like or
 * collect reverses the first, and that a score arriving after its screen was destroyed does not
 * reach the chart. It uses ReviewJobsTest's open, tap and text. review() builds the publish screen
 * straight from its extras, without opening a detail screen first.
 */
package cn.com.ixvafen.doctor.reviews;

import static cn.com.ixvafen.doctor.reviews.ReviewJobsTest.open;
import static cn.com.ixvafen.doctor.reviews.ReviewJobsTest.tap;
import static cn.com.ixvafen.doctor.reviews.ReviewJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.ServerTest;
import cn.com.ixvafen.doctor.myview.EchartView;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;
import cn.com.ixvafen.doctor.view.activity.NewsComDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.PrinSheetActivity;
import cn.com.ixvafen.doctor.view.activity.PubCommentActivity;
import cn.com.ixvafen.doctor.view.activity.ReplyHeatActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules under the review jobs: an empty review or reply, acting while logged out, a second tap
 * undoes, an answer after the screen closed.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class ReviewRulesTest extends ServerTest {

    /**
     * The publish screen is built from extras alone: an item type, an id and the names and score
     * it displays.
     */
    private static PubCommentActivity review() {
        return open(PubCommentActivity.class, "comment_type", "1", "id", "1", "doctorName", "张建国",
                "hosplitalName", "北京协和医院", "score", "10");
    }

    /**
     * Each refused submit is identified only by its toast text.
     */
    private static void submitShows(PubCommentActivity pub, String toast) throws Exception {
        tap(pub, R.id.submit);
        waitUntil(() -> ShadowToast.showedToast(toast));
    }

    /**
     * The publish screen checks its fields in order: disease, then experience, then scores. An
     * experience of only spaces counts as empty, and one rated bar out of four still gets the
     * scoring toast. A reply of spaces is refused as well.
     */
    @Test
    public void anEmptyReviewOrReplyIsNotSent() throws Exception {
        logIn("13800000000", "abc123456");
        PubCommentActivity pub = review();
        submitShows(pub, "请输入疾病名称");
        ((EditText) pub.findViewById(R.id.disName)).setText("高血压");
        ((EditText) pub.findViewById(R.id.seePro)).setText("   ");
        submitShows(pub, "请填写就医体验");
        ((EditText) pub.findViewById(R.id.seePro)).setText("很好");
        ((RatingBar) pub.findViewById(R.id.ratingbar1)).setRating(5);
        submitShows(pub, "请评分");
        // None of the three refused submits closed the screen.
        assertFalse(pub.isFinishing());

        ReplyHeatActivity reply = open(ReplyHeatActivity.class, "id", "1", "pic", "", "userName", "杏林春暖");
        waitUntil(() -> texts(reply).contains("请问复查是多久一次？"));
        ((EditText) reply.findViewById(R.id.editText)).setText("  ");
        tap(reply, R.id.submit);
        // The toast is read right after the tap, without waiting, because the refusal is expected
        // before any server round trip.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** Confirms the "not logged in" dialog and returns the screen it opens. */
    private static String confirmLogIn(Activity screen, String message) throws Exception {
        // The logged-out message differs by screen: "未登录" on the detail and user pages, "用户未登录"
        // when a review is submitted.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the button's handler start its activity, so the activity is recorded before
        // the loop below reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // The loop has no body because its condition removes intents one by one, skipping those
        // without a component, until it reaches the screen that was started.
        while ((next = shadowOf(screen).getNextStartedActivity()).getComponent() == null) {
            // a permission request of BaseActivity
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void likingFollowingOrReviewingLoggedOutLeadsToLogIn() throws Exception {
        DoctorDetailsActivity doctor = open(DoctorDetailsActivity.class, "id", "1");
        waitUntil(() -> texts(doctor).contains("张建国"));
        // The count is saved before the tap, so the later check shows that a logged-out like
        // changed nothing.
        String likes = text(doctor, R.id.giveLikeText);
        tap(doctor, R.id.giveLieLayout);
        assertEquals(LoginHomeActivity.class.getName(), confirmLogIn(doctor, "未登录"));
        assertEquals(likes, text(doctor, R.id.giveLikeText));

        PrinSheetActivity page = open(PrinSheetActivity.class, "userId", "2");
        waitUntil(() -> text(page, R.id.user_name).equals("杏林春暖"));
        tap(page, R.id.follow);
        assertEquals(LoginHomeActivity.class.getName(), confirmLogIn(page, "未登录"));

        PubCommentActivity pub = review();
        ((EditText) pub.findViewById(R.id.disName)).setText("高血压");
        ((EditText) pub.findViewById(R.id.seePro)).setText("很好");
        for (int bar : new int[]{R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3, R.id.ratingbar4}) {
            ((RatingBar) pub.findViewById(bar)).setRating(3);
        }
        tap(pub, R.id.submit);
        // The form is filled completely, so it passes the local checks from the previous test and
        // reaches the step where being logged in matters.
        assertEquals(LoginHomeActivity.class.getName(), confirmLogIn(pub, "用户未登录"));
    }

    @Test
    public void aSecondTapUndoesALikeOrACollection() throws Exception {
        logIn("13800000000", "abc123456");
        DoctorDetailsActivity doctor = open(DoctorDetailsActivity.class, "id", "2");
        waitUntil(() -> text(doctor, R.id.giveLikeText).equals("312"));
        for (String likes : new String[]{"313", "312"}) {
            tap(doctor, R.id.giveLieLayout);
            waitUntil(() -> text(doctor, R.id.giveLikeText).equals(likes));
            // The expected toast depends on the pass. Pass one collects, and its like brings the
            // count to 313. Pass two uncollects, and its like brings it back to 312.
            String toast = likes.equals("313") ? "收藏成功" : "已取消收藏";
            tap(doctor, R.id.collectionLayout);
            waitUntil(() -> ShadowToast.showedToast(toast));
        }
        DoctorDetailsActivity again = open(DoctorDetailsActivity.class, "id", "2");
        waitUntil(() -> text(again, R.id.giveLikeText).equals("312"));
        ImageView star = again.findViewById(R.id.collectionImage);
        // Opening the screen again must show the starting count and the uncollected icon, so both
        // undos were stored.
        assertEquals(R.mipmap.doc_nocollection, shadowOf(star.getDrawable()).getCreatedFromResId());

        NewsComDetailsActivity review = open(NewsComDetailsActivity.class, "id", "1");
        waitUntil(() -> text(review, R.id.giveLikeText).equals("0"));
        for (String likes : new String[]{"1", "0"}) {
            tap(review, R.id.giveUpLayout);
            waitUntil(() -> text(review, R.id.giveLikeText).equals(likes));
        }
    }

    /** Leaving a screen before its review tab's score is answered builds no chart afterwards. */
    @Test
    public void aScoreAnsweredAfterTheScreenClosedBuildsNoChart() throws Exception {
        // This thread holds the server object's monitor from create to destroy. The test relies on
        // that keeping the answers from arriving until the screen is gone.
        synchronized (server) {
            Robolectric.buildActivity(DoctorDetailsActivity.class, intent(DoctorDetailsActivity.class, "id", "1"))
                    .setup().pause().stop().destroy();
        }
        // Thirty rounds of 100 ms give late answers about three seconds to arrive and run their
        // callbacks.
        for (int i = 0; i < 30; i++) { // the answers come back on the main looper
            Thread.sleep(100);
            idle();
        }
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("BaseSubscriber")) {
            // An error logged under BaseSubscriber with EchartView in its stack would mean a late
            // answer still reached the chart.
            assertFalse(Arrays.stream(log.throwable.getStackTrace()).anyMatch(f -> f.getClassName().equals(EchartView.class.getName())));
        }
    }
}
