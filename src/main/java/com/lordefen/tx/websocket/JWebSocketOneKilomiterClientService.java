/*
 * Owns one WebSocket client for the service's lifetime: onCreate builds and connects it, a
 * self-reposting Handler task checks it every 10 seconds, and onDestroy stops the task and closes
 * it. The task recreates a missing client, reconnects a closed one on a worker thread, and sends a
 * heartbeat on an open one; a heartbeat also goes out after each connect. Each incoming frame is
 * broadcast unparsed to the action() receiver, then parsed to decide on a notification. Bound
 * screens set the current conversation with setmToId, which later heartbeats carry and the
 * notification check compares against.
 */
package com.lordefen.tx.websocket;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.MessageAmountActivity;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;

/**
 * 一公里私信的长连接：收到的消息以广播转给聊天界面，不在当前会话的新消息发通知；10秒心跳，断开重连
 */
public class JWebSocketOneKilomiterClientService extends Service {
    /**
     * 10 s in milliseconds; also the delay before the first check.
     */
    private static final long HEART_BEAT_RATE = 10 * 1000;
    /**
     * Built while the service is created on the main thread, so the heartbeat task runs on the
     * main thread.
     */
    private final Handler mHandler = new Handler();
    public JWebSocketClient client;
    /**
     * These conversation values stay at their defaults (empty strings, mLfId 0) until a screen
     * calls setmToId, and heartbeats sent before then carry those defaults.
     */
    private String mToId = "";
    private int mLfId;
    private String mShopId = "";

    private final Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client == null) {
                initSocketClient();
            } else if (client.isClosed()) {
                // reconnectBlocking waits for the handshake, so it runs on its own thread; the
                // local copy keeps that thread on this client even if the field changes meanwhile.
                final JWebSocketClient reconnecting = client;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            reconnecting.reconnectBlocking();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else if (client.isOpen()) {
                sendHeart();
            }
            // Posting again at the end keeps the check running every 10 s until onDestroy removes
            // it.
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    //聊天界面收消息的广播 action
    protected String action() {
        return "com.lordefen.tx.servicecallback.onekilomiter.content";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every one returns this same service, so bound screens
        // share one connection.
        return new JWebSocketClientBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSocketClient();
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
    }

    @Override
    public void onDestroy() {
        // Removing the callbacks first stops the heartbeat task from rebuilding the client after
        // it is closed.
        mHandler.removeCallbacksAndMessages(null);
        if (client != null) {
            client.close();
            client = null;
        }
        super.onDestroy();
    }

    /**
     * Only stores the values; the server sees them with the next heartbeat, up to 10 s later.
     */
    public void setmToId(String mToId, int lf_id, String shop_id) {
        this.mToId = mToId;
        this.mLfId = lf_id;
        this.mShopId = shop_id;
    }

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketOneKilomiterClientService getService() {
            return JWebSocketOneKilomiterClientService.this;
        }
    }

    private void initSocketClient() {
        // The server address can be set through the tx.ws.host system property; without it the
        // built-in default is used.
        client = new JWebSocketClient(URI.create("ws://" + System.getProperty("tx.ws.host", "203.0.113.10:51238"))) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                // Also runs after every successful reconnect, so the server learns the current
                // conversation each time.
                sendHeart();//连接后先登记自己
            }

            @Override
            public void onMessage(String message) {
                // Broadcast before parsing, so the screen gets the frame even if parsing then
                // throws; setPackage keeps delivery inside this app.
                sendBroadcast(new Intent(action()).putExtra("message", message).setPackage(getPackageName()));
                IMSonIMMessageSendBean im = JSON.parseObject(message, IMSonIMMessageSendBean.class);
                // Notifies only for frames with heart 2 whose lim_lf_id differs from the open
                // conversation's; with no conversation set, mLfId is 0, so any such frame with a
                // non-zero id notifies.
                if (im.getHeart() == 2 && im.getLim_lf_id() != mLfId) {
                    sendNotification();
                }
            }

            @Override
            public void onError(Exception ex) {
                LogUtils.e("一公里私信连接异常 " + ex.getMessage());
            }
        };
        // connectBlocking waits for the handshake, so it runs off the thread that called onCreate.
        final JWebSocketClient connecting = client;
        new Thread() {
            @Override
            public void run() {
                try {
                    connecting.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //心跳兼登记：heart=1，带上自己的 id 和当前会话
    private void sendHeart() {
        // With no user, nothing is sent: the timer simply tries again on its next tick.
        if (APP.getInstance().getUser_2() == null) {
            return;
        }
        IMSonIMMessageSendBean bean = new IMSonIMMessageSendBean();
        bean.setHeart(1);
        bean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
        bean.setLim_to_id(mToId);
        bean.setLim_lf_id(mLfId);
        bean.setLim_shop_id(mShopId);
        client.send(JSON.toJSONString(bean));
    }

    private void sendNotification() {
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; request code 0
        // with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, MessageAmountActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 2 replaces the previous notification, so many messages show as one; on
        // Android 8 and later the Chat channel must already exist for it to appear.
        manager.notify(2, new NotificationCompat.Builder(this, "Chat")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("私信")
                .setContentText("您有一条新消息")
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build());
    }
}
