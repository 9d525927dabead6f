package com.lordefen.tx.jobs.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.backend.BackendStandIn;
import com.lordefen.tx.utils.DoubleClickHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the misc job tests: start a screen as its caller does, read what it sent and showed. */
final class Jobs {
    private static int mark;

    /** Stand-ins on; requests before this point and the last screen-start time of an earlier test are forgotten. */
    static void begin() throws Exception {
        Host.startStandIns();
        Field last = DoubleClickHelper.class.getDeclaredField("sLastTime");
        last.setAccessible(true);
        last.setLong(null, 0L); // the clock restarts with each test, the helper's static time does not
        mark = Host.backend.requests().size();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle(1000);
        return a;
    }

    /** Lets the backend answer and the main looper (with its frames) run; moves the clock past the 500 ms jump guard. */
    static void idle(long ms) throws InterruptedException {
        Host.idle(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Idles until the condition holds (threads such as Glide's or a socket's answer), at most max ms. */
    static boolean until(BooleanSupplier condition, long max) throws InterruptedException {
        long end = System.currentTimeMillis() + max;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Host.idle(50);
        return condition.getAsBoolean();
    }

    /** The params of the requests with this apiname sent in this test, in order. */
    static List<JSONObject> allSent(String apiname) {
        List<JSONObject> found = new ArrayList<>();
        List<BackendStandIn.Call> calls = Host.backend.requests();
        for (int i = mark; i < calls.size(); i++) {
            if (calls.get(i).apiname.equals(apiname)) {
                Object p = calls.get(i).param == null ? null : JSON.parse(calls.get(i).param);
                found.add(p instanceof JSONObject ? (JSONObject) p : new JSONObject());
            }
        }
        return found;
    }

    /** The param of the last request with this apiname sent in this test, or null. */
    static JSONObject sent(String apiname) {
        List<JSONObject> found = allSent(apiname);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String html(WebView web) {
        return shadowOf(web).getLastLoadData() != null ? shadowOf(web).getLastLoadData().data
                : String.valueOf(shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    static String texts(Activity a) {
        return Host.texts(a.findViewById(android.R.id.content));
    }

    static String texts(View v) {
        return Host.texts(v);
    }

    private Jobs() {
    }
}
