/*
 * Mutable holder for one goods entry: an int goods_id, title, image and price strings, three
 * further int fields (goods_sum, goods_new, goods_status) and a shop_cooperation_name string.
 * Every getter and setter is plain, with no validation.
 */
package com.lordefen.tx.bean;

public class GoodModel {
    /**
     * goods_id is a primitive int, so an unset bean reports 0 rather than null.
     */
    private int goods_id;
    private String goods_title;
    private String goods_img;
    /**
     * price is kept as text, not as a number, so callers must parse it before any arithmetic; it
     * is returned exactly as it was set.
     */
    private String price;
    private int goods_sum;
    private int goods_new;
    private int goods_status;
    private String shop_cooperation_name;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getGoods_sum() {
        return goods_sum;
    }

    public void setGoods_sum(int goods_sum) {
        this.goods_sum = goods_sum;
    }

    public int getGoods_new() {
        return goods_new;
    }

    public void setGoods_new(int goods_new) {
        this.goods_new = goods_new;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public String getShop_cooperation_name() {
        return shop_cooperation_name;
    }

    public void setShop_cooperation_name(String shop_cooperation_name) {
        this.shop_cooperation_name = shop_cooperation_name;
    }
}
