/*
 * Immutable wrapper for one u_name string, passed once to the constructor.
 */
package com.lordefen.tx.bean;

public class U_Name_Bean {
    private String u_name;

    public U_Name_Bean(String u_name) {
        this.u_name = u_name;
    }

    public String getU_name() {
        return u_name;
    }
}
