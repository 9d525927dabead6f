/*
 * Wraps one page of an order listing: sum_page holds a page count and data_list the summary rows,
 * each a DataListBean with a subset of the order fields plus a pay status and a type code. Both
 * levels are plain mutable beans whose accessors store and return values unchanged, so an unset
 * list is null, not empty, and unset numbers are 0.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class InvoiceDataBean {
    /**
     * No rule ties sum_page to the size of data_list, so a page with 0 rows and sum_page 5 is
     * stored as is.
     */
    private int sum_page;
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
     * Static nested, so rows can be built without a wrapper instance. Field types differ from some
     * same-named fields in InvoiceBean: r_id is a String here and r_ctime a long, while
     * r_order_type is a String in both.
     */
    public static class DataListBean {
        private String r_id;
        private String r_title;
        /**
         * As a long, r_ctime can hold values above 2147483647, which InvoiceBean's int field
         * can't. Copying it there needs a narrowing cast, and that cast silently wraps large
         * values.
         */
        private long r_ctime;
        private int r_time_type;
        private int r_price;
        private int r_status;
        private int r_pay_status;
        private int r_worker_evaluate;
        private int r_user_evaluate;
        private int r_noe_price_status;
        /**
         * type is an int code with no constants or checks here, and an unset row reads as 0.
         */
        private int type;
        private String r_number;
        private String r_order_type;

        public String getR_order_type() {
            return r_order_type;
        }

        public void setR_order_type(String r_order_type) {
            this.r_order_type = r_order_type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getR_number() {
            return r_number;
        }

        public void setR_number(String r_number) {
            this.r_number = r_number;
        }

        public int getR_noe_price_status() {
            return r_noe_price_status;
        }

        public void setR_noe_price_status(int r_noe_price_status) {
            this.r_noe_price_status = r_noe_price_status;
        }

        public int getR_worker_evaluate() {
            return r_worker_evaluate;
        }

        public void setR_worker_evaluate(int r_worker_evaluate) {
            this.r_worker_evaluate = r_worker_evaluate;
        }

        public int getR_user_evaluate() {
            return r_user_evaluate;
        }

        public void setR_user_evaluate(int r_user_evaluate) {
            this.r_user_evaluate = r_user_evaluate;
        }

        public int getR_pay_status() {
            return r_pay_status;
        }

        public void setR_pay_status(int r_pay_status) {
            this.r_pay_status = r_pay_status;
        }

        public String getR_id() {
            return r_id;
        }

        public void setR_id(String r_id) {
            this.r_id = r_id;
        }

        public String getR_title() {
            return r_title;
        }

        public void setR_title(String r_title) {
            this.r_title = r_title;
        }

        public long getR_ctime() {
            return r_ctime;
        }

        public void setR_ctime(long r_ctime) {
            this.r_ctime = r_ctime;
        }

        public int getR_time_type() {
            return r_time_type;
        }

        public void setR_time_type(int r_time_type) {
            this.r_time_type = r_time_type;
        }

        public int getR_price() {
            return r_price;
        }

        public void setR_price(int r_price) {
            this.r_price = r_price;
        }

        public int getR_status() {
            return r_status;
        }

        public void setR_status(int r_status) {
            this.r_status = r_status;
        }
    }
}
