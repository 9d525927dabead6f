/*
 * Immutable wrapper for one r_id string, which is set only through the constructor.
 */
package com.lordefen.tx.bean;

public class R_ID_Bean {
    private String r_id;

    public R_ID_Bean(String r_id) {
        this.r_id = r_id;
    }

    public String getR_id() {
        return r_id;
    }
}
