/*
 * Holds three String values, sl_code, alipay_name and alipay_amount, set together by the
 * constructor in that order and readable or replaceable one at a time.
 */
package com.lordefen.tx.bean;

public class BindAlipay {
    /**
     * sl_code : 2
     * alipay_name : 2
     * alipay_amount : 3
     */

    private String sl_code;
    private String alipay_name;
    /**
     * alipay_amount is a String, so an amount such as "3" is not parsed or range-checked here;
     * callers convert it.
     */
    private String alipay_amount;

    public BindAlipay(String sl_code, String alipay_name, String alipay_amount) {
        this.sl_code = sl_code;

        this.alipay_name = alipay_name;
        this.alipay_amount = alipay_amount;
    }

    public String getSl_code() {
        return sl_code;
    }

    public void setSl_code(String sl_code) {
        this.sl_code = sl_code;
    }


    public String getAlipay_name() {
        return alipay_name;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public String getAlipay_amount() {
        return alipay_amount;
    }

    public void setAlipay_amount(String alipay_amount) {
        this.alipay_amount = alipay_amount;
    }
}
