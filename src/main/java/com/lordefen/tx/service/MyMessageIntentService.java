/*
 * Receives Alibaba Cloud push callbacks as an intent service. Every callback logs its arguments
 * through LogUtils. Only a click on a notification does more: it opens HomePageActivity in a new
 * task and posts the notification's extra data, parsed into a NotificationBean, as a sticky
 * EventBus event.
 */
package com.lordefen.tx.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.activity.HomePageActivity;
import com.lordefen.tx.bean.NotificationBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * description :阿里云推送消息接收回调类
 * 1、收到阿里云通知之后app的表现形式,
 * 2、通知的点击回调事件,
 * 3、通知删除回调事件,
 * 4、无动作通知点击回调
 */

public class MyMessageIntentService extends AliyunMessageIntentService {

    /**
     * Prefix that marks this service's lines in the log.
     */
    private static final String TAG = "MyMessageIntentService";
    private CloudPushService mPushService;

    //处理推送通知 在通知接收的时候处理的逻辑,
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogUtils.e(TAG + "收到一条推送通知 ： " + title + ", summary:" + summary);
        // extraMap may be null; each key and value pair is logged separately.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                LogUtils.e("@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            LogUtils.e("@收到通知 && 自定义消息为空");
        }
    }

    //处理消息
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // Custom messages are only logged; no screen or event follows.
        LogUtils.e(TAG + "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    //处理通知的点击事件
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtils.e(TAG + "  onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap);
        //跳转首页
        Intent intent = new Intent(context, HomePageActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity starts before extraMap is parsed, so the home page still opens even if
        // parsing throws.
        context.startActivity(intent);
        //点击上传通知数据到EventBus
        NotificationBean notificationBean = JSON.parseObject(extraMap, NotificationBean.class);
        // startActivity returns before the home page is created: sticky, so the page still gets it when it registers.
        if (notificationBean != null) {
            EventBus.getDefault().postSticky(notificationBean);
        }
    }

    //处理点击无动作的通知
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogUtils.e(TAG + "  onNotificationClickedWithNoAction ： " + " : " + title + " : " + summary + " : " + extraMap);
    }

    //处理通知清除
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogUtils.e(TAG + "  onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // In-app notifications are only logged here, along with their open type and target.
        LogUtils.e(TAG + "  onNotificationReceivedInApp ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }
}
