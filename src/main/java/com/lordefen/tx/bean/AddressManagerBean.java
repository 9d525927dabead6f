/*
 * Carries an address record with the same ua_ fields as AddAddressBean plus u_id and ua_status,
 * and implements Serializable so instances can go through Java serialization. It has no explicit
 * constructor, so it is built empty and filled through its setters, and each accessor stores or
 * returns its field unchanged.
 */
package com.lordefen.tx.bean;

import java.io.Serializable;

/**
 * Serialization works here because every field is an int or a String, both serializable; a field
 * of another type added later would also have to be serializable.
 */
public class AddressManagerBean implements Serializable {
    /**
     * ua_id : 1
     * ua_province : 河北省
     * ua_city : 石家庄市
     * ua_district : 长安区
     * u_id : 2
     * ua_auto : 1
     * ua_status : 1
     */
    private int ua_id;
    private String ua_name;
    private String ua_province;
    private String ua_city;
    private String ua_district;
    private String ua_address;
    private String ua_phone;
    /**
     * u_id and ua_status exist only in this class and not in AddAddressBean, so converting between
     * the two drops them or must supply them.
     */
    private int u_id;
    private int ua_auto;
    private int ua_status;
    /**
     * Coordinates stay as Strings with no parsing, as in AddAddressBean.
     */
    private String ua_lng;
    private String ua_lat;
    private String ua_location_address;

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

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public int getUa_auto() {
        return ua_auto;
    }

    public void setUa_auto(int ua_auto) {
        this.ua_auto = ua_auto;
    }

    public int getUa_status() {
        return ua_status;
    }

    public void setUa_status(int ua_status) {
        this.ua_status = ua_status;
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
}
