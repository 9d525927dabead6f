/*
 * Mutable holder for an r_-prefixed record: a title and content, a contact name and phone, a
 * province, city and district with two address strings, coordinates as doubles, and a list of
 * r_pic_old strings. All accessors store and return values as given.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class InvoiceModifyBean {
    private String r_id;
    private String r_title;
    private String r_content;
    private String r_name;
    private String r_phone;
    private String r_province;
    private String r_city;
    private String r_district;
    /**
     * r_address and r_location_address are separate strings; neither is derived from the other or
     * from the province, city and district fields.
     */
    private String r_address;
    private String r_location_address;
    /**
     * r_lat and r_lng are primitive doubles, so an unset bean reads 0.0, which cannot be told
     * apart from a real zero coordinate.
     */
    private double r_lat;
    private double r_lng;
    /**
     * setR_pic_old stores the caller's list reference and getR_pic_old returns that same
     * reference, so a change made through either side shows up in both; the field stays null until
     * it is set.
     */
    private List<String> r_pic_old;

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getR_title() {
        return r_title;
    }

    public void setR_title(String r_title) {
        this.r_title = r_title;
    }

    public String getR_content() {
        return r_content;
    }

    public void setR_content(String r_content) {
        this.r_content = r_content;
    }

    public String getR_name() {
        return r_name;
    }

    public void setR_name(String r_name) {
        this.r_name = r_name;
    }

    public String getR_phone() {
        return r_phone;
    }

    public void setR_phone(String r_phone) {
        this.r_phone = r_phone;
    }

    public String getR_province() {
        return r_province;
    }

    public void setR_province(String r_province) {
        this.r_province = r_province;
    }

    public String getR_city() {
        return r_city;
    }

    public void setR_city(String r_city) {
        this.r_city = r_city;
    }

    public String getR_district() {
        return r_district;
    }

    public void setR_district(String r_district) {
        this.r_district = r_district;
    }

    public String getR_address() {
        return r_address;
    }

    public void setR_address(String r_address) {
        this.r_address = r_address;
    }

    public String getR_location_address() {
        return r_location_address;
    }

    public void setR_location_address(String r_location_address) {
        this.r_location_address = r_location_address;
    }

    public double getR_lat() {
        return r_lat;
    }

    public void setR_lat(double r_lat) {
        this.r_lat = r_lat;
    }

    public double getR_lng() {
        return r_lng;
    }

    public void setR_lng(double r_lng) {
        this.r_lng = r_lng;
    }

    public List<String> getR_pic_old() {
        return r_pic_old;
    }

    public void setR_pic_old(List<String> r_pic_old) {
        this.r_pic_old = r_pic_old;
    }
}
