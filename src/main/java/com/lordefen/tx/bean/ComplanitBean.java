/*
 * Plain holder of ct_id, ct_title and ct_ctime, all of which start at their default values.
 */
package com.lordefen.tx.bean;

public class ComplanitBean {
    private int ct_id;
    private String ct_title;
    /**
     * Typed as Object, so any value type may be stored, and readers must check its runtime type.
     */
    private Object ct_ctime;

    public int getCt_id() {
        return ct_id;
    }

    public void setCt_id(int ct_id) {
        this.ct_id = ct_id;
    }

    public String getCt_title() {
        return ct_title;
    }

    public void setCt_title(String ct_title) {
        this.ct_title = ct_title;
    }

    public Object getCt_ctime() {
        return ct_ctime;
    }

    public void setCt_ctime(Object ct_ctime) {
        this.ct_ctime = ct_ctime;
    }
}
