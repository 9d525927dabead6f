/*
 * Adds three properties to IMMessageBase; being Serializable lets the whole object travel as an
 * Intent or Bundle extra.
 */
package com.lordefen.tx.websocket;

import java.io.Serializable;

/**
 * 收到的私信（一公里 / 商城客服）：IMMessageBase 的 lim_* 字段加上时间和双方头像；发送状态与支付字段在子类 IMGrandsonSendIMMessage
 */
public class IMSonReceiveIMMessage extends IMMessageBase implements Serializable {
    /**
     * long, so values beyond the int range fit.
     */
    private long lim_ctime;
    private String one_img;
    private String two_img;

    public long getLim_ctime() {
        return lim_ctime;
    }

    public void setLim_ctime(long lim_ctime) {
        this.lim_ctime = lim_ctime;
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
}
