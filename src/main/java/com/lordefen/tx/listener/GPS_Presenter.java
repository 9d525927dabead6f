/*
 * Registers a receiver for location-provider changes as soon as it is constructed. On each change
 * it asks LocationManager whether the GPS provider is enabled and passes the answer to the
 * callback. onDestroy must be called to unregister the receiver and drop the callback.
 */
package com.lordefen.tx.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

/**
 * Listens for location provider changes and tells the GPS_Interface whether GPS is on.
 * onDestroy stops listening.
 */
public class GPS_Presenter {

    private Context context;
    private GPS_Interface gpsInterface;
    private BroadcastReceiver receiver;

    public GPS_Presenter(Context context, GPS_Interface gpsInterface) {
        this.context = context;
        this.gpsInterface = gpsInterface;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The callback is checked too, because onDestroy clears it.
                if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction()) && GPS_Presenter.this.gpsInterface != null) {
                    GPS_Presenter.this.gpsInterface.gpsSwitchState(isGpsOpen());
                }
            }
        };
        // Listening starts here, so every constructed instance needs its own onDestroy call.
        context.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    private boolean isGpsOpen() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location service available, GPS is reported as off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void onDestroy() {
        // Nulling the receiver after unregistering makes a second onDestroy do nothing, since
        // unregistering the same receiver twice throws IllegalArgumentException.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        gpsInterface = null;
    }
}
