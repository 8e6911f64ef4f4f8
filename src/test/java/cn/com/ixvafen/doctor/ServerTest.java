package cn.com.ixvafen.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.ixvafen.doctor.bean.DataComDocPresenter;
import cn.com.ixvafen.doctor.bean.DataComHospPresenter;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.activity.LoginHomeActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.luozm.captcha.Captcha;

import doctorserver.DoctorServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in on a free loopback port for each test and points the app at it
 * through the {@code doctor.baseUrl} setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected DoctorServer server;

    @Before
    public void startServer() throws Exception {
        server = DoctorServer.start(0);
        System.setProperty("doctor.baseUrl", server.baseUrl());
        // The pictures' URLs name outside hosts, which are not called: they show their placeholders.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .replace(GlideUrl.class, InputStream.class, new NoOutsidePictures());
        // A fresh app: static state outlives a test in this JVM while the clock starts again, so
        // the tap guard starts as in a fresh app and no drawer choice is left from an earlier test.
        Field last = DoubleClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        DataComDocPresenter.getSingleTon().getSelectList().clear();
        DataComHospPresenter.getSingleTon().getSelectList().clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("doctor.baseUrl");
    }

    /** Glide's network loader, answering every picture URL at once as unreachable. */
    private static class NoOutsidePictures implements ModelLoaderFactory<GlideUrl, InputStream>,
            ModelLoader<GlideUrl, InputStream>, DataFetcher<InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            return this;
        }

        @Override
        public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
            return new LoadData<>(url, this);
        }

        @Override
        public boolean handles(GlideUrl url) {
            return true;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            callback.onLoadFailed(new IOException("outside hosts are not called"));
        }

        @Override
        public void teardown() {
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    /** Logs in through the app's own log-in screen, as a user does; returns the stored user id. */
    public static String logIn(String phone, String password) throws Exception {
        LoginHomeActivity login = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.number)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        if (!login.findViewById(R.id.login).isEnabled()) {
            throw new AssertionError("the log-in button refuses " + phone + " / " + password);
        }
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> new SharedPrefreUtils().getUserId(RuntimeEnvironment.getApplication()) != null);
        return new SharedPrefreUtils().getUserId(RuntimeEnvironment.getApplication());
    }

    /** Waits for the next screen the activity opens (the permission requests are passed over) and builds it. */
    public static Activity next(Activity from) throws Exception {
        Intent[] opened = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null) {
                opened[0] = i;
            }
            return opened[0] != null;
        });
        Class<? extends Activity> type = Class.forName(opened[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, opened[0]).setup().get();
    }

    /** Slides the captcha's piece onto its gap and lets go, as a user does. */
    public static void slideCaptcha(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Captcha captcha = a.getWindow().getDecorView().findViewById(R.id.captCha);
        ViewGroup puzzle = (ViewGroup) captcha.getChildAt(0);
        View gap = puzzle.getChildAt(1);
        SeekBar slider = (SeekBar) captcha.getChildAt(1);
        float travel = (puzzle.getWidth() - puzzle.getChildAt(2).getWidth()) / (float) slider.getMax();
        slider.setProgress(Math.round(gap.getTranslationX() / travel));
        captcha.onStopTrackingTouch(slider);
    }

    /** Runs the main looper until the condition holds (answers arrive on background threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper a second on, past the double-click guards. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The intent a row or link builds: the screen and its string extras. */
    public static Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The first shown text view with this text (and this id, unless 0). */
    public static TextView find(View root, int id, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && (id == 0 || root.getId() == id)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible views, one per line, in screen order. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible views under a view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
