package com.lordefen.tx.listener;

/**
 * Told when the GPS location provider is switched on or off.
 */
public interface GPS_Interface {

    void gpsSwitchState(boolean gpsOpen);
}
