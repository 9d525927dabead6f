/*
 * Robolectric tests cover the background parts: how push-notification taps are routed, the push
 * intent service and its EventBus post, the splash image download, the keep-alive alarm, and the
 * friend-chat socket service. Each test begins with Jobs.begin and a logged-in user.
 * startedActivities drains Robolectric's queue of started activities into start order, which the
 * routing checks rely on. Asynchronous work is awaited with Jobs.until for up to ten seconds. The
 * socket test talks to the server held by Host.sockets, both through the service and through a
 * separate peer client.
 */
package com.lordefen.tx.jobs.misc;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.lordefen.tx.Host;
import com.lordefen.tx.activity.BusinessSettledActivity;
import com.lordefen.tx.activity.HomePageActivity;
import com.lordefen.tx.activity.Job_BusinessSettleinActivity;
import com.lordefen.tx.activity.MessageAmountActivity;
import com.lordefen.tx.activity.MessageListActivity;
import com.lordefen.tx.activity.OrderListDetailsActivity;
import com.lordefen.tx.activity.SystemMessageActivity;
import com.lordefen.tx.bean.NotificationBean;
import com.lordefen.tx.service.AppKeepServer;
import com.lordefen.tx.service.MyMessageIntentService;
import com.lordefen.tx.service.SplashDownLoadService;
import com.lordefen.tx.websocket.IMChatOneKilomiterActivity;
import com.lordefen.tx.websocket.IMChatShopCustomerActivity;
import com.lordefen.tx.websocket.JWebSocketClientFriendService;
import com.xdandroid.hellodaemon.DaemonEnv;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P. Push receiver and push service, splash image download, keep-alive service and the friend-chat socket service. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * The Robolectric application that the broadcasts, services and started-activity queue below
     * all go through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Jobs.begin();
        Host.loggedIn();
    }

    /**
     * Empties the started-activity queue; a later call only sees activities started after this
     * one.
     */
    private List<Intent> startedActivities() {
        List<Intent> all = new ArrayList<>();
        // Robolectric hands back the most recent start first, so inserting each intent at the
        // front leaves the list in start order.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) all.add(0, i);
        return all;
    }

    /** Taps a push notification: the push SDK sends an "opened" broadcast, which the manifest hands to the receiver. */
    private Intent tap(String title, String extras) {
        // Limiting the broadcast to the app's package lets it reach the receiver declared in the
        // manifest, and idling the main looper lets that receiver run.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("summary", "").putExtra("extraMap", extras));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> all = startedActivities();
        // The last start in order is the screen the tap opened; if nothing started, get throws.
        return all.get(all.size() - 1);
    }

    @Test
    public void pushTapOpensTheScreenNamedByTitleOrExtras() throws Exception {
        // Rows of title, extras and the expected component; the last row expects the launcher
        // alias rather than a class name.
        Object[][] routes = {
                {"您收到一条好友添加提醒", null, SystemMessageActivity.class.getName()},
                {"您的订单师傅已报价", null, MessageListActivity.class.getName()},
                {"您的企业认证信息未通过审核", null, Job_BusinessSettleinActivity.class.getName()},
                {"您的团省城认证信息未通过审核", null, BusinessSettledActivity.class.getName()},
                {"系统公告", null, "com.lordefen.tx.logo_default"}}; // the launcher entry (SplashActivity's enabled alias)
        for (Object[] r : routes) {
            // The title serves as the assertion message, so a failure shows which route broke.
            assertEquals((String) r[0], r[2], tap((String) r[0], (String) r[1]).getComponent().getClassName());
        }
        // A new-order tap reads relation_id from the extras and passes it on as r_id.
        Intent order = tap("您有新订单啦", "{\"relation_id\":\"88\"}");
        assertEquals(OrderListDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("88", order.getStringExtra("r_id"));
        // One chat payload serves both tests: type 1 opens the nearby chat and type 2 the shop
        // chat, both with to_id taken from toid.
        String chat = "{\"type\":%d,\"toid\":\"1002\",\"name\":\"李四\",\"shop_id\":\"9\",\"tohead\":\"h.png\",\"oneid\":\"1001\"}";
        Intent nearby = tap("新消息", String.format(chat, 1));
        assertEquals(IMChatOneKilomiterActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("1002", nearby.getStringExtra("to_id"));
        assertEquals("9", nearby.getStringExtra("shop_id"));
        Intent shop = tap("新消息", String.format(chat, 2));
        assertEquals(IMChatShopCustomerActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1002", shop.getStringExtra("to_id"));
    }

    /**
     * Collects every NotificationBean posted; both the class and the method are public, so
     * EventBus can call the subscriber.
     */
    public static class Events {
        final List<NotificationBean> got = new ArrayList<>();

        @Subscribe
        public void on(NotificationBean bean) {
            got.add(bean);
        }
    }

    @Test
    public void pushServiceTapOpensHomeAndPostsTheNotification() throws Exception {
        Host.freshEventBus(); // no home screens of earlier tests still registered
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Intent push = new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                    .putExtra("title", "您有新订单啦").putExtra("extraMap", "{\"action\":\"您有新订单啦\",\"relation_id\":88}");
            // The push intent resolves to the push service through the manifest.
            assertEquals(MyMessageIntentService.class.getName(), app.getPackageManager().resolveService(push, 0).serviceInfo.name);
            // handleIntent runs the service's work synchronously, so its results can be checked
            // right after.
            Robolectric.buildIntentService(MyMessageIntentService.class, push).create().handleIntent();
            Intent home = startedActivities().get(0);
            assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
            // FLAG_ACTIVITY_NEW_TASK is required, because the home screen is started from a
            // service and not from an activity.
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // relation_id, sent as a number in the extras, arrives in the posted bean.
            assertEquals(88, events.got.get(0).getRelation_id());
            Robolectric.buildActivity(HomePageActivity.class, home).setup(); // it routes the notification it was opened for
            // Started-activity order is taken from startedActivities, so index 1 is the second
            // start after home's setup.
            Intent order = startedActivities().get(1); // after the launcher entry, as the receiver routes a new-order tap
            assertEquals(OrderListDetailsActivity.class.getName(), order.getComponent().getClassName());
            assertEquals("88", order.getStringExtra("r_id"));
            // With no extras, home opens again but nothing new is posted, so the count stays at
            // one.
            push.removeExtra("extraMap"); // a plain notice: home opens, nothing is posted
            Robolectric.buildIntentService(MyMessageIntentService.class, push).create().handleIntent();
            assertEquals(HomePageActivity.class.getName(), startedActivities().get(0).getComponent().getClassName());
            assertEquals(1, events.got.size());
        } finally {
            // Unregisters the subscriber and drops sticky events even if an assertion failed, so
            // later tests start with a clean bus.
            EventBus.getDefault().unregister(events);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Test
    public void splashImageIsDownloadedAndRemembered() throws Exception {
        // The extra's key and value are both the endpoint path.
        Intent sent = new Intent(app, SplashDownLoadService.class).putExtra("index/getScreenImgs", "index/getScreenImgs");
        SplashDownLoadService service = Robolectric.buildIntentService(SplashDownLoadService.class, sent).create().handleIntent().get();
        File dir = new File(app.getExternalCacheDir(), "splash");
        // The download finishes asynchronously, so the file is polled for up to ten seconds.
        assertTrue(Jobs.until(() -> new File(dir, "splashimg").exists(), 10000));
        assertTrue(Jobs.sent("index/getScreenImgs") != null);
        // The image is saved as a non-empty file, and the service remembers the image's address.
        assertTrue(new File(dir, "splash_screen.png").length() > 0);
        assertEquals("http://img.example/splash_screen.png", service.getLocalSplash().getImg());
    }

    @Test
    public void keepAliveServiceWakesByAlarmUntilStopped() throws Exception {
        // Resets the static stop flag, so a stop left over from an earlier test cannot keep the
        // service from scheduling.
        AppKeepServer.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(AppKeepServer.class); // as HomePageActivity.startKeepServer does
        // Builds the service from the exact intent that DaemonEnv started.
        Intent sent = shadowOf(app).getNextStartedService();
        ServiceController<AppKeepServer> c = Robolectric.buildService(AppKeepServer.class, sent).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Six minutes, 360000 ms, between wake-up alarms.
        assertEquals(6 * 60 * 1000, alarms.peekNextScheduledAlarm().getIntervalMs());
        AppKeepServer.stopService();
        // Stopping cancels the alarm, and the next start command makes the service stop itself.
        assertNull(alarms.peekNextScheduledAlarm());
        c.startCommand(0, 2);
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }

    @Test
    public void friendSocketLogsInOnceAndNotifiesAMessage() throws Exception {
        // Counts the messages already received, so the login check only covers what this test's
        // socket sends.
        int from = Host.sockets.received().size();
        Jobs.start(HomePageActivity.class, Jobs.intent(HomePageActivity.class)); // the logged-in home screen starts it
        Intent sent;
        do {
            sent = shadowOf(app).getNextStartedService(); // null (and a failure) if the home screen starts no socket
        } while (!JWebSocketClientFriendService.class.getName().equals(sent.getComponent().getClassName()));
        ServiceController<JWebSocketClientFriendService> c = Robolectric.buildService(JWebSocketClientFriendService.class, sent)
                .create().startCommand(0, 1);
        // Waits until a login message carrying the user's number reaches the server.
        assertTrue(Jobs.until(() -> Host.sockets.received().stream().anyMatch(m -> m.contains("\"login\":1") && m.contains("1001")), 10000));
        // The peer only sends; its callbacks are left empty on purpose.
        WebSocketClient peer = new WebSocketClient(URI.create("ws://" + Host.sockets.address())) {
            public void onOpen(ServerHandshake h) { }
            public void onMessage(String m) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception e) { }
        };
        peer.connectBlocking();
        // A non-system message addressed to the logged-in user, with lf_id 7, which should turn
        // into a notification.
        peer.send("{\"code\":200,\"system\":0,\"mine_id\":\"1002\",\"to_id\":\"1001\",\"lf_id\":\"7\",\"username\":\"李四\","
                + "\"notice_name\":\"李四\",\"notice_content\":\"在吗\"}");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertTrue(Jobs.until(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000));
        List<String> got = Host.sockets.received();
        // Exactly one login since this test began, so a second socket opened by the home screen
        // and the service would fail here.
        assertEquals("one socket logs in", 1, got.subList(from, got.size()).stream().filter(m -> m.contains("\"login\":1")).count());
        peer.closeBlocking();
        // Destroys the service after the peer closes, before the stored notification is inspected.
        c.destroy();
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("在吗", shadowOf(n).getContentText());
        // The notification's PendingIntent must carry FLAG_IMMUTABLE.
        assertTrue((shadowOf(n.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // Tapping the notification opens the message screen with lf_id and the sender's name taken
        // from the message.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MessageAmountActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("lf_id"));
        assertEquals("李四", open.getStringExtra("name"));
    }
}
