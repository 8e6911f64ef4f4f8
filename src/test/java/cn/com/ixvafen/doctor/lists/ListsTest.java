package cn.com.ixvafen.doctor.lists;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.ServerTest;
import cn.com.ixvafen.doctor.bean.FilterEntity;
import cn.com.ixvafen.doctor.view.MainActivity;
import cn.com.ixvafen.doctor.view.activity.DocScreenActivity;
import cn.com.ixvafen.doctor.view.activity.SearchActivity;
import cn.com.ixvafen.doctor.view.fragment.NewRankingFragment;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The ranking tab (T2) and the list screens: opening them, picking filters, reading what they show. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class ListsTest extends ServerTest {

    protected MainActivity main;
    protected NewRankingFragment ranking;

    /** Opens the app's home shell, which locates the city the lists ask for. */
    protected View home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.getWindow().getDecorView();
    }

    /** Opens the app's home shell, then the ranking tab's page; returns that page's fragment. */
    protected <T extends Fragment> T rankingPage(int page, Class<T> type) throws Exception {
        home();
        main.findViewById(R.id.two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ranking = (NewRankingFragment) main.getSupportFragmentManager().findFragmentByTag(NewRankingFragment.class.getName());
        ranking.setViewPagerCurrment(page);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ranking.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the home shell and the list screen that an item of its category grid starts. */
    protected <T extends Activity> T fromHomeGrid(String item, Class<T> type) throws Exception {
        shows(home(), item);
        click(main.getWindow().getDecorView(), item);
        return Robolectric.buildActivity(type, started(main, type)).setup().get();
    }

    /** Opens the home shell (it locates the city), then the list screen the home grid's screening form starts for that class. */
    protected Activity screened(String classTitle) throws Exception {
        home();
        Intent form = new Intent(main, DocScreenActivity.class).putExtra("classTitle", classTitle)
                .putExtra("title", classTitle).putExtra("type", "1").putExtra("dictNo", "");
        DocScreenActivity screen = Robolectric.buildActivity(DocScreenActivity.class, form).setup().get();
        screen.findViewById(R.id.beginSearch).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(list.getComponent().getClassName()).asSubclass(Activity.class), list).setup().get();
    }

    /** Types a keyword through the list's search box: the search screen hands it back as its result. */
    protected static void search(Activity list, String keyword) {
        idle();
        list.findViewById(R.id.et_searchtext_search).performClick();
        Intent search = started(list, SearchActivity.class);
        int type = Integer.parseInt(search.getStringExtra("type"));
        shadowOf(list).receiveResult(search, type, new Intent().putExtra("name", keyword));
    }

    /** Waits until the view shows the text. */
    protected static void shows(View view, String text) throws Exception {
        waitUntil(() -> texts(view).contains(text));
    }

    /** Waits until the view no longer shows the first text and shows the kept ones. */
    protected static void narrowed(View view, String gone, String... kept) throws Exception {
        waitUntil(() -> !texts(view).contains(gone) && Arrays.stream(kept).allMatch(texts(view)::contains));
    }

    /** Opens a drop-down menu and picks the option of that name in the list it shows. */
    protected static void pick(View root, int menu, int list, String option) {
        root.findViewById(menu).performClick();
        AdapterView<?> view = root.findViewById(list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (option.equals(item instanceof FilterEntity ? ((FilterEntity) item).getDocName() : String.valueOf(item))) {
                view.performItemClick(view, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Clicks the visible text view that shows the text, or the row holding it. */
    protected static void click(View root, String text) {
        View v = find(root, 0, text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) over the view and lifts it. */
    protected static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 400 + dy / 2, 400 + dy, 400 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
    }

    /** Pulls the list up for its next page and waits for the answer; returns how many rows it then holds. */
    protected static int pullUp(View page) throws Exception {
        pull(page.findViewById(R.id.smartRefreshLayout), -600);
        idle();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    /** Lets the drawer the screen opened slide in (its slide moves only when the view is drawn) and returns its view. */
    protected static View drawer(View root, int id) {
        DrawerLayout drawers = root.findViewById(id);
        for (int i = 0; i < 100 && !drawers.isDrawerOpen(Gravity.END); i++) {
            drawers.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(drawers.isDrawerOpen(Gravity.END));
        return drawers;
    }

    /** Taps the first row of the list on the page; returns the detail screen it started in the home shell. */
    protected Intent openFirstRow(View page, Class<?> details) {
        idle();
        ((RecyclerView) page.findViewById(R.id.swipe_target)).getChildAt(0).performClick();
        return started(main, details);
    }

    /** The screen of that class the activity started (the update check may start an install first). */
    protected static Intent started(Activity from, Class<?> type) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())));
        assertNotNull(type.getSimpleName() + " not started", next);
        return next;
    }
}
