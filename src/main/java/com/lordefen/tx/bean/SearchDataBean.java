/*
 * Wraps a page count, sum_page, and a list of DataListBean rows, each a set of int and String
 * fields with getters and setters. Most int fields start at 0, but u_card starts at 1, so a row
 * that never has u_card set reads 1. No method computes anything; values are only read and
 * written.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class SearchDataBean {

    private int sum_page;
    /**
     * Null until set; the getter returns the stored list, so changes made through it change this
     * object.
     */
    private List<DataListBean> data_list;

    public int getSum_page() {
        return sum_page;
    }

    public void setSum_page(int sum_page) {
        this.sum_page = sum_page;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * Static nested, so rows exist without a SearchDataBean; it has only the implicit no-argument
     * constructor.
     */
    public static class DataListBean {

        private int u_id;
        private String u_headimg;
        private int u_number;
        private int u_sex;
        private String u_sign;
        private String u_name;
        private int is_subscribe;

        /**
         * These initializers run on each construction: fs_id and love_score get 0, the same as the
         * int default, and u_card gets 1.
         */
        private int fs_id  = 0;
        private int is_work;
        private int u_card = 1;
        private int love_score = 0;

        public String getSubscribe_type_msg() {
            return subscribe_type_msg;
        }

        public void setSubscribe_type_msg(String subscribe_type_msg) {
            this.subscribe_type_msg = subscribe_type_msg;
        }

        /**
         * is_black, is_subscribe and is_work are ints, not booleans, so any value can be stored;
         * nothing here limits them to 0 or 1.
         */
        private int is_black;
        /**
         * subscribe_type_msg is a String kept apart from is_subscribe; setting one never updates
         * the other.
         */
        private String subscribe_type_msg;


        public int getIs_black() {
            return is_black;
        }

        public void setIs_black(int is_black) {
            this.is_black = is_black;
        }

        public int getLove_score() {
            return love_score;
        }

        public void setLove_score(int love_score) {
            this.love_score = love_score;
        }

        public int getU_card() {
            return u_card;
        }

        public void setU_card(int u_card) {
            this.u_card = u_card;
        }

        public int getIs_work() {
            return is_work;
        }

        public void setIs_work(int is_work) {
            this.is_work = is_work;
        }

        public int getFs_id() {
            return fs_id;
        }

        public void setFs_id(int fs_id) {
            this.fs_id = fs_id;
        }

        public int getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getU_sign() {
            return u_sign;
        }

        public void setU_sign(String u_sign) {
            this.u_sign = u_sign;
        }

        public int getU_sex() {
            return u_sex;
        }

        public void setU_sex(int u_sex) {
            this.u_sex = u_sex;
        }

        public int getU_number() {
            return u_number;
        }

        public void setU_number(int u_number) {
            this.u_number = u_number;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public String getU_headimg() {
            return u_headimg;
        }

        public void setU_headimg(String u_headimg) {
            this.u_headimg = u_headimg;
        }
    }
}
