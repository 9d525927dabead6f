// Stand-in for Aliyun push's AliyunMessageIntentService (com.alibaba.sdk.android.push, not served): an IntentService
// that hands each push intent (MessageReceiver's actions and extras) to the overridable callbacks.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        switch (String.valueOf(intent.getAction())) {
            case MessageReceiver.ACTION_NOTIFICATION:
                onNotification(this, title, summary, MessageReceiver.extraMap(intent));
                break;
            case MessageReceiver.ACTION_MESSAGE:
                onMessage(this, new CPushMessage(intent.getStringExtra("messageId"), title, intent.getStringExtra("content")));
                break;
            case MessageReceiver.ACTION_NOTIFICATION_OPENED:
                onNotificationOpened(this, title, summary, intent.getStringExtra("extraMap"));
                break;
            case MessageReceiver.ACTION_NOTIFICATION_NO_ACTION:
                onNotificationClickedWithNoAction(this, title, summary, intent.getStringExtra("extraMap"));
                break;
            case MessageReceiver.ACTION_NOTIFICATION_IN_APP:
                onNotificationReceivedInApp(this, title, summary, MessageReceiver.extraMap(intent), intent.getIntExtra("openType", 0),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
                break;
            case MessageReceiver.ACTION_NOTIFICATION_REMOVED:
                onNotificationRemoved(this, intent.getStringExtra("messageId"));
                break;
            default:
                break;
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
