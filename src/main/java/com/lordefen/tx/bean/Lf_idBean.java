/*
 * Pairs a string id with a boolean flag. The field's false initializer runs first and the
 * constructor then overwrites it, so new Lf_idBean("x", true) reports true.
 */
package com.lordefen.tx.bean;

public class Lf_idBean {
    public Lf_idBean(String lf_id, boolean is_user) {
        this.lf_id = lf_id;
        this.is_user = is_user;
    }

    private String lf_id;

    public String getLf_id() {
        return lf_id;
    }

    public void setLf_id(String lf_id) {
        this.lf_id = lf_id;
    }

    public boolean isIs_user() {
        return is_user;
    }

    public void setIs_user(boolean is_user) {
        this.is_user = is_user;
    }

    private boolean is_user = false;

}
