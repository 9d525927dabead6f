/*
 * Bundles settings values into one object built by a twelve-argument constructor: distance, expert
 * and old-certificate strings, work types, coordinates, province and city, receive-order type and
 * info, and team upload status and mobile. Several of these differ in type from the same-named
 * WorkInfoBean fields, so converting between the two is not a plain copy.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class WorkSettingBean {
    /**
     * A String here, whereas WorkInfoBean keeps w_distance as an int.
     */
    private String w_distance;
    private String w_expert;
    private String w_certificate_old;
    private List<String> w_work_type;

    /**
     * Coordinates and place names are Strings with no format check at construction.
     */
    private String w_lng;
    private String w_lat;
    private String w_province;
    private String w_city;

    /**
     * These are boxed Integers, so null is allowed here and stays null; unboxing either into an
     * int throws NullPointerException.
     */
    private Integer w_receive_order_type;
    /**
     * Holds bare Integers, not the id/name ReceiveOrderInfoDTO objects found in WorkInfoBean's
     * receive_order_info.
     */
    private List<Integer> w_receive_order_info;

    private Integer w_team_upload_status;
    private String w_team_mobile;

    /**
     * Eight of the twelve parameters are Strings and their order is fixed, so swapping w_lng and
     * w_lat, for example, compiles but stores each value in the other's field; the lists are
     * stored by reference, not copied.
     */
    public WorkSettingBean(String w_distance, String w_expert, String w_certificate_old, List<String> w_work_type, String w_lng, String w_lat, String w_province, String w_city, Integer w_receive_order_type, List<Integer> w_receive_order_info, Integer w_team_upload_status, String w_team_mobile) {
        this.w_distance = w_distance;
        this.w_expert = w_expert;
        this.w_certificate_old = w_certificate_old;
        this.w_work_type = w_work_type;
        this.w_lng = w_lng;
        this.w_lat = w_lat;
        this.w_province = w_province;
        this.w_city = w_city;
        this.w_receive_order_type = w_receive_order_type;
        this.w_receive_order_info = w_receive_order_info;
        this.w_team_upload_status = w_team_upload_status;
        this.w_team_mobile = w_team_mobile;
    }



    public Integer getW_team_upload_status() {
        return w_team_upload_status;
    }

    public void setW_team_upload_status(Integer w_team_upload_status) {
        this.w_team_upload_status = w_team_upload_status;
    }

    public String getW_team_mobile() {
        return w_team_mobile;
    }

    public void setW_team_mobile(String w_team_mobile) {
        this.w_team_mobile = w_team_mobile;
    }

    public List<Integer> getW_receive_order_info() {
        return w_receive_order_info;
    }

    public void setW_receive_order_info(List<Integer> w_receive_order_info) {
        this.w_receive_order_info = w_receive_order_info;
    }

    public Integer getW_receive_order_type() {
        return w_receive_order_type;
    }

    public void setW_receive_order_type(Integer w_receive_order_type) {
        this.w_receive_order_type = w_receive_order_type;
    }

    public String getW_province() {
        return w_province;
    }

    public void setW_province(String w_province) {
        this.w_province = w_province;
    }

    public String getW_city() {
        return w_city;
    }

    public void setW_city(String w_city) {
        this.w_city = w_city;
    }

    public String getW_lng() {
        return w_lng;
    }

    public void setW_lng(String w_lng) {
        this.w_lng = w_lng;
    }

    public String getW_lat() {
        return w_lat;
    }

    public void setW_lat(String w_lat) {
        this.w_lat = w_lat;
    }

    public String getW_distance() {
        return w_distance;
    }

    public void setW_distance(String w_distance) {
        this.w_distance = w_distance;
    }

    public String getW_expert() {
        return w_expert;
    }

    public void setW_expert(String w_expert) {
        this.w_expert = w_expert;
    }

    public String getW_certificate_old() {
        return w_certificate_old;
    }

    public void setW_certificate_old(String w_certificate_old) {
        this.w_certificate_old = w_certificate_old;
    }

    public List<String> getW_work_type() {
        return w_work_type;
    }

    public void setW_work_type(List<String> w_work_type) {
        this.w_work_type = w_work_type;
    }
}
