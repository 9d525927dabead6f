/*
 * Carries two string ids, lim_id and lf_id, and an int fs_id, all set by the only constructor.
 * Declaring that constructor removes the default no-argument one, so each instance needs all three
 * values up front.
 */
package com.lordefen.tx.bean;

public class HistoryFriendMessageBean {
    public HistoryFriendMessageBean(String lim_id, String lf_id,int fs_id) {
        this.lim_id = lim_id;
        this.lf_id = lf_id;
        this.fs_id = fs_id;
    }
    private int fs_id;

    public int getFs_id() {
        return fs_id;
    }

    public void setFs_id(int fs_id) {
        this.fs_id = fs_id;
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
