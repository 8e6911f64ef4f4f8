/*
 * Drives the logged-in review features against the app's server: each test opens a screen with
 * Robolectric, acts on its views, and waits until the screen shows what the server answered. open,
 * tap and text are static so that ReviewRulesTest can import them. Several tests check a change
 * twice, first on the screen that made it and then on a newly opened copy of that screen, which
 * must load the value again and so shows the change was stored and not only drawn. Every test
 * except j26 logs in first.
 */
package cn.com.ixvafen.doctor.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.ServerTest;
import cn.com.ixvafen.doctor.bean.RefreshEvent;
import cn.com.ixvafen.doctor.view.MainActivity;
import cn.com.ixvafen.doctor.view.activity.DoctorDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.HospDetailsActivity;
import cn.com.ixvafen.doctor.view.activity.NearDocActivity;
import cn.com.ixvafen.doctor.view.activity.PrinSheetActivity;
import cn.com.ixvafen.doctor.view.activity.PubCommentActivity;
import cn.com.ixvafen.doctor.view.activity.ReplyHeatActivity;
import cn.com.ixvafen.doctor.view.fragment.HotReviewFragment;

import java.io.ByteArrayInputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Likes, collections, reviews, hot reviews, replies and a user's page, logged in. */
@Config(qualifiers = "w400dp-h3000dp")
public class ReviewJobsTest extends ServerTest {

