/*
 * Immutable pair of a price string and an r_id string, both fixed in the constructor, with no
 * setters.
 */
package com.lordefen.tx.bean;

public class PriceBean {
    private String price;
    private String r_id;

    public PriceBean(String price, String r_id) {
        this.price = price;
        this.r_id = r_id;
    }

    public String getPrice() {
        return price;
    }

    public String getR_id() {
        return r_id;
    }
}
