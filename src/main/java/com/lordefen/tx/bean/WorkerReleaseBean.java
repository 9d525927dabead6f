/*
 * Holds one page of results: a page total plus a list of nested item records, each a mutable set
 * of plain fields with one getter and one setter per field. Nothing here computes or checks
 * values. Every field keeps its Java default (0, 0L or null) until a setter or some outside filler
 * sets it, so the list and all strings may be null.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class WorkerReleaseBean {
    /**
     * Starts at 0 and is not tied to data_list. The list's size and this total are set separately,
     * and nothing here keeps them consistent.
     */
    private int sum_page;

    public int getSum_page() {
        return sum_page;
    }

    public void setSum_page(int sum_page) {
        this.sum_page = sum_page;
    }

    /**
     * Stays null until setData_list is called, so readers must handle null as well as an empty
     * list. The setter stores the caller's list reference as given.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * A static nested class, so instances need no outer WorkerReleaseBean and can be built on
     * their own. It has only the implicit no-argument constructor.
     */
    public static class DataListBean {
        private int fc_id;
        private String fc_city;
        private int fc_reply;
        private String fc_info;
        private int is_like;
        private String fc_lng;
        private int u_id;
        private String fc_lat;
        /**
         * fc_ctime is a long while fc_utime is an int, so only fc_ctime can hold values above the
         * int limit of 2147483647.
         */
        private long fc_ctime;
        private String u_name;
        private int fc_like;
        private int fc_status;
        private int fc_utime;
        private String u_headimg;

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public int getFc_like() {
            return fc_like;
        }

        public void setFc_like(int fc_like) {
            this.fc_like = fc_like;
        }

        public int getFc_status() {
            return fc_status;
        }

        public void setFc_status(int fc_status) {
            this.fc_status = fc_status;
        }

        public int getFc_utime() {
            return fc_utime;
        }

        public void setFc_utime(int fc_utime) {
            this.fc_utime = fc_utime;
        }

        public String getU_headimg() {
            return u_headimg;
        }

        public void setU_headimg(String u_headimg) {
            this.u_headimg = u_headimg;
        }

        public String getFc_imgs() {
            return fc_imgs;
        }

        public void setFc_imgs(String fc_imgs) {
            this.fc_imgs = fc_imgs;
        }

        private String fc_imgs;

        public String getFc_info() {
            return fc_info;
        }

        public void setFc_info(String fc_info) {
            this.fc_info = fc_info;
        }

        public long getFc_ctime() {
            return fc_ctime;
        }

        public void setFc_ctime(long fc_ctime) {
            this.fc_ctime = fc_ctime;
        }

        public String getFc_lng() {
            return fc_lng;
        }

        public void setFc_lng(String fc_lng) {
            this.fc_lng = fc_lng;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public String getFc_lat() {
            return fc_lat;
        }

        public void setFc_lat(String fc_lat) {
            this.fc_lat = fc_lat;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getFc_id() {
            return fc_id;
        }

        public void setFc_id(int fc_id) {
            this.fc_id = fc_id;
        }

        public String getFc_city() {
            return fc_city;
        }

        public void setFc_city(String fc_city) {
            this.fc_city = fc_city;
        }

        public int getFc_reply() {
            return fc_reply;
        }

        public void setFc_reply(int fc_reply) {
            this.fc_reply = fc_reply;
        }
    }
}
