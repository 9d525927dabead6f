/*
 * Application object that sets up process-wide services at startup and holds state shared across
 * screens. onCreate stores the instance and the application context in statics, opens the app_user
 * preferences and initializes the HTTP client. It then registers with WeChat, creates the chat
 * notification channel, registers for push and hands AppKeepServer to DaemonEnv. The logged-in
 * user and the restriction record are cached in memory and persisted as JSON in those preferences,
 * so they survive restarts. A static list tracks the activities passed to addActivity, so they can
 * be finished all at once or by simple class name.
 */
package com.lordefen.tx;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.bean.ErrorUserBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.service.AppKeepServer;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xdandroid.hellodaemon.DaemonEnv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class APP extends Application {
    private static APP instance;
    public static Context context;
    public static IWXAPI wxApi;
    //标记当前聊天界面是否是好友聊天
    public static boolean isFriendIM;
    /**
     * One shared executor; tasks submitted to it run one at a time, in submission order.
     */
    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Static, so it outlives any activity. Entries leave it only through addActivity pruning,
     * destoryActivity and finishActivity.
     */
    private static final List<Activity> activities = new ArrayList<>();

    private SharedPreferences sp;
    private UserBean user;
    private ErrorUserBean errUser;

    public static APP getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static ExecutorService newSingleThreadExecutor() {
        // Returns the same shared executor on every call rather than creating a new one.
        return singleThreadExecutor;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The statics are filled here, so getInstance and getContext return null before onCreate
        // runs.
        context = getApplicationContext();
        // Backs both the user record and the error-user record saved below.
        sp = getSharedPreferences("app_user", MODE_PRIVATE);
        OkGo.getInstance().init(this);
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WE_APP_ID, true);
        wxApi.registerApp(Constants.WE_APP_ID);
        initPush();
        DaemonEnv.initialize(this, AppKeepServer.class, 6 * 60 * 1000);
    }

    private void initPush() {
        // Notification channels exist only from API 26 (O); older versions need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //聊天通知渠道（JWebSocketClientFriendService 使用 "Chat"）
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("Chat", "聊天消息", NotificationManager.IMPORTANCE_HIGH));
        }
        PushServiceFactory.init(this);
        // Both outcomes are only logged, and startup continues either way.
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("阿里推送初始化成功 " + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtils.e("阿里推送初始化失败 " + s + " " + s1);
            }
        });
    }

    //region 用户信息（SharedPreferences 中保存 JSON，重启后仍保持登录）
    public void putUser(UserBean userBean) {
        user = userBean;
        save("user", userBean);
    }

    public UserBean getUser_2() {
        if (user == null) {
            // While the cache is null, each call reads and parses the stored JSON again.
            user = JSON.parseObject(sp.getString("user", null), UserBean.class);
        }
        return user;
    }

    public void removeUser() {
        // Clears both the cached user and the stored key, since save removes the key for a null
        // value.
        putUser(null);
    }

    public void putErrorUser(ErrorUserBean errorUserBean) {
        errUser = errorUserBean;
        save("err_user", errorUserBean);
    }

    public ErrorUserBean getErrUser() {
        if (errUser == null) {
            errUser = JSON.parseObject(sp.getString("err_user", null), ErrorUserBean.class);
        }
        return errUser;
    }

    //该功能（type）是否因违规被限制
    public boolean isErrUser(int type) {
        // True only when a restriction record exists and its type equals the given one; the second
        // getErrUser call is served from the cache filled by the first.
        return getErrUser() != null && getErrUser().getType() == type;
    }

    private void save(String key, Object value) {
        if (value == null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }
    //endregion

    //region Activity 栈
    public void addActivity(Activity activity) {
        // Removes destroyed entries through the iterator, which allows removal while iterating.
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    //关闭所有界面
    public void finishActivity() {
        // Finishes activities in the order they were added, then empties the list.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    //退出程序
    public void clearActivity() {
        finishActivity();
    }

    //关闭类名为 name 的界面
    public static void destoryActivity(String name) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Matches the simple name exactly; every matching instance is finished and removed,
            // not just the first.
            if (activity.getClass().getSimpleName().equals(name)) {
                activity.finish();
                it.remove();
            }
        }
    }

    //类名为 name 的界面是否已不在栈中
    public static boolean getDestoryActivity(String name) {
        for (Activity activity : activities) {
            // An activity that is already finishing counts as gone, and an empty list returns
            // true.
            if (activity.getClass().getSimpleName().equals(name) && !activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
    //endregion
}
