// Stand-in for HelloDaemon's AbsWorkService (com.xdandroid.hellodaemon, not served): a Service that starts or stops
// its work as the subclass answers, and wakes itself again by a repeating alarm until cancelJobAlarmSub().
package com.xdandroid.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public abstract class AbsWorkService extends Service {
    private boolean mFirstStarted = true;

    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled(Intent rootIntent);

    private static PendingIntent alarmIntent() {
        Intent intent = new Intent(DaemonEnv.sApp, DaemonEnv.sServiceClass);
        return PendingIntent.getService(DaemonEnv.sApp, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // Cancels the wake-up alarm; the subclass disposes its own subscription.
    public static void cancelJobAlarmSub() {
        if (!DaemonEnv.sInitialized) return;
        AlarmManager am = (AlarmManager) DaemonEnv.sApp.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent());
    }

    /**
     * HelloDaemon schedules its wake-ups from a separate watchdog service. This stub instead sets
     * one repeating alarm on the work service itself, the first time an instance starts.
     */
    protected int onStart(Intent intent, int flags, int startId) {
        if (mFirstStarted && DaemonEnv.sInitialized) {
            mFirstStarted = false;
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + DaemonEnv.sWakeUpInterval,
                    DaemonEnv.sWakeUpInterval, alarmIntent());
        }
        return START_STICKY;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Boolean shouldStop = shouldStopService(intent, flags, startId);
        if (shouldStop != null && shouldStop) {
            stopWork(intent, flags, startId);
            cancelJobAlarmSub();
            stopSelf();
            return START_NOT_STICKY;
        }
        Boolean running = isWorkRunning(intent, flags, startId);
        if (running == null || !running) startWork(intent, flags, startId);
        return onStart(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        onStart(intent, 0, 0);
        return onBind(intent, null);
    }

    /**
     * In this stub both callbacks only notify the subclass, while the library's service starts
     * itself again through DaemonEnv from them.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onServiceKilled(null);
    }
}
