/*
 * Holds three values with a getter and setter each: a double price, an int u_point and a String
 * go_id. None of them is computed or checked here.
 */
package com.lordefen.tx.bean;

public class GiftOrderData {

    private double price;
    private int u_point;
    private String go_id;
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getU_point() {
        return u_point;
    }

    public void setU_point(int u_point) {
        this.u_point = u_point;
    }

    public String getGo_id() {
        return go_id;
    }

    public void setGo_id(String go_id) {
        this.go_id = go_id;
    }
}
