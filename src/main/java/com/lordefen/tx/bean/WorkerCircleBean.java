/*
 * Carries a page value, coordinates, a city, an fc_info text and an int by_id, all set by one
 * six-argument constructor, with setters for later changes.
 */
package com.lordefen.tx.bean;

public class WorkerCircleBean {
    /**
     * The page is a String, so a numeric page must be converted first, for example
     * String.valueOf(2) gives "2".
     */
    private String page;
    private String lng;
    private String lat;
    private String city;
    private String fc_info;
    private int by_id;

    /**
     * Five Strings come before the int, so mixing up lng and lat, or city and fc_info, compiles
     * without any error.
     */
    public WorkerCircleBean(String page, String lng, String lat, String city, String fc_info, int by_id) {
        this.page = page;
        this.lng = lng;
        this.lat = lat;
        this.city = city;
        this.fc_info = fc_info;
        this.by_id = by_id;
    }

    public int getBy_id() {
        return by_id;
    }

    public void setBy_id(int by_id) {
        this.by_id = by_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFc_info() {
        return fc_info;
    }

    public void setFc_info(String fc_info) {
        this.fc_info = fc_info;
    }
}
