/*
 * Holds one error record: an integer type, a message, an error text and a time kept as a string,
 * so no date parsing happens here.
 */
package com.lordefen.tx.bean;

public class ErrorUserBean {
    private int type;
    private String msg;
    private String err;
    private String time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
