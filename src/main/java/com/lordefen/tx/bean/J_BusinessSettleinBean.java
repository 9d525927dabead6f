/*
 * Holds a business's registration and verification details as a plain mutable bean: name,
 * contacts, images, status and the ids that tie it to a user. Its getters and setters store and
 * return values unchanged. Only q_name_fzr has an initializer; the other object fields start as
 * null and the ints as 0.
 */
package com.lordefen.tx.bean;

import java.util.List;

/**
 * 企业入驻信息
 */

public class J_BusinessSettleinBean {

    /**
     * u_id : 用户id
     * q_name : 企业名称
     * q_tel : 企业电话
     * q_desc : 企业介绍
     * q_logo : 企业logo
     * q_status : 企业认证状态
     * q_status_reason : 企业认证失败原因
     * q_faren : 企业法人
     * q_zhizhao : 营业执照
     * q_tel_fzr : 负责人电话
     * q_idcard_zm : 身份证正面信息
     * q_idcard_fm : 身份证反面信息
     */
    private String q_name_fzr = ""; // 负责人姓名
    /**
     * Unlike q_name_fzr just above, this field has no initializer, so getQ_identity_fzr returns
     * null until set, while getQ_name_fzr starts out returning a non-null String.
     */
    private String q_identity_fzr ; // 负责人身份证号
    private String q_name ;
    private String q_logo ;
    private String q_desc ;
    private String q_zhizhao ;
    /**
     * q_desc_pic is stored by reference: the setter keeps the caller's list, and the getter
     * returns that same list, or null until it is set.
     */
    private List<String> q_desc_pic ;
    private String q_tel ;
    /**
     * q_status is a primitive int with no constants or range check, so an unset status reads as 0
     * and any int is accepted.
     */
    private int q_status ;
    private String q_status_reason ;
    private String q_faren ;
    private String q_tel_fzr ;
    private String q_idcard_zm ;
    private String q_idcard_fm ;
    /**
     * u_id and qiye_id are separate ints with their own accessors, and nothing here keeps them
     * consistent with each other.
     */
    private int u_id ;
    private int qiye_id;
    /**
     * q_zhizhao_sc is a separate String from q_zhizhao, each with its own accessors, so setting
     * one leaves the other untouched.
     */
    private String q_zhizhao_sc;

    public String getQ_identity_fzr() {
        return q_identity_fzr;
    }

    public void setQ_identity_fzr(String q_identity_fzr) {
        this.q_identity_fzr = q_identity_fzr;
    }

    public String getQ_name_fzr() {
        return q_name_fzr;
    }

    /**
     * Accepts null, which replaces the initial value, so getQ_name_fzr can return null after such
     * a call.
     */
    public void setQ_name_fzr(String q_name_fzr) {
        this.q_name_fzr = q_name_fzr;
    }

    public String getQ_zhizhao_sc() {
        return q_zhizhao_sc;
    }

    public void setQ_zhizhao_sc(String q_zhizhao_sc) {
        this.q_zhizhao_sc = q_zhizhao_sc;
    }

    public String getQ_idcard_zm() {
        return q_idcard_zm;
    }

    public void setQ_idcard_zm(String q_idcard_zm) {
        this.q_idcard_zm = q_idcard_zm;
    }

    public String getQ_idcard_fm() {
        return q_idcard_fm;
    }

    public void setQ_idcard_fm(String q_idcard_fm) {
        this.q_idcard_fm = q_idcard_fm;
    }

    public String getQ_tel_fzr() {
        return q_tel_fzr;
    }

    public void setQ_tel_fzr(String q_tel_fzr) {
        this.q_tel_fzr = q_tel_fzr;
    }

    public String getQ_faren() {
        return q_faren;
    }

    public void setQ_faren(String q_faren) {
        this.q_faren = q_faren;
    }

    public String getQ_desc() {
        return q_desc;
    }

    public void setQ_desc(String q_desc) {
        this.q_desc = q_desc;
    }

    public int getQ_status() {
        return q_status;
    }

    public void setQ_status(int q_status) {
        this.q_status = q_status;
    }

    public String getQ_tel() {
        return q_tel;
    }

    public void setQ_tel(String q_tel) {
        this.q_tel = q_tel;
    }

    public int getQiye_id() {
        return qiye_id;
    }

    public void setQiye_id(int qiye_id) {
        this.qiye_id = qiye_id;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public String getQ_status_reason() {
        return q_status_reason;
    }

    public void setQ_status_reason(String q_status_reason) {
        this.q_status_reason = q_status_reason;
    }
    public String getQ_name() {
        return q_name;
    }

    public void setQ_name(String q_name) {
        this.q_name = q_name;
    }

    public String getQ_logo() {
        return q_logo;
    }

    public void setQ_logo(String q_logo) {
        this.q_logo = q_logo;
    }

    public String getQ_zhizhao() {
        return q_zhizhao;
    }

    public void setQ_zhizhao(String q_zhizhao) {
        this.q_zhizhao = q_zhizhao;
    }

    public List<String> getQ_desc_pic() {
        return q_desc_pic;
    }

    public void setQ_desc_pic(List<String> q_desc_pic) {
        this.q_desc_pic = q_desc_pic;
    }

}
