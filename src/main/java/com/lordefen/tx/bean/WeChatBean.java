/*
 * Carries one info string plus province, city and district strings, all set together through the
 * single constructor.
 */
package com.lordefen.tx.bean;

public class WeChatBean {
    private String info;
    private String u_province;
    private String u_city;
    private String u_district;

    /**
     * All four parameters are Strings, so passing them in the wrong order still compiles and
     * silently mixes up the values; the order is info, province, city, district.
     */
    public WeChatBean(String info, String u_province, String u_city, String u_district) {
        this.info = info;
        this.u_province = u_province;
        this.u_city = u_city;
        this.u_district = u_district;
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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
