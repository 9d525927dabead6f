/*
 * Carries the six String values passed to its constructor, each readable and replaceable through
 * its own getter and setter, with no validation or conversion.
 */
package com.lordefen.tx.bean;

public class PassLoginData {
    /**
     * Parameters are all Strings in the order mobile, password, province, city, district, invite
     * code; a swap still compiles, so call sites must keep this order. With no no-argument
     * constructor, every value must be given up front, even if null.
     */
    public PassLoginData(String u_mobile, String u_passwd, String u_province, String u_city, String u_district, String from_invite_code) {
        this.u_mobile = u_mobile;
        this.u_passwd = u_passwd;
        this.u_province = u_province;
        this.u_city = u_city;
        this.u_district = u_district;
        this.from_invite_code = from_invite_code;
    }

    private String u_mobile;    // 用户手机号码
    private String u_passwd;    // 密码

    public String getFrom_invite_code() {
        return from_invite_code;
    }

    public void setFrom_invite_code(String from_invite_code) {
        this.from_invite_code = from_invite_code;
    }

    private String from_invite_code;    //邀请码

    public String getU_province() {
        return u_province;
    }

    public void setU_province(String u_province) {
        this.u_province = u_province;
    }

    public String getU_city() {
        return u_city;
    }

    public void setU_city(String u_city) {
        this.u_city = u_city;
    }

    public String getU_district() {
        return u_district;
    }

    public void setU_district(String u_district) {
        this.u_district = u_district;
    }

    private String u_province;   // 省份
    private String u_city;   // 城市
    private String u_district;   // 区县

    public String getU_mobile() {
        return u_mobile;
    }

    public void setU_mobile(String u_mobile) {
        this.u_mobile = u_mobile;
    }

    /**
     * Returns the password exactly as stored; nothing in this class hashes or hides it.
     */
    public String getU_passwd() {
        return u_passwd;
    }

    public void setU_passwd(String u_passwd) {
        this.u_passwd = u_passwd;
    }




}
