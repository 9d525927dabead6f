/*
 * Wraps an int sum_page together with a list of DataListBean records, each a flat mutable record
 * of fields with getters and setters. Neither level validates or derives anything: each setter
 * just stores its argument and each getter returns it. DataListBean is a static nested class, so
 * entries can be created without an ExchangeBean instance and then collected into the list passed
 * to setData_list.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class ExchangeBean {
    /**
     * Not tied to data_list in any way; the two are set separately and may disagree, for example a
     * sum_page of 3 alongside an empty list.
     */
    private int sum_page;
    /**
     * Null until setData_list is called; the getter returns the same list object that was set, so
     * changes made through either side are shared.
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

    public static class DataListBean {
        private String go_shipping_code;
        private String go_shipping_name;
        /**
         * go_price is a double while go_point is an int, so fractional values survive here, but
         * this class does not round them to any precision.
         */
        private double go_price;
        private String go_payinfo;
        private String go_paytype;
        private String go_receive_address;
        private String g_name;
        private int go_g_id;
        private int go_point;
        private String go_receive_phone;
        private int u_id;
        private String go_receive_name;
        private int go_id;
        private String g_pic;
        /**
         * Held as a primitive long, so an unset value reads as 0 rather than null; its units are
         * whatever the supplier used, since nothing here converts it.
         */
        private long go_ctime;
        /**
         * An int flag with no checked range; it reads 0 when never set.
         */
        private int is_evaluate;
        /**
         * Initialised to 0 explicitly, which matches the Java default; only setType changes it,
         * and getType returns it unchanged.
         */
        private int type = 0;

        public int getType() {return type;}

        public void setType(int type) {this.type = type;}

        public int getIs_evaluate() {
            return is_evaluate;
        }

        public void setIs_evaluate(int is_evaluate) {
            this.is_evaluate = is_evaluate;
        }

        public int getGo_id() {
            return go_id;
        }

        public void setGo_id(int go_id) {
            this.go_id = go_id;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public long getGo_ctime() {
            return go_ctime;
        }

        public void setGo_ctime(long go_ctime) {
            this.go_ctime = go_ctime;
        }

        public int getGo_g_id() {
            return go_g_id;
        }

        public void setGo_g_id(int go_g_id) {
            this.go_g_id = go_g_id;
        }

        public String getGo_shipping_name() {
            return go_shipping_name;
        }

        public void setGo_shipping_name(String go_shipping_name) {
            this.go_shipping_name = go_shipping_name;
        }

        public String getGo_shipping_code() {
            return go_shipping_code;
        }

        public void setGo_shipping_code(String go_shipping_code) {
            this.go_shipping_code = go_shipping_code;
        }


        public int getGo_point() {
            return go_point;
        }

        public void setGo_point(int go_point) {
            this.go_point = go_point;
        }

        public double getGo_price() {
            return go_price;
        }

        public void setGo_price(double go_price) {
            this.go_price = go_price;
        }

        public String getGo_payinfo() {
            return go_payinfo;
        }

        public void setGo_payinfo(String go_payinfo) {
            this.go_payinfo = go_payinfo;
        }

        public String getGo_paytype() {
            return go_paytype;
        }

        public void setGo_paytype(String go_paytype) {
            this.go_paytype = go_paytype;
        }

        public String getGo_receive_phone() {
            return go_receive_phone;
        }

        public void setGo_receive_phone(String go_receive_phone) {
            this.go_receive_phone = go_receive_phone;
        }

        public String getGo_receive_name() {
            return go_receive_name;
        }

        public void setGo_receive_name(String go_receive_name) {
            this.go_receive_name = go_receive_name;
        }

        public String getGo_receive_address() {
            return go_receive_address;
        }

        public void setGo_receive_address(String go_receive_address) {
            this.go_receive_address = go_receive_address;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public String getG_pic() {
            return g_pic;
        }

        public void setG_pic(String g_pic) {
            this.g_pic = g_pic;
        }
    }
}
