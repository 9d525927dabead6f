/*
 * Groups one InfoBean, a list of EvaluationBean entries, a float coefficient and an int u_point
 * into a single object, with getters and setters only. The outer class and both nested classes
 * implement Serializable, so the whole graph can go through Java serialization as long as the List
 * implementation held in evaluation is serializable too. The nested classes are static, so they
 * can be created on their own without a PrizeBean instance.
 */
package com.lordefen.tx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a member changes it and stops older serialized forms from reading back.
 */
public class PrizeBean implements Serializable {
    private InfoBean info;
    /**
     * Null until set; the setter keeps the caller's list itself, so edits to that list show here.
     */
    private List<EvaluationBean> evaluation;
    /**
     * coefficient is a float and u_point an int; nothing in this class combines them.
     */
    private float coefficient;
    private int u_point;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<EvaluationBean> getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(List<EvaluationBean> evaluation) {
        this.evaluation = evaluation;
    }

    public float getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(float coefficient) {
        this.coefficient = coefficient;
    }

    public int getU_point() {
        return u_point;
    }

    public void setU_point(int u_point) {
        this.u_point = u_point;
    }

    /**
     * Every field is an int or a String; g_price, g_point and g_original_price are ints, so no
     * fractional values fit in them.
     */
    public static class InfoBean implements Serializable {
        private int g_id;
        private String g_name;
        private int g_point;
        /**
         * g_ctime is an int while EvaluationBean keeps ge_ctime as a long, so moving a ge_ctime
         * value into g_ctime needs a narrowing cast that can lose data.
         */
        private int g_ctime;
        private int g_send_count;
        private String g_pic;
        private int g_status;
        private int g_price;
        private int g_type;
        private int g_sort;
        private String g_content;
        private int g_original_price;

        public int getG_id() {
            return g_id;
        }

        public void setG_id(int g_id) {
            this.g_id = g_id;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public int getG_point() {
            return g_point;
        }

        public void setG_point(int g_point) {
            this.g_point = g_point;
        }

        public int getG_ctime() {
            return g_ctime;
        }

        public void setG_ctime(int g_ctime) {
            this.g_ctime = g_ctime;
        }

        public int getG_send_count() {
            return g_send_count;
        }

        public void setG_send_count(int g_send_count) {
            this.g_send_count = g_send_count;
        }

        public String getG_pic() {
            return g_pic;
        }

        public void setG_pic(String g_pic) {
            this.g_pic = g_pic;
        }

        public int getG_status() {
            return g_status;
        }

        public void setG_status(int g_status) {
            this.g_status = g_status;
        }

        public int getG_price() {
            return g_price;
        }

        public void setG_price(int g_price) {
            this.g_price = g_price;
        }

        public int getG_type() {
            return g_type;
        }

        public void setG_type(int g_type) {
            this.g_type = g_type;
        }

        public int getG_sort() {
            return g_sort;
        }

        public void setG_sort(int g_sort) {
            this.g_sort = g_sort;
        }

        public String getG_content() {
            return g_content;
        }

        public void setG_content(String g_content) {
            this.g_content = g_content;
        }

        public int getG_original_price() {
            return g_original_price;
        }

        public void setG_original_price(int g_original_price) {
            this.g_original_price = g_original_price;
        }
    }

    /**
     * Also Serializable without a declared serialVersionUID, so changing its members affects
     * stored forms the same way as for the outer class.
     */
    public static class EvaluationBean implements Serializable {
        private int ge_id;
        /**
         * u_id, ge_go_id and ge_g_id are plain ints; nothing here ties them to ids held in other
         * objects, such as g_id in InfoBean.
         */
        private int u_id;
        private int ge_go_id;
        /**
         * ge_imgs is one String, not a List, and is stored exactly as given.
         */
        private String ge_imgs;
        private String ge_content;
        private long ge_ctime;
        private int ge_g_id;
        private String u_name;
        private String u_headimg;

        public int getGe_id() {
            return ge_id;
        }

        public void setGe_id(int ge_id) {
            this.ge_id = ge_id;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public int getGe_go_id() {
            return ge_go_id;
        }

        public void setGe_go_id(int ge_go_id) {
            this.ge_go_id = ge_go_id;
        }

        public String getGe_imgs() {
            return ge_imgs;
        }

        public void setGe_imgs(String ge_imgs) {
            this.ge_imgs = ge_imgs;
        }

        public String getGe_content() {
            return ge_content;
        }

        public void setGe_content(String ge_content) {
            this.ge_content = ge_content;
        }

        public long getGe_ctime() {
            return ge_ctime;
        }

        public void setGe_ctime(long ge_ctime) {
            this.ge_ctime = ge_ctime;
        }

        public int getGe_g_id() {
            return ge_g_id;
        }

        public void setGe_g_id(int ge_g_id) {
            this.ge_g_id = ge_g_id;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getU_headimg() {
            return u_headimg;
        }

        public void setU_headimg(String u_headimg) {
            this.u_headimg = u_headimg;
        }
    }
}
