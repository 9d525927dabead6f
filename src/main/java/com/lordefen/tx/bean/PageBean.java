/*
 * Parameter holder whose several constructors each fill a different subset of page, eso_type, lng,
 * lat, city and water_auth; whatever a constructor leaves out stays null for Strings or 0 for ints
 * until a setter runs.
 */
package com.lordefen.tx.bean;

/**
 * Because constructors are declared, Java adds no no-argument one, so a caller must pick one of
 * the overloads.
 */
public class PageBean {
    private int water_auth;

    public PageBean(String page, int eso_type) {
        this.page = page;
        this.eso_type = eso_type;
    }

    public PageBean(String page) {
        this.page = page;
    }

    /**
     * Takes lng first and lat second; both are Strings, so swapping them at a call site compiles
     * without complaint.
     */
    public PageBean(String lng, String lat) {
        this.lng = lng;
        this.lat = lat;
    }
    private int eso_type;

    public int getEso_type() {
        return eso_type;
    }

    public void setEso_type(int eso_type) {
        this.eso_type = eso_type;
    }

    public PageBean(String page, String lng, String lat) {
        this.page = page;
        this.lng = lng;
        this.lat = lat;
    }

    public PageBean(String page, String lng, String lat,String city) {
        this.page = page;
        this.lng = lng;
        this.lat = lat;
        this.city = city;
    }

    /**
     * Only overload that sets water_auth, and it leaves page and eso_type unset.
     */
    public PageBean(int water_auth, String lng, String lat, String city) {
        this.water_auth = water_auth;
        this.lng = lng;
        this.lat = lat;
        this.city = city;
    }

    public int getWater_auth() {
        return water_auth;
    }

    public void setWater_auth(int water_auth) {
        this.water_auth = water_auth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String city;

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

    private String lng;
    private String lat;
    private String page;



    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
