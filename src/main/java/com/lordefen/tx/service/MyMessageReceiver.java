/*
 * Alibaba Cloud push receiver: each arriving notification plays a short tone, and an opened
 * notification is sent to a screen by route. route picks an activity by exact title and uses the
 * app's launch intent for any other title. It may then also open order details for new-order
 * titles, and a chat page when extraMap is a JSON object with more than three fields. The other
 * callbacks only log.
 */
package com.lordefen.tx.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.BusinessSettledActivity;
import com.lordefen.tx.activity.Job_BusinessSettleinActivity;
import com.lordefen.tx.activity.MessageListActivity;
import com.lordefen.tx.activity.OrderListDetailsActivity;
import com.lordefen.tx.activity.SystemMessageActivity;
import com.lordefen.tx.websocket.IMChatOneKilomiterActivity;
import com.lordefen.tx.websocket.IMChatShopCustomerActivity;

import java.util.Map;

public class MyMessageReceiver extends com.alibaba.sdk.android.push.MessageReceiver {

    public static final String REC_TAG = "receiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // The tone plays for every notification, whatever its title or extras.
        playerSoundEffect();
    }

    //播放提示音
    private void playerSoundEffect() {
        try {
            //您需要播放的音频文件，这里面音频文件是存放在项目中的res文件夹下raw文件夹里面
            MediaPlayer mp = MediaPlayer.create(APP.getContext(), R.raw.chat_tone);
            // No reference to the player is kept, so releasing it in the completion listener frees
            // each player once its sound has finished.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // String.valueOf writes null values as "null" rather than throwing.
        LogUtils.e("MyMessageReceiver onMessage, messageId: " + String.valueOf(cPushMessage.getMessageId()) + ", title: " + String.valueOf(cPushMessage.getTitle()) + ", content:" + String.valueOf(cPushMessage.getContent()));
    }

    @Override
    public void onNotificationOpened(Context context, String s, String summary, String extraMap) {
        LogUtils.e("MyMessageReceiver onNotificationOpened, title: " + String.valueOf(s) + ", summary: " + String.valueOf(summary) + ", extraMap:" + String.valueOf(extraMap));
        // route uses the title and the raw extras string; summary is only logged.
        route(context, s, extraMap);
    }

    /**
     * 按通知标题和附加数据打开对应界面（首页收到 MyMessageIntentService 的 NotificationBean 时也用它）
     */
    public static void route(Context context, String s, String extraMap) {
        // The switch compares whole titles, so a title with any extra text falls through to
        // default.
        switch (s) {
            case "您收到一条好友添加提醒":
                Intent intent_to_system_message = new Intent(context, SystemMessageActivity.class);
                intent_to_system_message.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_to_system_message);
                break;
            case "您的订单已发布成功":
            case "您的订单师傅已接单":
            case "您的订单师傅已报价":
            case "师傅已提交完成订单申请":
                Intent intent1 = new Intent(context, MessageListActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                break;
            case "您的企业认证信息未通过审核"://打开合作商的申请资料补充界面
                Intent intent_to_job_business = new Intent(context, Job_BusinessSettleinActivity.class);
                intent_to_job_business.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_to_job_business);
                break;
            case "您的团省城认证信息未通过审核"://打开团省城的申请资料补充界面
                Intent intent_to_business_settle = new Intent(context, BusinessSettledActivity.class);
                intent_to_business_settle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_to_business_settle);
                break;
            default:
                // Every title not listed, new-order titles included, opens the app's launch
                // activity; the steps below may then start another activity on top of it.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.lordefen.tx");
                context.startActivity(intent);
                break;
        }
        //新订单通知：打开订单详情
        if (s.contains("有新订单啦") && extraMap != null) {
            JSONObject extraBean = JSON.parseObject(extraMap);
            Intent intent = new Intent(context, OrderListDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String u_id = extraBean.getString("relation_id");
            intent.putExtra("r_id", u_id);
            context.startActivity(intent);
        }
        // Parsed again, whatever the title. Only objects with more than three top-level keys go
        // on. The branches read six keys, and a missing one makes get return null and toString
        // throw, which the catch logs, so no chat page opens.
        JSONObject object = JSONObject.parseObject(extraMap);
        if (object != null && object.size() > 3) {
            try {
                // type 1 opens IMChatOneKilomiterActivity, and any other value opens
                // IMChatShopCustomerActivity with the same extras; a missing type unboxes null and
                // is caught below.
                int type = object.getInteger("type");
                if (type == 1) {
                    String toId = object.get("toid").toString() == null ? "" : object.get("toid").toString();
                    String name = object.get("name").toString() == null ? "" : object.get("name").toString();
                    String shopId = object.get("shop_id").toString() == null ? "" : object.get("shop_id").toString();
                    String toHead = object.get("tohead").toString() == null ? "" : object.get("tohead").toString();
                    String oneId = object.get("oneid").toString() == null ? "" : object.get("oneid").toString();
                    // The counterpart is whichever of oneid and toid is not the current user: with
                    // user id "7", oneid "7" and toid "9" give to_id "9", while oneid "5" gives
                    // "5".
                    String other_user_id = isMe(oneId) ? toId : oneId;
                    Intent intent = new Intent(context, IMChatOneKilomiterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("shop_id", shopId);
                    intent.putExtra("to_id", other_user_id);
                    intent.putExtra("name", name);
                    intent.putExtra("tohead", toHead);
                    context.startActivity(intent);
                } else {
                    String other_user_id;
                    String toId = object.get("toid").toString() == null ? "" : object.get("toid").toString();
                    String name = object.get("name").toString() == null ? "" : object.get("name").toString();
                    String shopId = object.get("shop_id").toString() == null ? "" : object.get("shop_id").toString();
                    String toHead = object.get("tohead").toString() == null ? "" : object.get("tohead").toString();
                    String oneId = object.get("oneid").toString() == null ? "" : object.get("oneid").toString();
                    // Same counterpart choice as the type 1 branch: toid when oneid is the current
                    // user, otherwise oneid.
                    other_user_id = isMe(oneId) ? toId : oneId;

                    Intent intent = new Intent(context, IMChatShopCustomerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("shop_id", shopId);
                    intent.putExtra("to_id", other_user_id);
                    intent.putExtra("name", name);
                    intent.putExtra("tohead", toHead);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private static boolean isMe(String id) {
        // True when id equals the u_id of the user that APP.getInstance().getUser_2() returns; a
        // null u_id makes equals throw.
        return APP.getInstance().getUser_2().getU_id().equals(id);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String summary, String extraMap) {
        // A click on a notification with no action is only logged.
        LogUtils.e("MyMessageReceiver onNotificationClickedWithNoAction, title: " + String.valueOf(s) + ", summary: " + String.valueOf(summary) + ", extraMap:" + String.valueOf(extraMap));
    }

    /**
     * onNotificationReceivedInApp 通知在应用内提醒
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogUtils.e("MyMessageReceiver onNotificationReceivedInApp, title: " + String.valueOf(title) + ", summary: " + String.valueOf(summary) + ", extraMap:" + String.valueOf(extraMap) + ", openType:" + String.valueOf(openType) + ", openActivity:" + String.valueOf(openActivity) + ", openUrl:" + String.valueOf(openUrl));
    }

    /**
     * onNotificationRemoved 通知删除动作
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // Removal is logged without the message id.
        LogUtils.e("MyMessageReceiver onNotificationRemoved");
    }
}
