/*
 * Pairs a mobile number with an sl_code, both Strings fixed by the constructor and changeable
 * through setters without validation.
 */
package com.lordefen.tx.bean;

public class BindPhoneWeChat {
    /**
     * sl_code : 2
     */

    private String sl_mobile;
    private String sl_code;

    /**
     * Arguments are mobile first, code second; swapping them still compiles because both are
     * Strings.
     */
    public BindPhoneWeChat(String sl_mobile, String sl_code) {
        this.sl_mobile = sl_mobile;
        this.sl_code = sl_code;
    }

    public String getSl_mobile() {
        return sl_mobile;
    }

    public void setSl_mobile(String sl_mobile) {
        this.sl_mobile = sl_mobile;
    }

    public String getSl_code() {
        return sl_code;
    }

    public void setSl_code(String sl_code) {
        this.sl_code = sl_code;
    }
}
