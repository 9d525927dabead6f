/*
 * Plain data holder for an ad posting. The constructor fills the nine values a caller supplies at
 * creation, and getters and setters expose all thirteen fields. The logo, picture and both status
 * fields are not constructor arguments, so they stay null or 0 until their setters are called.
 */
package com.lordefen.tx.base;

/**
 * The only constructor takes nine arguments, so Java supplies no default constructor and every new
 * instance must go through it.
 */
public class GM_AwardBonusBean {
    /**
     * ad_title : 标题
     * ad_logo : 图片地址
     * ad_pic : 图片地址
     * ad_desc : 描述
     * ad_money : 金额
     * ad_tel : 电话
     * ad_address : 详细地址
     * ad_num : 抢红包次数
     * ad_pay_status : 支付状态
     * ad_show_status : 发布状态
     */

    private String ad_title;
    private String ad_logo;
    private String ad_pic;
    private String ad_desc;
    /**
     * Amount and count are int, so fractional values cannot be held.
     */
    private int ad_money;
    private String ad_tel;
    private String ad_address;
    private int ad_num;
    private int ad_pay_status;
    private int ad_show_status;
    private int type;
    /**
     * Coordinates are doubles, set in the constructor together with type.
     */
    private double lng;
    private double lat;

    /**
     * Argument order matters: ad_money, ad_num and type are all int and lng and lat are both
     * double, so swapping any of them still compiles and silently stores the wrong values.
     */
    public GM_AwardBonusBean(String ad_title, String ad_desc, int ad_money, String ad_tel, String ad_address, int ad_num, int type, double lng, double lat) {
        this.ad_title = ad_title;
        this.ad_desc = ad_desc;
        this.ad_money = ad_money;
        this.ad_tel = ad_tel;
        this.ad_address = ad_address;
        this.ad_num = ad_num;
        this.type = type;
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_logo() {
        return ad_logo;
    }

    public void setAd_logo(String ad_logo) {
        this.ad_logo = ad_logo;
    }

    public String getAd_pic() {
        return ad_pic;
    }

    public void setAd_pic(String ad_pic) {
        this.ad_pic = ad_pic;
    }

    public String getAd_desc() {
        return ad_desc;
    }

    public void setAd_desc(String ad_desc) {
        this.ad_desc = ad_desc;
    }

    public int getAd_money() {
        return ad_money;
    }

    public void setAd_money(int ad_money) {
        this.ad_money = ad_money;
    }

    public String getAd_tel() {
        return ad_tel;
    }

    public void setAd_tel(String ad_tel) {
        this.ad_tel = ad_tel;
    }

    public String getAd_address() {
        return ad_address;
    }

    public void setAd_address(String ad_address) {
        this.ad_address = ad_address;
    }

    public int getAd_num() {
        return ad_num;
    }

    public void setAd_num(int ad_num) {
        this.ad_num = ad_num;
    }

    public int getAd_pay_status() {
        return ad_pay_status;
    }

    public void setAd_pay_status(int ad_pay_status) {
        this.ad_pay_status = ad_pay_status;
    }

    public int getAd_show_status() {
        return ad_show_status;
    }

    public void setAd_show_status(int ad_show_status) {
        this.ad_show_status = ad_show_status;
    }
}
