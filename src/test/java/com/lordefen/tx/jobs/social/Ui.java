package com.lordefen.tx.jobs.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lordefen.tx.backend.BackendStandIn;
import com.lordefen.tx.utils.DoubleClickHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the area tests: log in, start a screen as its caller does, find views, read what the app sent. */
final class Ui {
    private static int mark;

    /** Stand-ins up, logged in, requests counted from here; the jump guard of a previous test forgotten. */
    static void setUp() throws Exception {
        Host.startStandIns();
        Host.loggedIn();
        Field last = DoubleClickHelper.class.getDeclaredField("sLastTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        mark = Host.backend.requests().size();
    }

    /** Extras as name, value pairs (String, int or boolean values). */
    static Bundle extras(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Boolean) b.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            else if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return b;
    }

    static <A extends Activity> A start(Class<A> screen, Bundle extras) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) i.putExtras(extras);
        A a = Robolectric.buildActivity(screen, i).setup().get();
        Host.idle(800);
        return a;
    }

    /** The param of the last request with this apiname since setUp, or null. */
    static JSONObject sent(String apiname) {
        List<BackendStandIn.Call> calls = Host.backend.requests();
        for (int i = calls.size() - 1; i >= mark; i--) {
            if (calls.get(i).apiname.equals(apiname)) {
                return calls.get(i).param == null || !calls.get(i).param.startsWith("{") ? new JSONObject() : JSON.parseObject(calls.get(i).param);
            }
        }
        return null;
    }

    /** The laid-out row at this position of the screen's (first) RecyclerView. */
    static View row(View root, int id, int position) throws InterruptedException {
        RecyclerView rv = root.findViewById(id);
        for (int pass = 0; pass < 2; pass++) { // a bound last row may load more: lay out again after it
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            Host.idle(300);
        }
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The visible view showing exactly this text, under root. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the view showing this text (or its nearest clickable parent) and lets the app answer. */
    static void click(View root, String text) throws InterruptedException {
        View v = text(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    /** A click as a person makes it: not within 500 ms of the last one (BaseActivity drops a quick second jump). */
    static void click(View v) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        Host.idle(800);
    }

    /** Waits up to 5 s for a message at the socket stand-in, after the first `from`, holding every part; null if none. */
    static String received(int from, String... parts) throws InterruptedException {
        for (int t = 0; t < 50; t++) {
            List<String> got = Host.sockets.received();
            for (int i = from; i < got.size(); i++) {
                boolean all = true;
                for (String p : parts) all &= got.get(i).contains(p);
                if (all) return got.get(i);
            }
            Host.idle(100);
        }
        return null;
    }

    /** The text as the chats put it on the socket (Base64 of its bytes, without the line end). */
    static String b64(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes());
    }

    /** Types a text into the chat keyboard and sends it. */
    static void say(Activity chat, String text) throws InterruptedException {
        ((TextView) chat.findViewById(R.id.toolbox_et_message)).setText(text);
        click(chat.findViewById(R.id.toolbox_btn_send));
    }

    /** Picks a new picture in the media picker that a click on `trigger` opens (its result, as PictureSelector gives it). */
    static void pick(Activity a, View trigger) throws Exception {
        click(trigger);
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setCompressPath(f.getPath());
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        Host.idle(300);
    }

    /** The "add" button of the screen's ImageNineAdapter picture grid. */
    static View addPicture(Activity a) {
        return ((ImageNineAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).getmFooterView().findViewById(R.id.iv_add);
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The screen the activity started last, checked to be this one. */
    static Intent opened(Activity a, Class<?> screen) {
        Intent i = next(a);
        assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    static View row(Activity a, int position) throws InterruptedException {
        return row(a.getWindow().getDecorView(), R.id.recyclerView, position);
    }

    /** Types texts into fields: id, text, id, text... */
    static void fill(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    static void tick(Activity a, int id) {
        ((CompoundButton) a.findViewById(id)).setChecked(true);
    }

    /** What Glide was last asked to show in this view (its request names the model). */
    static String shows(View v) {
        return String.valueOf(v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Everything the screen shows, its list laid out. */
    static String shown(Activity a) throws InterruptedException {
        row(a, 0);
        return Host.texts(a.getWindow().getDecorView());
    }
}
