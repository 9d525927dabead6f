/*
 * Wraps one g_id string, set in the constructor and read back unchanged.
 */
package com.lordefen.tx.bean;

public class G_idBean {
    private String g_id;

    public G_idBean(String g_id) {
        this.g_id = g_id;
    }

    public String getG_id() {
        return g_id;
    }
}
