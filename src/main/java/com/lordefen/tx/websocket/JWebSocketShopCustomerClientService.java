/*
 * Reuses all of its parent's connection logic and changes only the broadcast action and the binder
 * type.
 */
package com.lordefen.tx.websocket;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 商城客服私信的长连接：与一公里私信同一服务端，消息广播给商城客服聊天界面
 */
public class JWebSocketShopCustomerClientService extends JWebSocketOneKilomiterClientService {

    @Override
    protected String action() {
        return "com.lordefen.tx.servicecallback.shopcustomer.content";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns this subclass's binder, so binding screens get getService typed as the shop
        // service without a cast.
        return new JWebSocketClientBinder();
    }

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketShopCustomerClientService getService() {
            return JWebSocketShopCustomerClientService.this;
        }
    }
}
