/*
 * Wraps one int fc_id; the sole constructor requires it, so no no-arg instance can be made, and
 * setFc_id may replace it later.
 */
package com.lordefen.tx.bean;

public class Fc_idBean {
    public Fc_idBean(int fc_id) {
        this.fc_id = fc_id;
    }

    private int fc_id;

    public int getFc_id() {
        return fc_id;
    }

    public void setFc_id(int fc_id) {
        this.fc_id = fc_id;
    }
}
