/*
 * Pairs a type with an sl_code, both Strings set by the constructor with type first, and
 * replaceable through setters without any validation.
 */
package com.lordefen.tx.bean;

public class CheckSms {
    /**
     * type : 1
     * sl_code : 2
     */

    private String type;
    private String sl_code;

    public CheckSms(String type, String sl_code) {
        this.type = type;
        this.sl_code = sl_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSl_code() {
        return sl_code;
    }

    public void setSl_code(String sl_code) {
        this.sl_code = sl_code;
    }
}
