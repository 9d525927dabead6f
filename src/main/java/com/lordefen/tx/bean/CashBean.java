/*
 * Bundles a type, a price and a payment password as strings, set once in the constructor and only
 * read through getters.
 */
package com.lordefen.tx.bean;

public class CashBean {
    private String type;
    private String price;
    private String pay_password;

    public CashBean(String type, String price, String pay_password) {
        this.type = type;
        this.price = price;
        this.pay_password = pay_password;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getPay_password() {
        return pay_password;
    }
}
