/*
 * Holds a shop's phone, owner id, name and two banner values, all as strings returned exactly as
 * set. The banners are two fixed fields, banner1 and banner2, rather than a list.
 */
package com.lordefen.tx.bean;

public class MerchantsBean {
    private String phone;
    private String shop_u_id;
    private String shop_name;
    private String banner1;
    private String banner2;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShop_u_id() {
        return shop_u_id;
    }

    public void setShop_u_id(String shop_u_id) {
        this.shop_u_id = shop_u_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getBanner1() {
        return banner1;
    }

    public void setBanner1(String banner1) {
        this.banner1 = banner1;
    }

    public String getBanner2() {
        return banner2;
    }

    public void setBanner2(String banner2) {
        this.banner2 = banner2;
    }
}
