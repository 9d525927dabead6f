package com.lordefen.tx.jobs.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lordefen.tx.APP;
import com.lordefen.tx.Host;
import com.lordefen.tx.backend.BackendStandIn;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.utils.DoubleClickHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the shell, account and profile job tests share: start a screen, click, type, find what was sent. */
class Jobs {
    private static int mark;

    /** Starts the stand-ins and forgets the requests of earlier tests. */
    static void setUp() throws Exception {
        Host.startStandIns();
        mark = Host.backend.requests().size();
        // the app's jump guard keeps its last time across tests, while the clock starts anew in each test
        Field last = DoubleClickHelper.class.getDeclaredField("sLastTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** The backend's sample user, logged in, changed as given. */
    static UserBean user(Consumer<UserBean> change) throws Exception {
        UserBean u = Host.loggedIn();
        change.accept(u);
        APP.getInstance().putUser(u);
        return u;
    }

    static <T extends Activity> T start(Class<T> cls) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the screen an Intent names (as the system would after the caller's startActivity) and lets it load. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Host.idle(800);
        return a;
    }

    /** Clicks a view and lets the answer come. */
    static void click(Activity a, int id) throws Exception {
        settle(a);
        a.findViewById(id).performClick();
        Host.idle(800);
    }

    /** Clicks the visible TextView showing exactly this text (views built in code, without ids). */
    static void clickText(Activity a, String text) throws Exception {
        settle(a);
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        Host.idle(800);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks a view of the dialog shown last and lets the answer come; returns the dialog. */
    static Dialog inDialog(int id) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        Host.idle(800);
        return d;
    }

    /** Confirms the AlertDialog shown last (its listener runs from the main looper). */
    static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(300);
    }

    /** Answers the picture picker the screen opened last with one picture file. */
    static void pick(Activity a) throws Exception {
        File f = File.createTempFile("picked", ".jpg");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setCompressPath(f.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(m);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(list));
        Host.idle(800);
    }

    /** Lets 0.6 s pass (the app drops a second screen start within 0.5 s) and forgets the screens started so far. */
    static void settle(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        while (shadowOf(a).getNextStartedActivity() != null) {
            // forget it
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen started next; fails unless it is the expected class. */
    static Intent next(Activity a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The param of the last request with this apiname in this test (a JSON object), or fails. */
    static JSONObject sent(String apiname) {
        List<BackendStandIn.Call> calls = Host.backend.requests();
        for (int i = calls.size() - 1; i >= mark; i--) {
            if (calls.get(i).apiname.equals(apiname)) {
                Object p = JSON.parse(calls.get(i).param);
                return p instanceof JSONObject ? (JSONObject) p : new JSONObject();
            }
        }
        fail(apiname + " was not sent; sent: " + calls.subList(mark, calls.size()));
        return null;
    }

    /** One field of the last request with this apiname. */
    static String sent(String apiname, String field) {
        return sent(apiname).getString(field);
    }
}
