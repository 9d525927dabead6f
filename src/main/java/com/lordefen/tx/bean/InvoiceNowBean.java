/*
 * Holds the fields of one order being placed: location, contact, appointment time, order type, a
 * list of integers and a list of WorkSkillBean entries, behind plain getters and setters with no
 * checks. The setters keep the given references, so lists passed in or returned are shared with
 * the caller. Unset object fields stay null, and numeric ones read as 0 or 0.0.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class InvoiceNowBean {
    /**
     * The appointment and time-type values are Strings here, while InvoiceBean keeps
     * appointment_day, r_appointment_time and r_time_type as ints. Moving values between the two
     * beans therefore needs parsing such as Integer.parseInt.
     */
    private String appointment_day;
    private String r_address;
    private String r_appointment_time;
    private String r_city;
    private String r_content;
    private String r_district;
    private String r_location_address;
    private String r_name;
    private String r_phone;
    private String r_province;
    private String r_time_type;
    private String r_title;
    /**
     * Coordinates default to 0.0, which is a valid point, so an unset location can't be told from
     * one at latitude and longitude zero.
     */
    private double r_lat;
    private double r_lng;
    /**
     * This is an Integer list, where InvoiceBean's r_w_receive_order_info holds strings. Its
     * elements are boxed and may be null, and auto-unboxing a null element to int throws
     * NullPointerException.
     */
    private List<Integer> w_receive_order_info;
    /**
     * r_order_type is an int here but a String in InvoiceBean and InvoiceDataBean.DataListBean.
     */
    private int r_order_type;
    private int r_noe_price_status;
    private String r_number;

    public int getR_noe_price_status() {
        return r_noe_price_status;
    }

    public void setR_noe_price_status(int r_noe_price_status) {
        this.r_noe_price_status = r_noe_price_status;
    }

    public String getR_number() {
        return r_number;
    }

    public void setR_number(String r_number) {
        this.r_number = r_number;
    }

    /**
     * Returns the very list last passed to setWork_skill, or null before that call.
     */
    public List<WorkSkillBean> getWork_skill() {
        return work_skill;
    }

    public void setWork_skill(List<WorkSkillBean> work_skill) {
        this.work_skill = work_skill;
    }

    public List<Integer> getW_receive_order_info() {
        return w_receive_order_info;
    }

    public void setW_receive_order_info(List<Integer> w_receive_order_info) {
        this.w_receive_order_info = w_receive_order_info;
    }

    /**
     * The field is declared below the accessors that use it, which Java allows, so its position
     * has no effect on behavior.
     */
    private List<WorkSkillBean> work_skill;

    public int getR_order_type() {
        return r_order_type;
    }

    public void setR_order_type(int r_order_type) {
        this.r_order_type = r_order_type;
    }

    public double getR_lng() {
        return r_lng;
    }

    public void setR_lng(double r_lng) {
        this.r_lng = r_lng;
    }

    public double getR_lat() {
        return r_lat;
    }

    public void setR_lat(double r_lat) {
        this.r_lat = r_lat;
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

    public String getR_time_type() {
        return r_time_type;
    }

    public void setR_time_type(String r_time_type) {
        this.r_time_type = r_time_type;
    }

    public String getR_address() {
        return r_address;
    }

    public void setR_address(String r_address) {
        this.r_address = r_address;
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

    public String getR_location_address() {
        return r_location_address;
    }

    public void setR_location_address(String r_location_address) {
        this.r_location_address = r_location_address;
    }

    public String getAppointment_day() {
        return appointment_day;
    }

    public void setAppointment_day(String appointment_day) {
        this.appointment_day = appointment_day;
    }

    public String getR_appointment_time() {
        return r_appointment_time;
    }

    public void setR_appointment_time(String r_appointment_time) {
        this.r_appointment_time = r_appointment_time;
    }
}
