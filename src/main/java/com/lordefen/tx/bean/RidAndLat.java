/*
 * Immutable triple of r_id, lat and lng, all strings set in the constructor; the coordinates are
 * text, so callers must parse them before computing with them.
 */
package com.lordefen.tx.bean;

public class RidAndLat {
    private String r_id;
    private String lat;
    private String lng;

    public RidAndLat(String r_id, String lat, String lng) {
        this.r_id = r_id;
        this.lat = lat;
        this.lng = lng;
    }

    public String getR_id() {
        return r_id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
