/*
 * A serializable data holder that extends IMMessageBase and carries a message id, a heartbeat flag
 * and a set of payment-record fields: two ids, an amount, a creation time, a note, two image
 * strings and a payment state. Each field is read and written only through its plain getter and
 * setter.
 */
package com.lordefen.tx.websocket;

import java.io.Serializable;

public class IMSonIMMessageSendBean extends IMMessageBase implements Serializable {
    /**
     * msg_id is the only field given an explicit initial value; every other field starts at the
     * Java default (0, 0f, 0L or null) until its setter is called.
     */
    private String msg_id ="";
    private int heart;

    private int lim_lf_id;
    private int lim_id;
    private float lim_pay_money;
    private long lim_ctime;
    private String lim_note;
    private String one_img,two_img;
    private int lim_pay_state;

    public int getLim_pay_state() {
        return lim_pay_state;
    }

    public void setLim_pay_state(int lim_pay_state) {
        this.lim_pay_state = lim_pay_state;
    }

    public String getLim_note() {
        return lim_note;
    }

    public void setLim_note(String lim_note) {
        this.lim_note = lim_note;
    }

    public String getOne_img() {
        return one_img;
    }

    public void setOne_img(String one_img) {
        this.one_img = one_img;
    }

    public String getTwo_img() {
        return two_img;
    }

    public void setTwo_img(String two_img) {
        this.two_img = two_img;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    /**
     * This overrides the accessor declared on IMMessageBase, so code holding the base type reads
     * and writes this subclass's own lim_lf_id field.
     */
    @Override
    public int getLim_lf_id() {
        return lim_lf_id;
    }

    @Override
    public void setLim_lf_id(int lim_lf_id) {
        this.lim_lf_id = lim_lf_id;
    }

    public int getLim_id() {
        return lim_id;
    }

    public void setLim_id(int lim_id) {
        this.lim_id = lim_id;
    }

    public float getLim_pay_money() {
        return lim_pay_money;
    }

    public void setLim_pay_money(float lim_pay_money) {
        this.lim_pay_money = lim_pay_money;
    }

    public long getLim_ctime() {
        return lim_ctime;
    }

    public void setLim_ctime(long lim_ctime) {
        this.lim_ctime = lim_ctime;
    }
}
