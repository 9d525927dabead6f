/*
 * Pairs an id string with an integer status. The only constructor requires both values, so
 * instances cannot be created without arguments, though the setters can replace either value
 * later.
 */
package com.lordefen.tx.bean;

public class rPriceStatusBean {
    private String r_id;
    private int r_price_status;

    public rPriceStatusBean(String r_id, int r_price_status) {
        this.r_id = r_id;
        this.r_price_status = r_price_status;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public int getR_price_status() {
        return r_price_status;
    }

    public void setR_price_status(int r_price_status) {
        this.r_price_status = r_price_status;
    }
}
