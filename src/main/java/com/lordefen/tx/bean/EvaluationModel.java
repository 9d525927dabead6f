/*
 * Holds one evaluation record as mutable fields, with a plain getter and setter for each and no
 * validation, plus a nested ImgBean type for the entries of the image list. Setters store exactly
 * what they are given and getters hand it back, so nothing is derived or checked here. Unset
 * numeric fields read as 0 and unset String and List fields read as null, so callers must tell a
 * real zero from an absent value themselves. The image list is shared by reference rather than
 * copied, so the record and its caller see the same list object.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class EvaluationModel {

    /**
     * Stored as an int rather than a boolean, so any int value is accepted; the class gives no
     * meaning to particular values.
     */
    private int evaluation_anonymous;
    /**
     * The two fraction fields are independent ints with no range check; callers get whatever value
     * was last set, or 0 if none was.
     */
    private int evaluation_goods_fraction;
    private int evaluation_shop_fraction;
    private String u_name;
    private int evaluation_id;
    private String evaluation_text;
    private String u_headimg;
    /**
     * Typed as a list of the inner ImgBean class, so entries built by hand need an enclosing
     * EvaluationModel instance; null until set.
     */
    private List<ImgBean> evaluation_img;
    /**
     * evaluation_ctime is kept as a String and never parsed here, so its format and any ordering
     * depend entirely on the value supplied.
     */
    private String evaluation_ctime;
    private int evaluation_goods_id;
    private String sku_title;
    private int evaluation_evaluation_id;
    private String evaluation_viode;
    private int evaluation_sku_id;
    private int evaluation_u_id;
    private int evaluation_tpye;

    public int getEvaluation_anonymous() {
        return evaluation_anonymous;
    }

    public void setEvaluation_anonymous(int evaluation_anonymous) {
        this.evaluation_anonymous = evaluation_anonymous;
    }

    public int getEvaluation_goods_fraction() {
        return evaluation_goods_fraction;
    }

    public void setEvaluation_goods_fraction(int evaluation_goods_fraction) {
        this.evaluation_goods_fraction = evaluation_goods_fraction;
    }

    public int getEvaluation_shop_fraction() {
        return evaluation_shop_fraction;
    }

    public void setEvaluation_shop_fraction(int evaluation_shop_fraction) {
        this.evaluation_shop_fraction = evaluation_shop_fraction;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_name() {
        return u_name;
    }

    public void setEvaluation_id(int evaluation_id) {
        this.evaluation_id = evaluation_id;
    }

    public int getEvaluation_id() {
        return evaluation_id;
    }

    public void setEvaluation_text(String evaluation_text) {
        this.evaluation_text = evaluation_text;
    }

    public String getEvaluation_text() {
        return evaluation_text;
    }

    public void setU_headimg(String u_headimg) {
        this.u_headimg = u_headimg;
    }

    public String getU_headimg() {
        return u_headimg;
    }

    /**
     * Stores the caller's list itself, not a copy: adding to or clearing that list later changes
     * what getEvaluation_img returns, and passing null makes the getter return null.
     */
    public void setEvaluation_img(List<ImgBean> evaluation_img) {
        this.evaluation_img = evaluation_img;
    }

    public List<ImgBean> getEvaluation_img() {
        return evaluation_img;
    }

    public void setEvaluation_ctime(String evaluation_ctime) {
        this.evaluation_ctime = evaluation_ctime;
    }

    public String getEvaluation_ctime() {
        return evaluation_ctime;
    }

    public void setEvaluation_goods_id(int evaluation_goods_id) {
        this.evaluation_goods_id = evaluation_goods_id;
    }

    public int getEvaluation_goods_id() {
        return evaluation_goods_id;
    }

    public void setSku_title(String sku_title) {
        this.sku_title = sku_title;
    }

    public String getSku_title() {
        return sku_title;
    }

    public void setEvaluation_evaluation_id(int evaluation_evaluation_id) {
        this.evaluation_evaluation_id = evaluation_evaluation_id;
    }

    public int getEvaluation_evaluation_id() {
        return evaluation_evaluation_id;
    }

    public void setEvaluation_viode(String evaluation_viode) {
        this.evaluation_viode = evaluation_viode;
    }

    public String getEvaluation_viode() {
        return evaluation_viode;
    }

    public void setEvaluation_sku_id(int evaluation_sku_id) {
        this.evaluation_sku_id = evaluation_sku_id;
    }

    public int getEvaluation_sku_id() {
        return evaluation_sku_id;
    }

    public void setEvaluation_u_id(int evaluation_u_id) {
        this.evaluation_u_id = evaluation_u_id;
    }

    public int getEvaluation_u_id() {
        return evaluation_u_id;
    }

    public void setEvaluation_tpye(int evaluation_tpye) {
        this.evaluation_tpye = evaluation_tpye;
    }

    public int getEvaluation_tpye() {
        return evaluation_tpye;
    }
    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * EvaluationModel and must be created as model.new ImgBean() from outside; it has only the
     * implicit constructor, and its fields start at 0 and null.
     */
    public class ImgBean {
        private int type;
        private String url;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
