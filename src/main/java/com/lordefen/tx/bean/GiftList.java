/*
 * Holds one page of a gift listing: a page count and a list of gift entries. Each entry is a
 * nested record of picture, status, name, points, time, send count, two prices, type and sort
 * order. Every member is a private field with a plain getter and setter. Nothing is computed or
 * checked, so whatever fills the object must set both the count and the list itself.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class GiftList {

    /**
     * Total page count as an int. It stays 0 until set, and nothing here compares it with the size
     * of data_list.
     */
    private int sum_page;
    /**
     * Null until setData_list is called, so code that loops over getData_list must handle null as
     * well as an empty list.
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
     * Static nested class, so an entry can be created on its own with new GiftList.DataListBean()
     * and needs no enclosing GiftList.
     */
    public static class DataListBean {

        private String g_pic;
        private int g_status;
        private String g_name;
        private int g_point;
        /**
         * Creation time held in a 32-bit int, so values above 2147483647 cannot be stored.
         */
        private int g_ctime;
        private int g_id;
        private int g_send_count;
        /**
         * Kept as a String while g_price below is an int, so comparing the two prices needs
         * parsing first.
         */
        private String g_original_price;

        public String getG_original_price() {
            return g_original_price;
        }

        public void setG_original_price(String g_original_price) {
            this.g_original_price = g_original_price;
        }


        /**
         * Integer price, stored separately from the string g_original_price. The two are never
         * derived from each other here.
         */
        private int g_price;
        //分类标识符
        private int g_type;
        //排序
        private int g_sort;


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
    }
}
