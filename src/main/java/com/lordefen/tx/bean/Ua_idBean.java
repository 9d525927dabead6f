/*
 * Wraps one int; the only constructor requires it, and the setter can replace it later.
 */
package com.lordefen.tx.bean;

public class Ua_idBean {
    private int ua_id;

    public Ua_idBean(int ua_id) {
        this.ua_id = ua_id;
    }

    public int getUa_id() {
        return ua_id;
    }

    public void setUa_id(int ua_id) {
        this.ua_id = ua_id;
    }
}
