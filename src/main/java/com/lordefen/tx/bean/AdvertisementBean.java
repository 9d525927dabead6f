/*
 * Holds one banner entry with a string id, a picture and an integer banner type, each readable and
 * writable through its own getter and setter.
 */
package com.lordefen.tx.bean;

public class AdvertisementBean {
    private String banner_id;
    private String img;
    private int banner_type;

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(int banner_type) {
        this.banner_type = banner_type;
    }
}
