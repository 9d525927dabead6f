/*
 * Flat mutable record that keeps evaluation_* fields and order_* fields side by side, plus a list
 * under evaluation_img. It has no constructor and no logic, so every int starts at 0, and every
 * String and the list start null until a setter runs. evaluation_ctime and order_total are kept as
 * Strings, so any ordering or arithmetic on them works on text unless the caller parses them
 * first.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class CompleteGoodModel {
    private int evaluation_id;
    /**
     * Held as an int rather than a boolean. The class gives no meaning to particular values, and
     * it defaults to 0.
     */
    private int evaluation_anonymous;
    private String evaluation_order_no;
    private int evaluation_goods_id;
    private int evaluation_u_id;
    /**
     * evaluation_goods_fraction and evaluation_shop_fraction are unbounded ints, and no range is
     * enforced here.
     */
    private int evaluation_goods_fraction;
    private int evaluation_shop_fraction;
    private int evaluation_sku_id;
    private String evaluation_ctime;
    private String order_goods_title;
    private String order_sku_img;
    private String order_sku_title;
    /**
     * order_num is an int independent of order_total, and nothing here computes one from the
     * other.
     */
    private int order_num;
    private String order_on;
    /**
     * A String, so ordering or arithmetic compares text unless the caller parses it.
     */
    private String order_total;

    private String evaluation_text;
    /**
     * The accessors keep the name evaluation_tpye exactly, so any mapping by field or property
     * name must use it as written.
     */
    private String evaluation_tpye;
    /**
     * Likewise, evaluation_viode is used as written in both its field and its accessor names.
     */
    private String evaluation_viode;

    /**
     * The element type is Object, so entries may be of any type, and readers must cast or check
     * them. It is null until setEvaluation_img runs, and the getter returns the stored list
     * itself.
     */
    private List<Object> evaluation_img;

    /**
     * The accessors follow a different order from the field declarations, so look each one up by
     * name.
     */
    public int getEvaluation_id() {
        return evaluation_id;
    }

    public void setEvaluation_id(int evaluation_id) {
        this.evaluation_id = evaluation_id;
    }

    public List<Object> getEvaluation_img() {
        return evaluation_img;
    }

    public void setEvaluation_img(List<Object> evaluation_img) {
        this.evaluation_img = evaluation_img;
    }

    public String getEvaluation_ctime() {
        return evaluation_ctime;
    }

    public void setEvaluation_ctime(String evaluation_ctime) {
        this.evaluation_ctime = evaluation_ctime;
    }

    public String getEvaluation_order_no() {
        return evaluation_order_no;
    }

    public void setEvaluation_order_no(String evaluation_order_no) {
        this.evaluation_order_no = evaluation_order_no;
    }

    public int getEvaluation_goods_id() {
        return evaluation_goods_id;
    }

    public void setEvaluation_goods_id(int evaluation_goods_id) {
        this.evaluation_goods_id = evaluation_goods_id;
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

    public int getEvaluation_sku_id() {
        return evaluation_sku_id;
    }

    public void setEvaluation_sku_id(int evaluation_sku_id) {
        this.evaluation_sku_id = evaluation_sku_id;
    }

    public int getEvaluation_u_id() {
        return evaluation_u_id;
    }

    public void setEvaluation_u_id(int evaluation_u_id) {
        this.evaluation_u_id = evaluation_u_id;
    }

    public String getOrder_goods_title() {
        return order_goods_title;
    }

    public void setOrder_goods_title(String order_goods_title) {
        this.order_goods_title = order_goods_title;
    }

    public String getOrder_sku_img() {
        return order_sku_img;
    }

    public void setOrder_sku_img(String order_sku_img) {
        this.order_sku_img = order_sku_img;
    }

    public String getOrder_sku_title() {
        return order_sku_title;
    }

    public void setOrder_sku_title(String order_sku_title) {
        this.order_sku_title = order_sku_title;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getOrder_on() {
        return order_on;
    }

    public void setOrder_on(String order_on) {
        this.order_on = order_on;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getEvaluation_text() {
        return evaluation_text;
    }

    public void setEvaluation_text(String evaluation_text) {
        this.evaluation_text = evaluation_text;
    }

    public String getEvaluation_viode() {
        return evaluation_viode;
    }

    public void setEvaluation_viode(String evaluation_viode) {
        this.evaluation_viode = evaluation_viode;
    }

    public String getEvaluation_tpye() {
        return evaluation_tpye;
    }

    public void setEvaluation_tpye(String evaluation_tpye) {
        this.evaluation_tpye = evaluation_tpye;
    }

    public int getEvaluation_anonymous() {
        return evaluation_anonymous;
    }

    public void setEvaluation_anonymous(int evaluation_anonymous) {
        this.evaluation_anonymous = evaluation_anonymous;
    }


}
