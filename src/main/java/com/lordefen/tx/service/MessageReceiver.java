/*
 * Broadcast receiver whose onReceive only compares the incoming action with the SMS-received
 * action and does nothing with the result.
 */
package com.lordefen.tx.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageReceiver extends BroadcastReceiver {
    // 重写onReceive方法
    @Override
    public void onReceive(Context context, Intent intent) {
        // 只比较是否为短信广播，结果未被使用
        intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED");
    }
}
