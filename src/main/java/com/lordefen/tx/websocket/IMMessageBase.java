/*
 * Defines numeric codes for message kinds and send states. It also carries a message's basic
 * addressing fields and its content as a String. All instance members are plain fields with
 * getters and setters, and nothing checks lim_type against the codes.
 */
package com.lordefen.tx.websocket;

public class IMMessageBase {
    //消息类型
    public static final int MSG_TYPE_TEXT = 1;//文字
    public static final int MSG_TYPE_PHOTO = 2;//图片
    public static final int MSG_TYPE_VIDEO = 3;//视频
    public static final int MSG_TYPE_VOICE = 4;//语音
    public static final int MSG_TYPE_TRANSFER = 5;//转账
    public static final int MSG_TYPE_INVITE_PAYMENT = 6;//付款
    public static final int MSG_TYPE_INVITE_TRANSFER = 7;//输入转账金额
    /**
     * The chat adapter also renders content type 9 as a system line.
     */
    public static final int MSG_TYPE_SYSTEM = 9;
    public static final int MSG_TYPE_LOCATION = 10;

    /**
     * The chat adapter's status switch follows these values: 1 hides both indicators, 2 shows the
     * failure icon and 3 the progress bar.
     */
    public static final int MSG_STATE_SUCCESS = 1;
    public static final int MSG_STATE_FAIL = 2;
    public static final int MSG_STATE_SENDING = 3;

    private int lim_lf_id;


    private String lim_shop_id;
    private String lim_one_id;

    private String lim_to_id;

    private int lim_type;
    public int getLim_lf_id() {
        return lim_lf_id;
    }

    public void setLim_lf_id(int lim_lf_id) {
        this.lim_lf_id = lim_lf_id;
    }
    public String getLim_shop_id() {
        return lim_shop_id;
    }

    public void setLim_shop_id(String lim_shop_id) {
        this.lim_shop_id = lim_shop_id;
    }


    public String getLim_one_id() {
        return lim_one_id;
    }

    public void setLim_one_id(String lim_one_id) {
        this.lim_one_id = lim_one_id;
    }

    public String getLim_to_id() {
        return lim_to_id;
    }

    public void setLim_to_id(String lim_to_id) {
        this.lim_to_id = lim_to_id;
    }

    public int getLim_type() {
        return lim_type;
    }

    public void setLim_type(int lim_type) {
        this.lim_type = lim_type;
    }


    private String lim_content;

    public String getLim_content() {
        return lim_content;
    }

    public void setLim_content(String lim_content) {
        this.lim_content = lim_content;
    }
}
