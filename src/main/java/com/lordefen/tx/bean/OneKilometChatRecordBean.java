/*
 * Mutable record with one private field per value and a plain getter and setter for each, with no
 * logic beyond storing and returning values. Fields are declared in several places among the
 * accessors, which Java permits. The int fields read 0 and the String and MerchantsBean fields
 * read null until a setter runs. Nothing links the fields to each other, so a caller must set each
 * one it later reads.
 */
package com.lordefen.tx.bean;

/**
 * Has only the implicit no-argument constructor, so instances start empty and are filled through
 * setters.
 */
public class OneKilometChatRecordBean {
    /**
     * lim_one_id, lim_to_id, lim_type and lim_shop_id are ints, while lim_lf_id and lim_ctime are
     * Strings, so those two hold text exactly as given and are not parsed here.
     */
    private int lim_one_id;
    private String lim_lf_id;
    private String lim_ctime;
    private String lim_content;
    private int lim_to_id;

    /**
     * shop_one and shop_to hold MerchantsBean references as given; getters return that same
     * object, so changes made through it show up in this record.
     */
    public MerchantsBean getShop_one() {
        return shop_one;
    }

    public void setShop_one(MerchantsBean shop_one) {
        this.shop_one = shop_one;
    }

    public MerchantsBean getShop_to() {
        return shop_to;
    }

    public void setShop_to(MerchantsBean shop_to) {
        this.shop_to = shop_to;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
    private MerchantsBean shop_one;
    private MerchantsBean shop_to;

    private String one_name;
    private String two_name;
    private String shop_name;
    private String shop_logo;

    public String getOne_name() {
        return one_name;
    }

    public void setOne_name(String one_name) {
        this.one_name = one_name;
    }

    public String getTwo_name() {
        return two_name;
    }

    public void setTwo_name(String two_name) {
        this.two_name = two_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public int getLim_to_id() {
        return lim_to_id;
    }

    public void setLim_to_id(int lim_to_id) {
        this.lim_to_id = lim_to_id;
    }

    public String getLim_ctime() {
        return lim_ctime;
    }

    public void setLim_ctime(String lim_ctime) {
        this.lim_ctime = lim_ctime;
    }

    public int getLim_one_id() {
        return lim_one_id;
    }

    public void setLim_one_id(int lim_one_id) {
        this.lim_one_id = lim_one_id;
    }

    public String getLim_lf_id() {
        return lim_lf_id;
    }

    public void setLim_lf_id(String lim_lf_id) {
        this.lim_lf_id = lim_lf_id;
    }

    public String getLim_content() {
        return lim_content;
    }

    public void setLim_content(String lim_content) {
        this.lim_content = lim_content;
    }

    private int number;

    public String getOne_img() {
        return one_img;
    }

    public void setOne_img(String one_img) {
        this.one_img = one_img;
    }

    private String one_img;

    public int getLim_type() {
        return lim_type;
    }

    public void setLim_type(int lim_type) {
        this.lim_type = lim_type;
    }

    private int lim_type;

    public int getLim_shop_id() {
        return lim_shop_id;
    }

    public void setLim_shop_id(int lim_shop_id) {
        this.lim_shop_id = lim_shop_id;
    }

    private int lim_shop_id;

    public String getTwo_img() {
        return two_img;
    }

    public void setTwo_img(String two_img) {
        this.two_img = two_img;
    }

    private String two_img;

}
