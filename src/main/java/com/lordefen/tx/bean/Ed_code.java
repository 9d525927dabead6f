/*
 * Wraps one String, ed_code, stored exactly as the only constructor receives it, null included.
 */
package com.lordefen.tx.bean;

public class Ed_code {
    private String ed_code;
    public Ed_code(String ed_code){
        this.ed_code=ed_code;
    }

    public String getEd_code() {
        return ed_code;
    }

    public void setEd_code(String ed_code) {
        this.ed_code = ed_code;
    }
}
