/*
 * A flat mutable record of six fields with a matching getter and setter for each, none of which
 * checks or transforms its value.
 */
package com.lordefen.tx.bean;

public class FabulousModel {

    /**
     * u_id is a String while the similar fc_u_id is an int, so the two can't be compared directly
     * without a conversion.
     */
    private String u_id;
    private int fc_id;
    private int fl_is_checked;
    private int fc_u_id;
    private int fl_ctime;
    private int type;

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setFc_id(int fc_id) {
        this.fc_id = fc_id;
    }

    public int getFc_id() {
        return fc_id;
    }

    public void setFl_ctime(int fl_ctime) {
        this.fl_ctime = fl_ctime;
    }

    public int getFl_ctime() {
        return fl_ctime;
    }

    public void setFl_is_checked(int fl_is_checked) {
        this.fl_is_checked = fl_is_checked;
    }

    public int getFl_is_checked() {
        return fl_is_checked;
    }

    public void setFc_u_id(int fc_u_id) {
        this.fc_u_id = fc_u_id;
    }

    public int getFc_u_id() {
        return fc_u_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
