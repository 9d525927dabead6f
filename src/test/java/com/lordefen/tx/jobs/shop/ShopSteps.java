package com.lordefen.tx.jobs.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.backend.BackendStandIn;
import com.lordefen.tx.utils.DoubleClickHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the shop job tests share: a logged-in user, screens started as their callers start them, what was sent. */
abstract class ShopSteps {
    private int seen;

    @Before
    public void loggedInWithStandIns() throws Exception {
        Host.startStandIns();
        Host.loggedIn();
        seen = Host.backend.requests().size();
        Field last = DoubleClickHelper.class.getDeclaredField("sLastTime"); // as in a fresh process: no screen start yet
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Starts the screen with the extras (name, value, ...) its caller puts, and lets it load. */
    static <T extends Activity> T start(Class<T> cls, Object... extras) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (int) (Integer) extras[k + 1]);
            else i.putExtra((String) extras[k], (String) extras[k + 1]);
        }
        return open(i);
    }

    /** Opens the screen that the activity started last, with the Intent the activity built. */
    static Activity follow(Activity from) throws Exception {
        return open(next(from));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent i) throws Exception {
        T a = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        Host.idle(1000);
        return a;
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("a screen is started", i);
        return i;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(View v) throws Exception {
        v.performClick();
        Host.idle(800);
    }

    /** The row that the list's adapter binds for the position, as the list shows it. */
    static View row(View list, int position) {
        AdapterView<?> l = (AdapterView<?>) list;
        return l.getAdapter().getView(position, null, (ViewGroup) l);
    }

    static Dialog dialog() {
        Dialog d = Host.shownDialog();
        assertNotNull("a dialog shows", d);
        return d;
    }

    /** Answers the shown CustomDialog with its confirm button. */
    static void confirm() throws Exception {
        click(dialog().findViewById(R.id.certain_textview));
    }

    static void type(View field, String text) throws Exception {
        ((EditText) field).setText(text);
        Host.idle(600);
    }

    /** Types a six-digit password into the shown payment password dialog. */
    static void payPassword() throws Exception {
        ViewGroup box = dialog().findViewById(R.id.dialog_ppet);
        type(box.getChildAt(0), "123456");
    }

    /** The param of the last request with this apiname since the test began. */
    JSONObject sent(String apiname) {
        List<BackendStandIn.Call> calls = Host.backend.requests();
        for (int k = calls.size() - 1; k >= seen; k--) {
            if (calls.get(k).apiname.equals(apiname)) {
                Object p = JSON.parse(calls.get(k).param);
                return p instanceof JSONObject ? (JSONObject) p : new JSONObject();
            }
        }
        fail(apiname + " was not sent");
        return null;
    }

    int count(String apiname) {
        int n = 0;
        List<BackendStandIn.Call> calls = Host.backend.requests();
        for (int k = seen; k < calls.size(); k++) n += calls.get(k).apiname.equals(apiname) ? 1 : 0;
        return n;
    }
}
