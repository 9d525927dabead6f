/*
 * Holds one chat entry as plain mutable properties with no logic. Every field has a matching
 * getter and setter and nothing is checked, so primitives read 0 or false and objects null until
 * set. The accessors keep the underscores of the field names, so the bean property names are
 * exactly the field names.
 */
package com.lordefen.tx.websocket;

// 好友/维修聊天消息：content 为 String（文字、地址、网络文件）或 File（本地待发文件）
public class IMChatMessage {
    private String msg_id;
    private String lim_id;
    private String lf_id;
    private String r_id;
    private String mine_id;
    private String to_id;
    private String username;
    private String avatar;
    private int code;
    private String msg;
    /**
     * These int properties accept any value; nothing here limits their range, and 0 is both the
     * default and a possible set value.
     */
    private int system;
    private int send;
    private int deal;
    private int status;
    private int content_type;
    /**
     * Typed Object, so a reader must check the runtime type before casting; a cast to the wrong
     * kind throws ClassCastException.
     */
    private Object content;
    private int width;
    private int height;
    /**
     * float, so fractional values are kept.
     */
    private float lim_second;
    private String lim_video_fic;
    /**
     * long, so values past the int range fit.
     */
    private long timestamp;
    /**
     * A boolean property, so its getter is isMine rather than getMine.
     */
    private boolean mine;
    private boolean view_time;
    /**
     * Held as text, not a number, so it keeps exactly what it was given and must be parsed before
     * any arithmetic.
     */
    private String r_price;
    private int r_price_status;
    private int r_worker_over;
    private int repair_upload_img;
    private String notice_name;
    private String notice_content;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getLim_id() {
        return lim_id;
    }

    public void setLim_id(String lim_id) {
        this.lim_id = lim_id;
    }

    public String getLf_id() {
        return lf_id;
    }

    public void setLf_id(String lf_id) {
        this.lf_id = lf_id;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getMine_id() {
        return mine_id;
    }

    public void setMine_id(String mine_id) {
        this.mine_id = mine_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public int getDeal() {
        return deal;
    }

    public void setDeal(int deal) {
        this.deal = deal;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public Object getContent() {
        return content;
    }

    /**
     * Takes any object; this setter does not limit it to the kinds the class comment names.
     */
    public void setContent(Object content) {
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getLim_second() {
        return lim_second;
    }

    public void setLim_second(float lim_second) {
        this.lim_second = lim_second;
    }

    public String getLim_video_fic() {
        return lim_video_fic;
    }

    public void setLim_video_fic(String lim_video_fic) {
        this.lim_video_fic = lim_video_fic;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean isView_time() {
        return view_time;
    }

    public void setView_time(boolean view_time) {
        this.view_time = view_time;
    }

    public String getR_price() {
        return r_price;
    }

    public void setR_price(String r_price) {
        this.r_price = r_price;
    }

    public int getR_price_status() {
        return r_price_status;
    }

    public void setR_price_status(int r_price_status) {
        this.r_price_status = r_price_status;
    }

    public int getR_worker_over() {
        return r_worker_over;
    }

    public void setR_worker_over(int r_worker_over) {
        this.r_worker_over = r_worker_over;
    }

    public int getRepair_upload_img() {
        return repair_upload_img;
    }

    public void setRepair_upload_img(int repair_upload_img) {
        this.repair_upload_img = repair_upload_img;
    }

    public String getNotice_name() {
        return notice_name;
    }

    public void setNotice_name(String notice_name) {
        this.notice_name = notice_name;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }
}
