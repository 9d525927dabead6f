/*
 * Pairs an r_id with an r_cancel_reason, both Strings set by the constructor and replaceable
 * through setters; neither is checked for null or empty text.
 */
package com.lordefen.tx.bean;

public class CancelOrderBean {
    /**
     * r_id : 37
     * r_cancel_reason : 333
     */

    private String r_id;
    private String r_cancel_reason;

    /**
     * The id comes first and the reason second.
     */
    public CancelOrderBean(String r_id, String r_cancel_reason) {
        this.r_id = r_id;
        this.r_cancel_reason = r_cancel_reason;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getR_cancel_reason() {
        return r_cancel_reason;
    }

    public void setR_cancel_reason(String r_cancel_reason) {
        this.r_cancel_reason = r_cancel_reason;
    }
}
