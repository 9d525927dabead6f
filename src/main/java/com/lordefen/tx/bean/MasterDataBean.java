/*
 * Holds one page of records shaped like the sample above: sum_page plus a data_list of
 * DataListBean rows. Each row mixes ints for ids, status and appointment values, a long for
 * r_ctime, and strings for coordinates, preformatted date and time text, and a distance that
 * already carries its unit in the sample. Nothing here formats or converts anything; the formatted
 * strings arrive ready-made and are returned as stored.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class MasterDataBean {
    /**
     * data_list : [{"r_id":8,"r_time_type":1,"r_appointment_day":0,"r_appointment_time":0,"r_status":4,"r_title":"衣服烧了","r_lng":"110.00","r_lat":"29.90","r_ctime":1541988072,"date_format":"2018年11月10日","time_format":"11:14","distance":"133千米"}]
     * sum_page : 3
     */

    private int sum_page;
    /**
     * Null until set; getData_list hands back this same list, not a copy.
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
        /**
         * r_id : 8
         * r_time_type : 1
         * r_appointment_day : 0
         * r_appointment_time : 0
         * r_status : 4
         * r_title : 衣服烧了
         * r_lng : 110.00
         * r_lat : 29.90
         * r_ctime : 1541988072
         * date_format : 2018年11月10日
         * time_format : 11:14
         * distance : 133千米
         */

        private int r_id;
        /**
         * r_time_type, r_appointment_day and r_appointment_time are ints; the sample gives 1, 0
         * and 0, and a 0 from the data looks the same as an unset field.
         */
        private int r_time_type;
        private int r_appointment_day;
        private int r_appointment_time;
        private int r_status;
        private String r_title;
        /**
         * Coordinates are strings such as "110.00", so trailing zeros are kept and any numeric use
         * needs parsing.
         */
        private String r_lng;
        private String r_lat;
        /**
         * A long rather than an int, so values beyond 2,147,483,647 fit without overflow; the
         * sample's r_ctime is below that limit.
         */
        private long r_ctime;
        private String date_format;
        private String time_format;
        /**
         * Distance is display text; the sample includes a unit suffix, so it cannot be parsed as a
         * number directly.
         */
        private String distance;
        /**
         * The fields from here down are not in the sample; they read 0 or null when never set.
         */
        private int r_noe_price_status;
        private String r_order_type;
        private String r_number;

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

        public String getR_order_type() {
            return r_order_type;
        }

        public void setR_order_type(String r_order_type) {
            this.r_order_type = r_order_type;
        }

        public int getR_id() {
            return r_id;
        }

        public void setR_id(int r_id) {
            this.r_id = r_id;
        }

        public int getR_time_type() {
            return r_time_type;
        }

        public void setR_time_type(int r_time_type) {
            this.r_time_type = r_time_type;
        }

        public int getR_appointment_day() {
            return r_appointment_day;
        }

        public void setR_appointment_day(int r_appointment_day) {
            this.r_appointment_day = r_appointment_day;
        }

        public int getR_appointment_time() {
            return r_appointment_time;
        }

        public void setR_appointment_time(int r_appointment_time) {
            this.r_appointment_time = r_appointment_time;
        }

        public int getR_status() {
            return r_status;
        }

        public void setR_status(int r_status) {
            this.r_status = r_status;
        }

        public String getR_title() {
            return r_title;
        }

        public void setR_title(String r_title) {
            this.r_title = r_title;
        }

        public String getR_lng() {
            return r_lng;
        }

        public void setR_lng(String r_lng) {
            this.r_lng = r_lng;
        }

        public String getR_lat() {
            return r_lat;
        }

        public void setR_lat(String r_lat) {
            this.r_lat = r_lat;
        }

        public long getR_ctime() {
            return r_ctime;
        }

        public void setR_ctime(long r_ctime) {
            this.r_ctime = r_ctime;
        }

        public String getDate_format() {
            return date_format;
        }

        public void setDate_format(String date_format) {
            this.date_format = date_format;
        }

        public String getTime_format() {
            return time_format;
        }

        public void setTime_format(String time_format) {
            this.time_format = time_format;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * Declared apart from the other fields but, like them, a plain int; no set of allowed
         * values is checked here.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
