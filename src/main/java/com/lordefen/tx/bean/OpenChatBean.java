/*
 * Holds an lf_id string and an int type, both changeable through setters.
 */
package com.lordefen.tx.bean;

public class OpenChatBean {
    private int type;

    /**
     * No no-argument constructor exists, so both values must be supplied at creation.
     */
    public OpenChatBean(String lf_id, int type) {
        this.lf_id = lf_id;
        this.type = type;
    }

    public String getLf_id() {
        return lf_id;
    }

    public void setLf_id(String lf_id) {
        this.lf_id = lf_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String lf_id;
}
