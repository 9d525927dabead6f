/*
 * A message bean that adds send-side data to IMSonReceiveIMMessage: a send status, a String msg_id
 * and an int lim_id, a payment amount with its pay state, and a note. All members are plain
 * getters and setters with no checks.
 */
package com.lordefen.tx.websocket;

public class IMGrandsonSendIMMessage extends IMSonReceiveIMMessage {
    //发送消息状态，1是成功，2是失败，3是发送中
    private int status;
    //消息id
    private String msg_id;
    //支付金额
    private float lim_pay_money;
    //消息id
    private int lim_id;
    private String lim_note;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public float getLim_pay_money() {
        return lim_pay_money;
    }

    public void setLim_pay_money(float lim_pay_money) {
        this.lim_pay_money = lim_pay_money;
    }

    /**
     * An int id held apart from the String msg_id. Setting one never changes the other.
     */
    public int getLim_id() {
        return lim_id;
    }

    public void setLim_id(int lim_id) {
        this.lim_id = lim_id;
    }
}
