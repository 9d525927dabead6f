/*
 * Holds order_price and transport_money as float values, each 0 until set.
 */
package com.lordefen.tx.bean;

public class OrderPriceModel {

    /**
     * float is binary floating point, so decimal amounts such as 0.1 are stored only
     * approximately.
     */
    private float order_price;
    private float transport_money;

    public float getTransport_money() {
        return transport_money;
    }

    public void setTransport_money(float transport_money) {
        this.transport_money = transport_money;
    }

    public float getOrder_price() {
        return order_price;
    }

    public void setOrder_price(float order_price) {
        this.order_price = order_price;
    }
}
