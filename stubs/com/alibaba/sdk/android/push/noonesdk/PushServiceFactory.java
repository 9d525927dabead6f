// Stand-in for Aliyun push's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk, not served): there is no push
// service here, so every call of the CloudPushService answers onFailed.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public final class PushServiceFactory {
    public static final String NO_PUSH_SERVICE = "NO_PUSH_SERVICE";

    private static final CloudPushService SERVICE = new CloudPushService() {
        private void fail(String call, CommonCallback callback) {
            // Calls back at once on the caller's thread, before the method returns. The Aliyun SDK
            // instead reports register and binding results later, once its server has answered.
            callback.onFailed(NO_PUSH_SERVICE, call + ": no push service on this device");
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            fail("register", callback);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            fail("bindAccount", callback);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            fail("unbindAccount", callback);
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
            fail("addAlias", callback);
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
            fail("removeAlias", callback);
        }

        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            fail("bindTag", callback);
        }

        @Override
        public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            fail("unbindTag", callback);
        }
    };

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        // nothing to start: there is no push service on this device
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
