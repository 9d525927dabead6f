// Stand-in for Aliyun push's AndroidPopupActivity (com.alibaba.sdk.android.push, not served): a plain Activity, as the
// SDK's is; onSysNoticeOpened would report a vendor-channel notice, and with no push service here none arrives.
package com.alibaba.sdk.android.push;

import android.app.Activity;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
