/*
 * Immutable pair of type and price, both strings fixed at construction; there are no setters, so a
 * change requires a new instance.
 */
package com.lordefen.tx.bean;

public class RechargeBean {
    private String type;
    private String price;

    public RechargeBean(String type, String price) {
        this.type = type;
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }
}
