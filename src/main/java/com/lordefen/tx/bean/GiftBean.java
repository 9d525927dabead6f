/*
 * Holds an int page and an int gt_id, both required by the only constructor and each replaceable
 * through its setter.
 */
package com.lordefen.tx.bean;

public class GiftBean {

    private int page;
    private int gt_id;

    public GiftBean(int page,int gt_id) {
        this.page = page;
        this.gt_id = gt_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getGt_id() {
        return gt_id;
    }

    public void setGt_id(int gt_id) {
        this.gt_id = gt_id;
    }
}
