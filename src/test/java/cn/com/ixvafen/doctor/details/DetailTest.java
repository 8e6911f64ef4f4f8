package cn.com.ixvafen.doctor.details;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.ServerTest;

import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opens the detail screens as their callers do and taps their views. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class DetailTest extends ServerTest {

    /** Starts the screen; the server answers after its first frame, as on a device. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        synchronized (server) {
            return Robolectric.buildActivity(screen, intent).setup().get();
        }
    }

    static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) { // the permission requests of BaseActivity
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        }
        return next;
    }

    /** True once the screen shows all these texts (each part may come from its own request). */
    static boolean shows(Activity a, String... texts) {
        String shown = texts(a);
        return Arrays.stream(texts).allMatch(shown::contains);
    }

    static void tab(Activity a, int index) {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the share sheet (ShareUtils) by its label. */
    static void pick(String item) {
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sheet).clickOnItem(Arrays.asList(shadowOf(sheet).getItems()).indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown views with this id, in screen order. */
    static List<View> views(View root, int id, List<View> found) {
        if (root.getVisibility() == View.VISIBLE) {
            if (root.getId() == id) {
                found.add(root);
            }
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), id, found);
            }
        }
        return found;
    }

    /** Taps the view showing the text as a user does: its list item, or it or the nearest parent that listens. */
    static void tap(Activity a, int id, String text) {
        idle(); // first, as a later answer may rebuild the list that holds the text
        press(find(a.getWindow().getDecorView(), id, text));
    }

    static void tap(View v) {
        idle();
        press(v);
    }

    private static void press(View v) {
        if (v == null) {
            throw new AssertionError("not shown");
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                break;
            }
            if (c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
