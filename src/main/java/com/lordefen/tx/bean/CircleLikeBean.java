/*
 * Mutable holder keyed by fc_id. Each of its three constructors fills a different subset of
 * fields, and any field a constructor skips keeps its Java default.
 */
package com.lordefen.tx.bean;

public class CircleLikeBean {
    private int fc_id;
    private int page;
    private String fr_info;
    private String fr_id;
    private String fr_top_id;
    /**
     * Leaves page at 0 and the three String fields null.
     */
    public CircleLikeBean(int fc_id){
        this.fc_id=fc_id;
    }

    /**
     * The fr_* Strings stay null, and page is stored without any check.
     */
    public CircleLikeBean(int fc_id,int page){
        this.fc_id=fc_id;
        this.page=page;
    }

    /**
     * The ids are Strings here, unlike the int ids in the other beans, and page stays 0.
     */
    public CircleLikeBean(int fc_id,String fr_info,String fr_id, String fr_top_id){
        this.fc_id=fc_id;
        this.fr_info=fr_info;
        this.fr_id=fr_id;
        this.fr_top_id=fr_top_id;
    }

    public String getFr_info() {
        return fr_info;
    }

    public void setFr_info(String fr_info) {
        this.fr_info = fr_info;
    }

    public String getFr_id() {
        return fr_id;
    }

    public void setFr_id(String fr_id) {
        this.fr_id = fr_id;
    }

    public String getFr_top_id() {
        return fr_top_id;
    }

    public void setFr_top_id(String fr_top_id) {
        this.fr_top_id = fr_top_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getFc_id() {
        return fc_id;
    }

    public void setFc_id(int fc_id) {
        this.fc_id = fc_id;
    }
}
