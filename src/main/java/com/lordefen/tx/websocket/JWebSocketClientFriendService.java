/*
 * An Android service that holds the chat WebSocket open. onCreate builds the client, starts a
 * background connect and schedules a heartbeat that runs every 10 seconds. Each heartbeat
 * reconnects a closed client, sends a heartbeat frame on an open one, or rebuilds a null one. Once
 * the socket opens, a login frame is sent. Every incoming frame is rebroadcast inside the app, and
 * non-system code-200 frames from anyone but the peer in mToId raise a notification. Bound callers
 * reach the instance through the binder to call sendMsg and setmToId, and onDestroy undoes the
 * connection, the heartbeat and the wake lock.
 */
package com.lordefen.tx.websocket;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.MessageAmountActivity;

import java.net.URI;
import java.util.Objects;

import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClientFriendService extends Service {
    /**
     * Returned from onBind; its getService hands bound callers this exact service instance.
     */
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    /**
     * Sender id of the chat currently on screen; incoming messages whose mine_id equals it raise
     * no notification.
     */
    private String mToId = "";

    /**
     * Replaced on each initSocketClient call and set to null by closeConnect, so readers must
     * expect null.
     */
    public JWebSocketClient client;

    private static final int GRAY_SERVICE_ID = 1001;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so the
     * heartbeat runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 10 * 1000 = 10000 ms between heartbeat runs.
     */
    private static final long HEART_BEAT_RATE = 10 * 1000;//每隔10秒进行一次对长连接的心跳检测。
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null) {
                if (client.isClosed()) {
                    LogUtils.e("JWebSocketClientFriendService:心跳连接关闭");
                    // reconnectWs removes pending heartbeat callbacks, but this run is already
                    // executing, so the repost at the end of run still schedules the next tick.
                    reconnectWs();
                } else if (client.isOpen()) {
                    // The heartbeat frame carries mine.heart = 1 plus the logged-in user's id with
                    // an empty "to" part; nothing is sent while no user is logged in.
                    if (!client.isClosed() && APP.getInstance().getUser_2() != null) {
                        IMSendBean bean = new IMSendBean();
                        IMSendBean.DataBean bean1 = new IMSendBean.DataBean();
                        IMSendBean.DataBean.MineBean bean2 = new IMSendBean.DataBean.MineBean();
                        IMSendBean.DataBean.ToBean bean3 = new IMSendBean.DataBean.ToBean();
                        bean2.setHeart(1);
                        bean2.setId(APP.getInstance().getUser_2().getU_id());
                        bean1.setMine(bean2);
                        bean1.setTo(bean3);
                        bean.setData(bean1);
                        client.send(com.alibaba.fastjson.JSON.toJSON(bean).toString());
                    }
                }
            } else {
                client = null;
                //重启
                LogUtils.e("JWebSocketClientFriendService:心跳包检测重连");
                // Rebuilds the client and starts a new background connect.
                initSocketClient();
            }
            // Runs on every branch, so the heartbeat keeps rescheduling itself until onDestroy
            // clears the handler.
            mHandler.postDelayed(this, HEART_BEAT_RATE);//每隔一定的时间，对长连接进行一次心跳检测
        }
    };


    PowerManager.WakeLock wakeLock;

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // The lock is created and acquired only once; later onStartCommand calls find wakeLock set
        // and do nothing. It is acquired without a timeout and is held until onDestroy.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("创建连接");

        // The client is built and its connect started before the first heartbeat, which comes 10
        // seconds later.
        initSocketClient();
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("启动");
        acquireWakeLock();
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // closeConnect nulls the client, and removing all handler callbacks next stops the
        // heartbeat from seeing that null and rebuilding it.
        closeConnect();
        LogUtils.e("服务关闭");
        mHandler.removeCallbacksAndMessages(null);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    private void initSocketClient() {
        // The host and port come from the tx.ws.host system property, falling back to the literal
        // address when it is unset.
        URI uri = URI.create("ws://" + System.getProperty("tx.ws.host", "203.0.113.1:2347"));//tx.ws.host 可指向本机的测试服务

        client = new JWebSocketClient(uri) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onMessage(final String message) {
                // The raw frame is broadcast before parsing, so receivers get every frame, system
                // ones included. setPackage limits delivery to this app.
                Intent intent = new Intent();
                intent.setAction("com.lordefen.tx.servicecallback.content");//action与接收器相同
                intent.putExtra("message", message);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                IMChatMessage imChatBean = com.alibaba.fastjson.JSON.parseObject(message, IMChatMessage.class);

                // Frames with system == 1 are only broadcast, never notified.
                if (imChatBean.getSystem() != 1) {

                    if (imChatBean.getCode() == 200) {
                        // The notification is skipped when the sender is the peer whose chat is
                        // open, per setmToId.
                        if (!imChatBean.getMine_id().equals(mToId)) {
                            LogUtils.e(imChatBean.getMine_id() + "  " + mToId);
                            checkLockAndShowNotification(imChatBean);
                        } else {
                            LogUtils.e(imChatBean.getCode());
                        }
                    } else {
                        LogUtils.e(imChatBean.getCode() + imChatBean.getMsg());
                    }
                }

            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                LogUtils.e("JWebSocketClientFriendService:websocket连接成功");
                // Called on the socket's own thread as soon as the handshake succeeds, so each new
                // or renewed connection logs in again.
                sendLogin();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                LogUtils.e("异常 " + e.getMessage());
            }

            @Override
            public void onClose(int i, String s, boolean b) {
                super.onClose(i, s, b);
                LogUtils.e("关闭 " + i);
            }
        };
        // Must follow the assignment above, because the connect thread reads the client field when
        // it runs.
        connect();

    }

    private void sendLogin() {
        if (APP.getInstance().getUser_2() != null) {
            IMSendBean bean = new IMSendBean();
            IMSendBean.DataBean bean1 = new IMSendBean.DataBean();
            IMSendBean.DataBean.MineBean bean2 = new IMSendBean.DataBean.MineBean();
            IMSendBean.DataBean.ToBean bean3 = new IMSendBean.DataBean.ToBean();
            // The login frame has the same shape as the heartbeat frame, with mine.login = 1 in
            // place of heart.
            bean2.setLogin(1);
            bean2.setId(APP.getInstance().getUser_2().getU_id());
            bean1.setMine(bean2);
            bean1.setTo(bean3);
            bean.setData(bean1);
            client.send(com.alibaba.fastjson.JSON.toJSON(bean).toString());
        }
    }

    public void setmToId(String mToId) {
        this.mToId = mToId;
    }

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientFriendService getService() {
            return JWebSocketClientFriendService.this;
        }
    }

    private void connect() {
        try {
            // connectBlocking waits for the handshake on this new thread, keeping the wait off the
            // handler thread. Failures are only printed; a closed client is later picked up by the
            // heartbeat.
            new Thread() {
                @Override
                public void run() {
                    try {
                        client.connectBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            LogUtils.e(e);
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     */
    public void sendMsg(String msg) {
        // Messages are dropped without notice while the client is null or not open.
        if (null != client && client.isOpen()) {
            LogUtils.e("JWebSocketClientFriendService:发送的消息：" + msg);
            client.send(msg);
        }
    }

    /**
     * 断开连接
     */
    private void closeConnect() {
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The field is nulled even when close throws.
            client = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void checkLockAndShowNotification(IMChatMessage message) {
        //管理锁屏的一个服务
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        //判断是否锁屏
        boolean flag = km.inKeyguardRestrictedInputMode();
        // When the screen is locked and off, a screen wake lock with ACQUIRE_CAUSES_WAKEUP is
        // taken and released at once to turn the display on. Both branches then post the
        // notification.
        if (flag) {//如果锁屏了
            //点亮屏幕
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean b = pm.isScreenOn();
            if (!b) {
                @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock mWakelock = pm.newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright"
                );
                mWakelock.acquire();
                mWakelock.release();
            }
            sendNotification(message);
        } else {//没锁屏
            sendNotification(message);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void sendNotification(IMChatMessage message) {
        Intent i = new Intent();
        // The ids are turned into Strings by concatenation, so the activity must read them as
        // String extras.
        i.putExtra("lf_id", "" + message.getLf_id());
        i.putExtra("to_id", "" + message.getTo_id());
        i.putExtra("name", message.getUsername());
        i.setClass(JWebSocketClientFriendService.this, MessageAmountActivity.class);//第一个参数当前，第二个参数：需要处理该请求（意图）的对象
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so every
        // notification's tap opens the activity with the extras of the latest message.
        PendingIntent mainIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification;
        NotificationManager notificationManager = (NotificationManager) APP.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and up, the notification goes to the "Chat" channel under id 1, so each new
        // message replaces the previous one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(APP.context, "Chat")
                    .setContentTitle(message.getNotice_name())
                    .setContentText(message.getNotice_content())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(mainIntent)
                    .setAutoCancel(true)
                    .build();
            Objects.requireNonNull(notificationManager).notify(1, notification);
        } else {
            // From API 18 to 25, a max-priority notification with the raw chat sound is posted
            // under id 3. Below API 18 nothing is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                notification = new Notification.Builder(APP.context).setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(message.getNotice_name())
                        .setContentText(message.getNotice_content())
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setSound(Uri.parse("android.resource://" +
                                APP.context.getPackageName() + "/" + R.raw.chat))
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(mainIntent)
                        .setWhen(System.currentTimeMillis())
                        .build();
                if (notificationManager != null) {
                    notificationManager.notify(3, notification);
                }
            }
        }
    }

    /**
     * 开启重连
     */
    private void reconnectWs() {
        mHandler.removeCallbacks(heartBeatRunnable);
        // The current client is captured so the thread reconnects this instance even if the field
        // changes meanwhile.
        final JWebSocketClient c = client;
        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtils.e("JWebSocketClientFriendService:开启重连");
                    c.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 灰色保活
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // The service enters the foreground with an empty notification, then immediately
            // leaves the foreground and stops itself.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }


}
