package com.lordefen.tx.manager;

import com.lordefen.tx.utils.AppStatus;

/**
 * Remembers whether the app started normally (AppStatus.STATUS_NORMAL) or the process was
 * recreated after being killed (AppStatus.STATUS_RECYCLE, the value before the splash screen ran).
 */
public class AppStatusManager {

    private static final AppStatusManager INSTANCE = new AppStatusManager();
    private int appStatus = AppStatus.STATUS_RECYCLE;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
