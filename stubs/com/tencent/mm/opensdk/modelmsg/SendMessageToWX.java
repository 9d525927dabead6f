// Stand-in for the WeChat open SDK (wechat-sdk-android 6.8.34 is not loadable under the JVM): only the members this app uses.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Share request: a message to a chat (WXSceneSession) or to Moments (WXSceneTimeline). */
public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    private SendMessageToWX() {
    }
}
