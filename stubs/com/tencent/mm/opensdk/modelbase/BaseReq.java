// Stand-in for the WeChat open SDK (wechat-sdk-android 6.8.34 is not loadable under the JVM): only the members this app uses.
package com.tencent.mm.opensdk.modelbase;

/** Common type of the requests handed to IWXAPI.sendReq. */
public abstract class BaseReq {
    public String transaction;
}
