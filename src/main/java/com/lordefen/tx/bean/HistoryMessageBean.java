/*
 * Like HistoryFriendMessageBean without fs_id: two string ids, lim_id and lf_id, given together to
 * the only constructor. Each can be replaced afterward by its setter.
 */
package com.lordefen.tx.bean;

public class HistoryMessageBean {
    public HistoryMessageBean(String lim_id, String lf_id) {
        this.lim_id = lim_id;
        this.lf_id = lf_id;
    }

    private String lim_id;
    private String lf_id;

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
}
