package cn.com.ixvafen.doctor.personal;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.ixvafen.doctor.MyApplication;
import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.ServerTest;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;
import cn.com.ixvafen.doctor.view.MainActivity;
import cn.com.ixvafen.doctor.view.fragment.PersonalFragment;

import com.contrarywind.view.WheelView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

/** The personal tab of a logged-in user, and the screens its tiles and buttons start. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class PersonalScreens extends ServerTest {

    protected MainActivity main;
    protected View personal;

    /** Logs in through the app's log-in screen, then opens tab four of the home shell. */
    protected void openPersonal(String phone, String password) throws Exception {
        logIn(phone, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.four).performClick();
        idle();
        personal = main.getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getName()).getView();
    }

    /** Taps the tile at this grid position. */
    protected void tile(int position) {
        ((RecyclerView) personal.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void type(EditText field, String text) {
        field.setText(text);
        idle();
    }

    /** The password tile's screen, with the old password and a new one (twice) submitted. */
    protected Activity changePassword(String old, String password) throws Exception {
        tile(2);
        Activity change = next(main);
        type(change.findViewById(R.id.old_password), old);
        type(change.findViewById(R.id.password1), password);
        type(change.findViewById(R.id.password2), password);
        change.findViewById(R.id.confirm).performClick();
        return change;
    }

    /** The e-mail tile's screen, with this address typed and its picture captcha asked for. */
    protected Activity bindEmail(String address) throws Exception {
        tile(3);
        Activity bind = next(main);
        type(bind.findViewById(R.id.number), address);
        bind.findViewById(R.id.getAuthCode).performClick();
        idle();
        return bind;
    }

    /** The phone tile's screen, with its change button tapped. */
    protected Activity phoneHome() throws Exception {
        tile(1);
        Activity home = next(main);
        home.findViewById(R.id.modify_number).performClick();
        return home;
    }

    /**
     * A phone-change step: the number, the SMS code (after the picture captcha), then next. Both
     * steps have the code sent to the account's current number.
     */
    protected Activity confirmNumber(Activity step, String phone) throws Exception {
        type(step.findViewById(R.id.number), phone);
        step.findViewById(R.id.nullPassword).performClick();
        idle();
        passCaptcha();
        type(step.findViewById(R.id.code), server.lastCode(new SharedPrefreUtils().getUserMobile(step)));
        step.findViewById(R.id.nextStep).performClick();
        return step;
    }

    /**
     * Types the picture captcha of the dialog shown, confirms it and waits until the app closes the
     * dialog. The app loads the picture from the host named in its code, out of reach here, so the
     * test asks the server stand-in for it (which makes the code).
     */
    protected void passCaptcha() throws Exception {
        Dialog captcha = dialog();
        get("register/getCode.shtml?uid=" + MyApplication.appUid);
        type(captcha.findViewById(R.id.yanzheng), server.lastCode("captcha:" + MyApplication.appUid));
        captcha.findViewById(R.id.queding).performClick();
        waitUntil(() -> !captcha.isShowing());
    }

    /** A GET on the server stand-in, e.g. to read the state it holds. */
    protected String get(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    protected String userData(int id) throws Exception {
        return get("userSetUp/getUserData.shtml?userId=" + id);
    }

    protected boolean logsIn(String phone, String password) throws Exception {
        return get("loginApi/logInfo.shtml?username=" + phone + "&password=" + password).contains("登录成功");
    }

    /** Turns the wheels of a picker dialog, left to right, to these items and confirms. */
    protected static void choose(Dialog picker, int... items) {
        List<WheelView> wheels = all(picker.getWindow().getDecorView(), WheelView.class);
        for (int i = 0; i < items.length; i++) {
            wheels.get(i).setCurrentItem(items[i]);
        }
        picker.findViewById(R.id.confirm).performClick();
    }

    /** The views of this class under root, in layout order. */
    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }
}
