/*
 * Gates SplashActivity on a fixed set of storage, phone-state and location permissions, calling
 * getMulti when all are held and multiDenied when the request is refused.
 */
package com.lordefen.tx.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
    private static final int REQUEST_GETMULTI = 0;

    private static final String[] PERMISSION_GETMULTI = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private SplashActivityPermissionsDispatcher() {
    }

    /**
     * If every permission is already held, getMulti runs at once. Otherwise the system prompt is
     * shown and its answer returns through onRequestPermissionsResult under request code 0.
     */
    static void getMultiWithPermissionCheck(SplashActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
            target.getMulti();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
        }
    }

    /**
     * SplashActivity must forward its permission callback here. Other request codes are ignored.
     */
    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETMULTI:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.getMulti();
            } else {
                target.multiDenied();
            }
            break;
            default:
            break;
        }
    }
}
