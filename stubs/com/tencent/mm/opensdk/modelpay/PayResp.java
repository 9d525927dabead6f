// Stand-in for the WeChat open SDK (wechat-sdk-android 6.8.34 is not loadable under the JVM): only the members this app uses.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** WeChat's answer to a PayReq. */
public class PayResp extends BaseResp {
}
