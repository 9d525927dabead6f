/*
 * Mutable holder of six Strings that one constructor sets together and setters change one at a
 * time; there is no no-argument constructor.
 */
package com.lordefen.tx.bean;

public class CodeLogin {
    private String u_mobile;
    private String sl_code;
    private String u_province;
    private String u_city;
    private String u_district;
    /**
     * Taken from the last constructor argument with no check, so it may be null or empty.
     */
    private String from_invite_code;
    /**
     * Arguments bind by position and all six are Strings, so the compiler cannot catch swapped
     * values such as u_city and u_district. Nulls are stored as given.
     */
    public CodeLogin(String u_mobile,String sl_code,String u_province,String u_city,String u_district,String from_invite_code){
        this.u_mobile=u_mobile;
        this.sl_code=sl_code;
        this.u_province=u_province;
        this.u_city=u_city;
        this.u_district=u_district;
        this.from_invite_code=from_invite_code;
    }

    public String getFrom_invite_code() {
        return from_invite_code;
    }

    public void setFrom_invite_code(String from_invite_code) {
        this.from_invite_code = from_invite_code;
    }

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

    public String getU_mobile() {
        return u_mobile;
    }

    public void setU_mobile(String u_mobile) {
        this.u_mobile = u_mobile;
    }

    public String getSl_code() {
        return sl_code;
    }

    public void setSl_code(String sl_code) {
        this.sl_code = sl_code;
    }
}
