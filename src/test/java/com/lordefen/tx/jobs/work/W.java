package com.lordefen.tx.jobs.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.backend.BackendStandIn;
import com.lordefen.tx.utils.DoubleClickHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the work-order and circle job tests: start a screen as its caller does, read what it sent. */
final class W {
    private W() {
    }

    /** Requests before this index were sent by earlier tests. */
    private static int mark;

    /** Backend and login as the app has them; only this test's requests count from here. */
    static void setUp() throws Exception {
        Host.startStandIns();
        Host.loggedIn();
        mark = Host.backend.requests().size();
        allowJump();
    }

    /** Clears the 500 ms guard against a second screen start, as the passing of time would. */
    static void allowJump() throws Exception {
        Field f = DoubleClickHelper.class.getDeclaredField("sLastTime");
        f.setAccessible(true);
        f.setLong(null, 0);
    }

    /** Lets OkHttp answer and the main looper run, then draws a frame so lists lay out their rows. */
    static void idle(long millis) throws InterruptedException {
        Host.idle(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** An Intent with the extras a caller puts: String, Integer, Double or Serializable values, as key/value pairs. */
    static Intent intent(Class<?> screen, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof String) i.putExtra((String) extras[k], (String) v);
            else if (v instanceof Integer) i.putExtra((String) extras[k], (Integer) v);
            else if (v instanceof Double) i.putExtra((String) extras[k], (Double) v);
            else i.putExtra((String) extras[k], (Serializable) v);
        }
        return i;
    }

    /** Starts the screen and lets it load from the backend stand-in. */
    static <T extends Activity> T start(Class<T> screen, Object... extras) throws Exception {
        return start(screen, intent(screen, extras));
    }

    /** Starts the screen with the Intent its caller built. */
    static <T extends Activity> T start(Class<T> screen, Intent i) throws Exception {
        T a = Robolectric.buildActivity(screen, i).setup().get();
        idle(800);
        return a;
    }

    /** The param of the last request with this apiname (fails when the app did not send it). */
    static JSONObject sent(String apiname) {
        BackendStandIn.Call last = null;
        List<BackendStandIn.Call> all = Host.backend.requests();
        for (BackendStandIn.Call c : all.subList(mark, all.size())) if (c.apiname.equals(apiname)) last = c;
        assertNotNull(apiname + " was not sent", last);
        Object p = last.param == null ? null : JSON.parse(last.param);
        return p instanceof JSONObject ? (JSONObject) p : new JSONObject();
    }

    static int count(String apiname) {
        int n = 0;
        List<BackendStandIn.Call> all = Host.backend.requests();
        for (BackendStandIn.Call c : all.subList(mark, all.size())) if (c.apiname.equals(apiname)) n++;
        return n;
    }

    /** The row view at an adapter position; a list the screen left without room is laid out on its own. */
    static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            h = rv.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("row " + position + " is shown", h);
        return h.itemView;
    }

    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        idle(800);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The screen the activity started last, checked by class; its Intent for the extras. */
    static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " was not started", i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }
}