    /**
     * Extras are given as key and value pairs, as in "id", "1", and are passed to the inherited
     * intent helper. setup() takes the screen through create, start and resume, so its views exist
     * when it is returned.
     */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        return Robolectric.buildActivity(screen, intent(screen, extras)).setup().get();
    }

    /** Clicks a view after the double-click guard's pause. */
    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void tap(View view) {
        // The idle comes before the click and not after it. Whatever the click starts is left to
        // the caller's following waitUntil.
        idle();
        view.performClick();
    }

    /** The text of a view, "" while it is not there yet. */
    static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        // Returning "" instead of throwing lets conditions such as equals("2860") stay false until
        // the view is inflated and filled.
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Likes hospital 1 and expects its count to go from 2860 to 2861. Collects it and waits for
     * the toast, then checks both changes on a second copy of the screen. Finally likes the top
     * row of the list that NearDocActivity shows for index 3, expecting 143 to become 144.
     */
    @Test
    public void j24LikeAndCollectAHospitalOnItsScreenAndLikeAPharmacyRow() throws Exception {
        logIn("13800000000", "abc123456");
        HospDetailsActivity hospital = open(HospDetailsActivity.class, "id", "1");
        // The tap comes only after the loaded count appears, so the later 2861 can only come from
        // this like.
        waitUntil(() -> text(hospital, R.id.giveLikeText).equals("2860"));
        tap(hospital, R.id.giveLieLayout);
        waitUntil(() -> text(hospital, R.id.giveLikeText).equals("2861"));
        tap(hospital, R.id.collectionLayout);
        waitUntil(() -> ShadowToast.showedToast("收藏成功"));
        // The new instance reads everything from the server again, so 2861 and the collected icon
        // here prove both actions were stored.
        HospDetailsActivity again = open(HospDetailsActivity.class, "id", "1");
        waitUntil(() -> text(again, R.id.giveLikeText).equals("2861"));
        ImageView star = again.findViewById(R.id.collectionImage);
        // getCreatedFromResId gives the resource the star's drawable was built from;
        // R.mipmap.collection is the icon for the collected state.
        assertEquals(R.mipmap.collection, shadowOf(star.getDrawable()).getCreatedFromResId());

        Intent pharmacies = new Intent(hospital, NearDocActivity.class).putExtra("index", 3);
        NearDocActivity list = Robolectric.buildActivity(NearDocActivity.class, pharmacies).setup().get();
        // findViewById returns the first matching view in the tree, so this line and the tap below
        // act on the top row.
        waitUntil(() -> text(list, R.id.giveUpText).equals("143"));
        tap(list, R.id.giveUpLayout);
        waitUntil(() -> text(list, R.id.giveUpText).equals("144"));
    }

    /**
     * Rates all four bars at 4, fills in the disease and the experience, attaches one picked
     * photo, marks the review anonymous and submits it. The doctor screen is then expected to show
     * 3 reviews instead of 2, a row by the anonymous user with 8, and one photo.
     */
    @Test
    public void j25PublishAReviewWithAPhotoAnonymously() throws Exception {
        logIn("13800000000", "abc123456");
        DoctorDetailsActivity doctor = open(DoctorDetailsActivity.class, "id", "1");
        // Waiting for the starting total of 2 means the later total of 3 counts exactly one new
        // review.
        waitUntil(() -> texts(doctor).contains("全部（2）"));
        tap(doctor, R.id.commentLayout);
        // Robolectric only records started activities and does not launch them. The test therefore
        // builds the review screen from the recorded intent, which carries the doctor's extras.
        PubCommentActivity pub = Robolectric.buildActivity(PubCommentActivity.class,
                shadowOf(doctor).getNextStartedActivity()).setup().get();
        for (int bar : new int[]{R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3, R.id.ratingbar4}) {
            ((RatingBar) pub.findViewById(bar)).setRating(4);
        }
        ((EditText) pub.findViewById(R.id.disName)).setText("心绞痛");
        ((EditText) pub.findViewById(R.id.seePro)).setText("问诊细致，复查安排得很清楚。");
        ((RecyclerView) pub.findViewById(R.id.swipMenuRecyclerView)).getChildAt(0).performClick();
        // Picks the second entry of the list dialog opened by the first photo cell. The test
        // expects that choice to start an activity for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // With this registration, the content resolver returns these bytes whenever the app opens
        // the photo uri.
        shadowOf(pub.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // The recorded request is needed so that receiveResult routes the answer back to that same
        // request.
        Intent pick = shadowOf(pub).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // The uri is sent as clip data with an empty label, not as the intent's data.
        picked.setClipData(ClipData.newRawUri("", photo));
        shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, picked);
        pub.findViewById(R.id.anonymous).performClick();
        tap(pub, R.id.submit);
        // The review screen finishing is the sign that the submit went through. The doctor screen
        // is then expected to reload by itself.
        waitUntil(pub::isFinishing);
        waitUntil(() -> texts(doctor).contains("全部（3）") && texts(doctor).contains("匿名用户\n8\n")
                && texts(doctor).contains("疾病:心绞痛\n问诊细致"));
        // Searching inside swipe_target picks the recycler view in the review area, not the first
        // recyclerView found elsewhere on the screen.
        RecyclerView photos = doctor.findViewById(R.id.swipe_target).findViewById(R.id.recyclerView);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    /**
     * Runs logged out. Opens the review tab, waits for the score chip, a review and the chart's
     * WebView, then filters with the third chip. Checks the scores pushed into the chart, then
     * posts a refresh event and expects the unfiltered list to return.
     */
    @Test
    public void j26ReviewsOfAnItemFilteredWithTheScoreChart() throws Exception {
        DoctorDetailsActivity doctor = open(DoctorDetailsActivity.class, "id", "1");
        ((TabLayout) doctor.findViewById(R.id.tablayout)).getTabAt(1).select();
        waitUntil(() -> texts(doctor).contains("非常满意（1）") && texts(doctor).contains("张主任非常耐心")
                && ((ViewGroup) doctor.findViewById(R.id.earchView_par)).getChildCount() > 0);
        ViewGroup chips = doctor.findViewById(R.id.flowlayout);
        chips.getChildAt(2).performClick();
        waitUntil(() -> !texts(doctor).contains("张主任非常耐心") && texts(doctor).contains("挂号排队比较久"));
        WebView chart = (WebView) ((ViewGroup) doctor.findViewById(R.id.earchView_par)).getChildAt(0);
        // The Robolectric WebView loads nothing, so page-finished is called by hand to make the
        // app evaluate its chart script.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, null);
        String js = shadowOf(chart).getLastEvaluatedJavascript();
        // js is passed as the message, so a failing run prints the script that was evaluated.
        assertTrue(js, js.contains("技术水平:9.5") && js.contains("9.0"));
        EventBus.getDefault().post(new RefreshEvent(0, "评论")); // as a published review does
        // The refresh is expected to drop the chip filter and bring back the review the filter
        // hid.
        waitUntil(() -> texts(doctor).contains("张主任非常耐心"));
    }

    /**
     * On the hot review tab: checks that reviews and replies are listed, that tab 3 shows a
     * pharmacy review, and that tab 0's top row can be liked (0 to 1). Also checks that the row's
     * comment area opens review 1 and its avatar opens the page of user 2.
     */
    @Test
    public void j27HotReviewsTabListsReviewsAndLikesOne() throws Exception {
        logIn("13800000000", "abc123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.three);
        waitUntil(() -> texts(main).contains("张主任非常耐心")
                && texts(main).contains("健康小达人：请问复查是多久一次？"));
        // The fragment is found by using its class name as the tag.
        View hot = main.getSupportFragmentManager().findFragmentByTag(HotReviewFragment.class.getName()).getView();
        ((TabLayout) hot.findViewById(R.id.tablayout)).getTabAt(3).select();
        waitUntil(() -> texts(main).contains("药品齐全，可以刷医保"));
        ((TabLayout) hot.findViewById(R.id.tablayout)).getTabAt(0).select();
        tap(hot.findViewById(R.id.giveUpLayout));
        waitUntil(() -> ((TextView) hot.findViewById(R.id.giveLikeText)).getText().toString().equals("1"));
        tap(hot.findViewById(R.id.commentLayout));
        // getNextStartedActivity removes the intent it returns, so the avatar check further down
        // reads the avatar's own intent and not this one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReplyHeatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        tap(hot.findViewById(R.id.circleImageView));
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("userId"));
    }

    /**
     * Tapping the second reply row makes the box reply to that row's author, and the hint shows
     * this. The sent text is then expected in the list, prefixed with that author's name.
     */
    @Test
    public void j28RepliesToAReviewAndReplyingToAReply() throws Exception {
        logIn("13800000000", "abc123456");
        ReplyHeatActivity reply = open(ReplyHeatActivity.class, "id", "1", "pic", "", "userName", "杏林春暖");
        waitUntil(() -> texts(reply).contains("回复健康小达人：术后一个月"));
        ((RecyclerView) reply.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        assertEquals("回复杏林春暖", ((EditText) reply.findViewById(R.id.editText)).getHint().toString());
        ((EditText) reply.findViewById(R.id.editText)).setText("谢谢，记下了");
        tap(reply, R.id.submit);
        waitUntil(() -> texts(reply).contains("回复杏林春暖：谢谢，记下了"));
    }

    /**
     * Follows user 2 and expects the button to change and a fresh copy of the page to show 1 fan
     * instead of 0. Then unfollows on the first page, which needs a confirmation, and expects the
     * button to change back.
     */
    @Test
    public void j29AUsersPageFollowAndUnfollow() throws Exception {
        logIn("13800000000", "abc123456");
        PrinSheetActivity page = open(PrinSheetActivity.class, "userId", "2");
        waitUntil(() -> texts(page).contains("张主任非常耐心") && text(page, R.id.user_name).equals("杏林春暖"));
        assertTrue(texts(page).contains("04/02\n2024\n疾病：冠心病"));
        assertEquals("0", text(page, R.id.fansNumText));
        tap(page, R.id.follow);
        waitUntil(() -> text(page, R.id.follow).equals("已关注"));
        PrinSheetActivity again = open(PrinSheetActivity.class, "userId", "2");
        waitUntil(() -> text(again, R.id.fansNumText).equals("1"));
        // This taps the original page, whose button is now in the followed state. Unlike
        // following, unfollowing asks for confirmation first.
        tap(page, R.id.follow);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(page, R.id.follow).equals("关注"));
    }
}
