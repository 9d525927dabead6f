/*
 * Registers and removes the logged-in user's identity with the Alibaba cloud push service. Both
 * methods read the id from APP.getInstance().getUser_2() and do nothing when that user is null;
 * bindAccount binds the id as account, alias and tag owner, and upBindAccount undoes the same
 * three steps. The calls are issued one after another without waiting on callbacks, and results
 * are only logged or ignored.
 */
package com.lordefen.tx.utils;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;

public class AlibabaPushUtils {
    /**
     * bindTag receives 1, the tag array and u_id as alias; upBindAccount passes the same values so
     * the same binding is removed.
     */
    public static void bindAccount() {
        if (APP.getInstance().getUser_2()==null){
            return;
        }
        final String u_id = APP.getInstance().getUser_2().getU_id();
        PushServiceFactory.getCloudPushService().bindAccount(u_id, new CommonCallback() {
            @Override
            public void onSuccess(String s) {

                LogUtils.e("阿里推送绑定账号ID成功"+s+"  ID为: "+u_id);
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtils.e("阿里推送绑定账号ID失败   "+s+"     "+s1);
            }
        });
        PushServiceFactory.getCloudPushService().addAlias(u_id, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("阿里推送绑定组织ID成功"+s+"  ID为: "+u_id);
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtils.e("阿里推送绑定组织ID失败   "+s+"     "+s1);
            }
        });
        PushServiceFactory.getCloudPushService().bindTag(1, new String[]{"khkx"}, u_id, new CommonCallback() {
            @Override
            public void onSuccess(String s) {

                LogUtils.e("阿里推送绑定Tag成功 ");
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtils.e("阿里推送绑定tag失败   "+s+"     "+s1);
            }
        });
    }
    /**
     * Failures here are silent; call it while the same user is still loaded, since removal uses
     * that user's u_id and returns early once the user is null.
     */
    public static void upBindAccount() {
        if (APP.getInstance().getUser_2()==null){
            return;
        }
        final String u_id = APP.getInstance().getUser_2().getU_id();
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
        PushServiceFactory.getCloudPushService().removeAlias(u_id, new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
        PushServiceFactory.getCloudPushService().unbindTag(1, new String[]{"khkx"}, u_id, new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

}
