// Stand-in for the WeChat open SDK (wechat-sdk-android 6.8.34 is not loadable under the JVM): only the members this app uses.
package com.tencent.mm.opensdk.modelbase;

/** Common type of the answers that IWXAPI.handleIntent hands to IWXAPIEventHandler.onResp. */
public abstract class BaseResp {
    /** 0 done (ERR_OK), -2 cancelled by the user (ERR_USER_CANCEL). */
    public int errCode;
}
