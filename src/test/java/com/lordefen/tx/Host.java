package com.lordefen.tx;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.backend.BackendStandIn;
import com.lordefen.tx.bean.UserBean;
import com.lzy.okgo.OkGo;
import com.lordefen.tx.backend.ChatSocketStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.Dispatcher;
import org.greenrobot.eventbus.EventBus;

import static org.robolectric.Shadows.shadowOf;

/** The host's part under Robolectric: starts the stand-ins, launches the launcher activity, idles, shows what is there. */
public class Host {
    public static BackendStandIn backend;
    public static ChatSocketStandIn sockets;

    /** Starts the backend and chat-socket stand-ins once and points the app at them through settings. */
    public static void startStandIns() throws Exception {
        if (backend == null) {
            backend = BackendStandIn.start();
            sockets = ChatSocketStandIn.startServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.port()));
        System.setProperty("javax.net.ssl.trustStore", BackendStandIn.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", BackendStandIn.TRUST_PASSWORD);
        System.setProperty("tx.ws.host", "127.0.0.1:" + sockets.port());
    }

    /** Replaces the default EventBus with a fresh one, as in a new process: no screen of an earlier test is still registered. */
    public static void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Whether the last request with this apiname reached the backend over https. */
    public static boolean sentOverHttps(String apiname) {
        List<BackendStandIn.Call> calls = backend.requests();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).apiname.equals(apiname)) {
                return calls.get(i).url.startsWith("https:");
            }
        }
        return false;
    }

    /** The data entry the backend stand-in answers for this apiname. */
    public static JSONObject data(String apiname) throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(new File("stubs/backend-data.json").toPath()), StandardCharsets.UTF_8))
                .getJSONObject(apiname).getJSONObject("data");
    }

    /** Has the backend stand-in answer this apiname with this data entry (Host.backend.answer(apiname, null) restores it). */
    public static void answerData(String apiname, JSONObject data) {
        backend.answer(apiname, new JSONObject().fluentPut("data", data).toJSONString());
    }

    /** Stores the backend's sample user as the login screen does after a successful login. */
    public static UserBean loggedIn() throws Exception {
        UserBean user = JSON.parseObject(data("user/userInfo").toJSONString(), UserBean.class);
        APP.getInstance().putUser(user);
        return user;
    }

    /** The manifest's MAIN/LAUNCHER activity (or enabled activity-alias: its target), launched as the system launcher would. */
    public static ActivityController<Activity> launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        ActivityInfo info = found.get(0).activityInfo;
        main.setClassName(RuntimeEnvironment.getApplication(), info.name);
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
        return Robolectric.buildActivity(cls, main).setup();
    }

    /** Runs the main looper for the given wall time, and on while OkGo's requests are still out (15 s at most). */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end || (requestsOut() && System.currentTimeMillis() < end + 15000));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requestsOut() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() > 0;
    }

    /** Lets the chat screens bind this socket service as the system would (Robolectric hands bindService no binder). */
    public static ServiceController<? extends Service> socketService(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = Robolectric.buildService(cls).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), c.get().onBind(new Intent(app, cls)));
        return c;
    }

    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Draws the window, and the dialog over it (dimmed behind, centred), into a PNG. */
    public static void png(View root, View dialog, File file) throws Exception {
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        root.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
