/*
 * Wraps one int id. The only constructor requires that id, so there is no no-argument form.
 */
package com.lordefen.tx.bean;

public class N_idBean {
    private int n_id;

    public N_idBean(int n_id) {
        this.n_id = n_id;
    }

    public int getN_id() {
        return n_id;
    }

    public void setN_id(int n_id) {
        this.n_id = n_id;
    }
}
