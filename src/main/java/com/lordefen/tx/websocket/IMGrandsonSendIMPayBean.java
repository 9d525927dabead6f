/*
 * Extends the send message bean with a pay password and a pay type, and keeps its own copy of
 * lim_pay_state.
 */
package com.lordefen.tx.websocket;

public class IMGrandsonSendIMPayBean extends IMGrandsonSendIMMessage{


    //支付相关字段
    private int lim_pay_state;
    private String u_pay_passwd;
    private String lim_pay_type;

    /**
     * The subclass's private lim_pay_state hides the parent's field, so values set through this
     * pair never reach IMGrandsonSendIMMessage's copy.
     */
    @Override
    public int getLim_pay_state() {
        return lim_pay_state;
    }

    @Override
    public void setLim_pay_state(int lim_pay_state) {
        this.lim_pay_state = lim_pay_state;
    }

    public String getU_pay_passwd() {
        return u_pay_passwd;
    }

    public void setU_pay_passwd(String u_pay_passwd) {
        this.u_pay_passwd = u_pay_passwd;
    }

    public String getLim_pay_type() {
        return lim_pay_type;
    }

    public void setLim_pay_type(String lim_pay_type) {
        this.lim_pay_type = lim_pay_type;
    }
}
