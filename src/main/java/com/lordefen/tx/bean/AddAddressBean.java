/*
 * Holds one address record as plain data: a constructor fills all eleven fields at once, and each
 * field has a matching getter and setter that store or return the value unchanged with no checks.
 * ua_id and ua_auto are ints, and every other value, including the coordinates, is a String, so no
 * conversion happens anywhere in the class.
 */
package com.lordefen.tx.bean;

public class AddAddressBean {
    /**
     * ua_id : 117
     * ua_province : 北京市
     * ua_city : 北京市
     * ua_district : 朝阳区
     * ua_auto : 1
     */
    private int ua_id;
    private String ua_name;
    private String ua_address;
    private String ua_phone;
    private String ua_province;
    private String ua_city;
    private String ua_district;
    /**
     * Longitude and latitude are kept as Strings, so no parsing or range check happens here; a
     * value such as "116.4" stays text until a caller converts it.
     */
    private String ua_lng;
    private String ua_lat;
    /**
     * ua_auto is stored exactly as passed; nothing here limits it to particular values.
     */
    private int ua_auto;
    private String ua_location_address;

    /**
     * The parameter order does not follow the field order: ua_location_address comes second, right
     * after ua_id, so a call like new AddAddressBean(117, loc, name, ...) must put the location
     * text there, or every later String lands in the wrong field without any compile error.
     */
    public AddAddressBean(int ua_id, String ua_location_address, String ua_name, String ua_address, String ua_phone, String ua_province, String ua_city, String ua_district, String ua_lng, String ua_lat, int ua_auto) {
        this.ua_id = ua_id;
        this.ua_name = ua_name;
        this.ua_address = ua_address;
        this.ua_phone = ua_phone;
        this.ua_province = ua_province;
        this.ua_city = ua_city;
        this.ua_district = ua_district;
        this.ua_lng = ua_lng;
        this.ua_lat = ua_lat;
        this.ua_auto = ua_auto;
        this.ua_location_address = ua_location_address;
    }

    public String getUa_location_address() {
        return ua_location_address;
    }

    public void setUa_location_address(String ua_location_address) {
        this.ua_location_address = ua_location_address;
    }

    public int getUa_id() {
        return ua_id;
    }

    public void setUa_id(int ua_id) {
        this.ua_id = ua_id;
    }

    public String getUa_name() {
        return ua_name;
    }

    public void setUa_name(String ua_name) {
        this.ua_name = ua_name;
    }

    public String getUa_address() {
        return ua_address;
    }

    public void setUa_address(String ua_address) {
        this.ua_address = ua_address;
    }

    public String getUa_phone() {
        return ua_phone;
    }

    public void setUa_phone(String ua_phone) {
        this.ua_phone = ua_phone;
    }

    public String getUa_province() {
        return ua_province;
    }

    public void setUa_province(String ua_province) {
        this.ua_province = ua_province;
    }

    public String getUa_city() {
        return ua_city;
    }

    public void setUa_city(String ua_city) {
        this.ua_city = ua_city;
    }

    public String getUa_district() {
        return ua_district;
    }

    public void setUa_district(String ua_district) {
        this.ua_district = ua_district;
    }

    public String getUa_lng() {
        return ua_lng;
    }

    public void setUa_lng(String ua_lng) {
        this.ua_lng = ua_lng;
    }

    public String getUa_lat() {
        return ua_lat;
    }

    public void setUa_lat(String ua_lat) {
        this.ua_lat = ua_lat;
    }

    public int getUa_auto() {
        return ua_auto;
    }

    public void setUa_auto(int ua_auto) {
        this.ua_auto = ua_auto;
    }
}
