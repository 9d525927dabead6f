/*
 * Holds lim_id as an int and order_on and order_pay_on as Strings.
 */
package com.lordefen.tx.bean;

/**
 * Only the implicit no-argument constructor exists, so fields start at 0 and null.
 */
public class PayBean {
    private int lim_id;
    private String order_on;
    private String order_pay_on;

    public int getLim_id() {
        return lim_id;
    }

    public void setLim_id(int lim_id) {
        this.lim_id = lim_id;
    }

    public String getOrder_on() {
        return order_on;
    }

    public void setOrder_on(String order_on) {
        this.order_on = order_on;
    }

    public String getOrder_pay_on() {
        return order_pay_on;
    }

    public void setOrder_pay_on(String order_pay_on) {
        this.order_pay_on = order_pay_on;
    }

}
