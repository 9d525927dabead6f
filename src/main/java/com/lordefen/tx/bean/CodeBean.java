/*
 * Mutable pair of Strings, type and sl_mobile, built through the two-argument constructor because
 * no no-argument constructor is declared.
 */
package com.lordefen.tx.bean;

public class CodeBean {
    private String type;
    private String sl_mobile;
    public CodeBean(String type,String sl_mobile){
        this.type=type;
        this.sl_mobile=sl_mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSl_mobile() {
        return sl_mobile;
    }

    public void setSl_mobile(String sl_mobile) {
        this.sl_mobile = sl_mobile;
    }
}
