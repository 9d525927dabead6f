package com.lordefen.tx.jobs.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.backend.BackendStandIn;
import com.lordefen.tx.utils.CommonUtils;
import com.lordefen.tx.utils.DoubleClickHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared start for the merchant, wallet and points job tests: stand-ins up, sample user logged in. */
public abstract class MoneyJobs {
    private int seen;

    @Before
    public void logIn() throws Exception {
        Host.startStandIns();
        Host.loggedIn();
        seen = Host.backend.requests().size();
        // the click guards keep their last time across tests while Robolectric's clock starts again
        for (Field last : new Field[]{DoubleClickHelper.class.getDeclaredField("sLastTime"),
                CommonUtils.class.getDeclaredField("lastClickTime")}) {
            last.setAccessible(true);
            last.setLong(null, 0);
        }
    }

    /** Starts the screen with the caller's intent extras (key, value pairs) and lets it load. */
    protected static <T extends Activity> T start(Class<T> cls, Object... extras) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
            else i.putExtra((String) extras[k], (String) extras[k + 1]);
        }
        T a = Robolectric.buildActivity(cls, i).setup().get();
        settle(800);
        return a;
    }

    /** The param of the latest request with this apiname sent during this test. */
    protected JSONObject sent(String apiname) {
        BackendStandIn.Call found = null;
        for (BackendStandIn.Call c : Host.backend.requests().subList(seen, Host.backend.requests().size())) {
            if (c.apiname.equals(apiname)) found = c;
        }
        assertNotNull(apiname + " was sent", found);
        return found.param == null || !found.param.startsWith("{") ? new JSONObject() : JSON.parseObject(found.param);
    }

    /** The named params of the latest request with this apiname, joined by '|'. */
    protected String params(String apiname, String... keys) {
        JSONObject p = sent(apiname);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(sb.length() > 0 ? "|" : "").append(p.getString(k));
        return sb.toString();
    }

    /** Starts the screen that the given one just asked for, with its intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        settle(800);
        return a;
    }

    protected static String shown(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types over the field as the keyboard does: through its input type's filter. */
    protected static void type(View v, int id, String text) {
        EditText field = v.findViewById(id);
        field.getText().replace(0, field.length(), text);
    }

    protected static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    protected static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        settle(800);
    }

    /** Runs the main looper while the backend answers (as Host.idle), then lets a frame pass so new rows are laid out. */
    protected static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.interrupted(); // GM_PickUpWB's scroll runnable interrupts the main thread: here the test's own
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The dialog on top: the latest shown one still showing (a request's loading dialog closes when it ends). */
    protected static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** Types a six-digit pay password into the PayPwdEditText's hidden input. */
    public static void typePayPassword(View ppet) throws Exception {
        ((EditText) ((ViewGroup) ppet).getChildAt(0)).setText("123456");
        settle(800);
    }
}
