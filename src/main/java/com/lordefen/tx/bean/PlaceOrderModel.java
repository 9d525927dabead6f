/*
 * Holds one order for a single goods item of one shop: the shop id, name and logo, the goods id
 * and title, a list of SkuModel entries, a remark, and order_price and transport as floats.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class PlaceOrderModel {
    private int shop_id;
    private String shop_name;
    private String shop_logo;
    private int goods_id;
    private String goods_title;
    /**
     * skus keeps the caller's list reference; it is stored and returned without copying and is
     * null until set.
     */
    private List<SkuModel> skus;
    private String remark;
    /**
     * order_price and transport are kept as separate floats; nothing here adds them together or
     * checks either one against the skus.
     */
    private float order_price;
    private float transport;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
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

    public List<SkuModel> getSkus() {
        return skus;
    }

    public void setSkus(List<SkuModel> skus) {
        this.skus = skus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getOrder_price() {
        return order_price;
    }

    public void setOrder_price(float order_price) {
        this.order_price = order_price;
    }

    public float getTransport() {
        return transport;
    }

    public void setTransport(float transport) {
        this.transport = transport;
    }
}
