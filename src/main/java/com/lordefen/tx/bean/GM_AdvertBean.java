/*
 * Pairs an int sum_count and a float total_money with a list of DataListDTO records, each a
 * mutable record of fields with plain getters and setters. No value is derived from another:
 * total_money is not computed from the entries, and sum_count is not tied to the list size.
 * DataListDTO is a static nested class, so entries can be created on their own and handed over in
 * one list.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class GM_AdvertBean {

    private int sum_count;
    /**
     * Explicitly starts at 0, the same as the Java default; as a float it keeps only about seven
     * significant digits, so 16,777,217 would be held as 16,777,216.
     */
    private float total_money = 0;
    /**
     * Null until setData_list; the getter returns the stored list object, not a copy.
     */
    private List<DataListDTO> data_list;

    public int getSum_count() {
        return sum_count;
    }

    public float getTotal_money() {
        return total_money;
    }

    public void setTotal_money(float total_money) {
        this.total_money = total_money;
    }

    public void setSum_count(int sum_count) {
        this.sum_count = sum_count;
    }

    public List<DataListDTO> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListDTO> data_list) {
        this.data_list = data_list;
    }

    public static class DataListDTO {
        private int id;
        private String ad_title;
        private String ad_logo;
        private String ad_pic;
        /**
         * ad_show_status and ad_pay_status are plain ints; the class attaches no meaning to
         * particular values, and each reads 0 when unset.
         */
        private int ad_show_status;
        private int ad_pay_status;
        /**
         * An int here, while GM_AdvertDetailBean holds its ad_money as a float, so copying a value
         * from this record into that one widens it.
         */
        private int ad_money;
        private String ad_tel;
        private String ad_desc;
        private int stock;
        private int ad_num;
        private String ad_address;
        /**
         * Explicitly initialised to 0, matching the Java default, so a record never given a value
         * reports 0.
         */
        private int read_num = 0;

        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public int getAd_show_status() {
            return ad_show_status;
        }

        public void setAd_show_status(int ad_show_status) {
            this.ad_show_status = ad_show_status;
        }

        public int getAd_money() {
            return ad_money;
        }

        public void setAd_money(int ad_money) {
            this.ad_money = ad_money;
        }

        public int getAd_pay_status() {
            return ad_pay_status;
        }

        public void setAd_pay_status(int ad_pay_status) {
            this.ad_pay_status = ad_pay_status;
        }

        public String getAd_desc() {
            return ad_desc;
        }

        public void setAd_desc(String ad_desc) {
            this.ad_desc = ad_desc;
        }

        public String getAd_logo() {
            return ad_logo;
        }

        public void setAd_logo(String ad_logo) {
            this.ad_logo = ad_logo;
        }

        public String getAd_pic() {
            return ad_pic;
        }

        public void setAd_pic(String ad_pic) {
            this.ad_pic = ad_pic;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAd_tel() {
            return ad_tel;
        }

        public void setAd_tel(String ad_tel) {
            this.ad_tel = ad_tel;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getAd_title() {
            return ad_title;
        }

        public void setAd_title(String ad_title) {
            this.ad_title = ad_title;
        }

        public String getAd_address() {
            return ad_address;
        }

        public void setAd_address(String ad_address) {
            this.ad_address = ad_address;
        }

        public int getAd_num() {
            return ad_num;
        }

        public void setAd_num(int ad_num) {
            this.ad_num = ad_num;
        }
    }
}
