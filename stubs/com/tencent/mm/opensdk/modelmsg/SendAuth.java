// Stand-in for the WeChat open SDK (wechat-sdk-android 6.8.34 is not loadable under the JVM): only the members this app uses.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** WeChat sign-in (OAuth) request. */
public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    private SendAuth() {
    }
}
