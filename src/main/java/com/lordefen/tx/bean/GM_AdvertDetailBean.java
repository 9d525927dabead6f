/*
 * A flat mutable record with a getter and setter per field and no validation, including a list of
 * Strings and two overloads for setting the float ad_money. Getters return stored values
 * unchanged, so unset ints read 0 and unset String or list fields read null. ad_pic is stored and
 * returned by reference, so the caller's list and this record share one object.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class GM_AdvertDetailBean {

    private int id;
    private int u_id;
    private String ad_title;
    private String ad_address;
    private String msg;
    private int ad_num;
    private int type;
    private String ad_logo;
    private String ad_tel;
    /**
     * A float, keeping roughly seven significant digits; both setAd_money overloads write into it.
     */
    private float ad_money;
    private int ad_pay_status;
    /**
     * utime and ctime are plain ints, not date types; nothing here converts them, and they read 0
     * when unset.
     */
    private int utime;
    private int ctime;
    private int ad_show_status;
    /**
     * is_click, is_end and is_subscribe are ints, not booleans, so any int value is accepted and
     * stored as given.
     */
    private int is_click;
    // whether the advert has ended
    private int is_end;
    private int is_subscribe;
    private String ad_desc;
    /**
     * A list of Strings rather than a single String like ad_logo; null until setAd_pic is called.
     */
    private List<String> ad_pic;

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public int getUtime() {
        return utime;
    }

    public void setUtime(int utime) {
        this.utime = utime;
    }

    public int getAd_pay_status() {
        return ad_pay_status;
    }

    public void setAd_pay_status(int ad_pay_status) {
        this.ad_pay_status = ad_pay_status;
    }

    public String getAd_desc() {
        return ad_desc;
    }

    public void setAd_desc(String ad_desc) {
        this.ad_desc = ad_desc;
    }

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public String getAd_logo() {
        return ad_logo;
    }

    public void setAd_logo(String ad_logo) {
        this.ad_logo = ad_logo;
    }

    public String getAd_tel() {
        return ad_tel;
    }

    public void setAd_tel(String ad_tel) {
        this.ad_tel = ad_tel;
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

    public String getAd_address() {
        return ad_address;
    }

    public void setAd_address(String ad_address) {
        this.ad_address = ad_address;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public int getAd_show_status() {
        return ad_show_status;
    }

    public void setAd_show_status(int ad_show_status) {
        this.ad_show_status = ad_show_status;
    }

    public float getAd_money() {
        return ad_money;
    }

    public void setAd_money(float ad_money) {
        this.ad_money = ad_money;
    }

    /**
     * Chosen over the float overload when the argument is an int expression; the int is widened to
     * float on assignment, so 1999 becomes 1999.0f, but 16,777,217 is stored as 16,777,216.0f.
     */
    public void setAd_money(int money) {
        this.ad_money = money;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getIs_click() {
        return is_click;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAd_num() {
        return ad_num;
    }

    public void setAd_num(int ad_num) {
        this.ad_num = ad_num;
    }

    public List<String> getAd_pic() {
        return ad_pic;
    }

    /**
     * Keeps the caller's list object, so later changes to that list show through getAd_pic.
     */
    public void setAd_pic(List<String> ad_pic) {
        this.ad_pic = ad_pic;
    }
}
