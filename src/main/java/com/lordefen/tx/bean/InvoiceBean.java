/*
 * Describes a single order in full as a mutable bean: who placed it and who took it, where and
 * when it is to be done, its price and status codes, cancellation and rating details, and a nested
 * list of rating records. Every field has a plain getter and setter that store and return the
 * value unchanged, with no validation or defaulting, so object fields start as null and numeric
 * fields as 0 or 0.0. The list fields keep the caller's reference, so changes made through a
 * returned list show up in this object too.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class InvoiceBean {
    /**
     * The setter stores the given list itself, not a copy, so a caller that later mutates it
     * changes what getR_w_receive_order_info returns. Its elements are strings, while
     * InvoiceNowBean keeps a like-named list of integers, so code moving data between the two
     * beans must convert each element.
     */
    private List<String> r_w_receive_order_info;
    private String r_video;
    /**
     * appointment_day and r_appointment_day are two separate int fields with their own accessors,
     * and setting one never updates the other.
     */
    private int appointment_day;
    private int r_appointment_day;
    private int r_appointment_time;
    private int r_cancel_who;
    /**
     * r_ctime is an int here, so it tops out at 2147483647, while InvoiceDataBean.DataListBean
     * holds the same-named value as a long.
     */
    private int r_ctime;
    /**
     * r_id is an int here but a String in InvoiceDataBean.DataListBean, so passing an id between
     * the two beans needs a conversion such as Integer.parseInt, which throws
     * NumberFormatException on non-numeric text.
     */
    private int r_id;
    /**
     * Status and evaluation fields are primitive ints, so an unset field reads as 0 and can't be
     * told apart from a real 0.
     */
    private int r_price_status;
    private int r_status;
    private int r_time_type;
    private int r_user_evaluate;
    private int r_worker_evaluate;
    private int u_id;
    private int worker_id;
    /**
     * r_noe_price and r_noe_price_status are kept apart from r_price and r_price_status, and
     * nothing here links or recomputes them.
     */
    private int r_noe_price;
    private int r_noe_price_status;
    /**
     * Prices are ints, so a fractional amount has to be scaled or rounded before it reaches the
     * setter.
     */
    private int r_price;
    /**
     * Coordinates are doubles that default to 0.0, which is itself a valid latitude and longitude,
     * so an unset location reads as a real point.
     */
    private double r_lat;
    private double r_lng;
    private String date_format;
    /**
     * distance is kept as text and is not computed from r_lat and r_lng; whatever sets it decides
     * its units and format.
     */
    private String distance;
    private String lf_id;
    private String r_address;
    private String r_cancel_reason;
    private String r_city;
    private String r_content;
    private String r_district;
    private String r_location_address;
    private String r_number;
    private String r_phone;
    private String r_pic;
    private String r_province;
    private String r_title;
    /**
     * r_order_type is a String here but an int in InvoiceNowBean.
     */
    private String r_order_type;
    private String u_headimg;
    private String u_mobile;
    private String u_name;
    private String w_headimg;
    private String w_mobile;
    private String w_real_name;
    /**
     * date_format and time_format are plain strings stored as given, and nothing in this class
     * derives them from r_ctime or the appointment fields.
     */
    private String time_format;

    public String getR_video() {
        return r_video;
    }

    public void setR_video(String r_video) {
        this.r_video = r_video;
    }

    public List<String> getR_w_receive_order_info() {
        return r_w_receive_order_info;
    }

    public void setR_w_receive_order_info(List<String> r_w_receive_order_info) {
        this.r_w_receive_order_info = r_w_receive_order_info;
    }

    public String getR_order_type() {
        return r_order_type;
    }

    public void setR_order_type(String r_order_type) {
        this.r_order_type = r_order_type;
    }

    public int getR_noe_price() {
        return r_noe_price;
    }

    public void setR_noe_price(int r_noe_price) {
        this.r_noe_price = r_noe_price;
    }

    public int getR_noe_price_status() {
        return r_noe_price_status;
    }

    public void setR_noe_price_status(int r_noe_price_status) {
        this.r_noe_price_status = r_noe_price_status;
    }

    public String getR_number() {
        return r_number;
    }

    public void setR_number(String r_number) {
        this.r_number = r_number;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getU_mobile() {
        return u_mobile;
    }

    public void setU_mobile(String u_mobile) {
        this.u_mobile = u_mobile;
    }

    public int getR_id() {
        return r_id;
    }

    public void setR_id(int r_id) {
        this.r_id = r_id;
    }

    public int getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(int worker_id) {
        this.worker_id = worker_id;
    }

    public int getR_ctime() {
        return r_ctime;
    }

    public void setR_ctime(int r_ctime) {
        this.r_ctime = r_ctime;
    }

    public int getR_price() {
        return r_price;
    }

    public void setR_price(int r_price) {
        this.r_price = r_price;
    }

    public int getR_time_type() {
        return r_time_type;
    }

    public void setR_time_type(int r_time_type) {
        this.r_time_type = r_time_type;
    }

    public int getAppointment_day() {
        return appointment_day;
    }

    public void setAppointment_day(int appointment_day) {
        this.appointment_day = appointment_day;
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

    public double getR_lng() {
        return r_lng;
    }

    public void setR_lng(double r_lng) {
        this.r_lng = r_lng;
    }

    public double getR_lat() {
        return r_lat;
    }

    public void setR_lat(double r_lat) {
        this.r_lat = r_lat;
    }

    public String getR_address() {
        return r_address;
    }

    public void setR_address(String r_address) {
        this.r_address = r_address;
    }

    public String getR_content() {
        return r_content;
    }

    public void setR_content(String r_content) {
        this.r_content = r_content;
    }

    public String getR_pic() {
        return r_pic;
    }

    public void setR_pic(String r_pic) {
        this.r_pic = r_pic;
    }

    public int getR_status() {
        return r_status;
    }

    public void setR_status(int r_status) {
        this.r_status = r_status;
    }

    public int getR_price_status() {
        return r_price_status;
    }

    public void setR_price_status(int r_price_status) {
        this.r_price_status = r_price_status;
    }

    public String getR_title() {
        return r_title;
    }

    public void setR_title(String r_title) {
        this.r_title = r_title;
    }

    public String getR_phone() {
        return r_phone;
    }

    public void setR_phone(String r_phone) {
        this.r_phone = r_phone;
    }

    public String getR_city() {
        return r_city;
    }

    public void setR_city(String r_city) {
        this.r_city = r_city;
    }

    public String getR_province() {
        return r_province;
    }

    public void setR_province(String r_province) {
        this.r_province = r_province;
    }

    public String getR_district() {
        return r_district;
    }

    public void setR_district(String r_district) {
        this.r_district = r_district;
    }

    public String getR_location_address() {
        return r_location_address;
    }

    public void setR_location_address(String r_location_address) {
        this.r_location_address = r_location_address;
    }

    public String getR_cancel_reason() {
        return r_cancel_reason;
    }

    public void setR_cancel_reason(String r_cancel_reason) {
        this.r_cancel_reason = r_cancel_reason;
    }

    public int getR_cancel_who() {
        return r_cancel_who;
    }

    public void setR_cancel_who(int r_cancel_who) {
        this.r_cancel_who = r_cancel_who;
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

    public String getW_headimg() {
        return w_headimg;
    }

    public void setW_headimg(String w_headimg) {
        this.w_headimg = w_headimg;
    }

    public String getW_mobile() {
        return w_mobile;
    }

    public void setW_mobile(String w_mobile) {
        this.w_mobile = w_mobile;
    }

    public String getW_real_name() {
        return w_real_name;
    }

    public void setW_real_name(String w_real_name) {
        this.w_real_name = w_real_name;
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

    public String getLf_id() {
        return lf_id;
    }

    public void setLf_id(String lf_id) {
        this.lf_id = lf_id;
    }

    /**
     * Returns the stored list itself, or null if setEvaluate was never called, so callers must
     * check for null before iterating.
     */
    public List<EvaluateBean> getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(List<EvaluateBean> evaluate) {
        this.evaluate = evaluate;
    }

    /**
     * The field is declared after its accessors, which Java allows, so its position has no effect.
     */
    private List<EvaluateBean> evaluate;


    /**
     * Static nested, so a rating record can be created with new InvoiceBean.EvaluateBean() without
     * an enclosing InvoiceBean. Each record carries its own r_id alongside re_id, and nothing
     * checks that it matches the r_id of the order whose list holds it.
     */
    public static class EvaluateBean {
        private int re_id;
        private int r_id;
        private String re_type; // 评价类型
        /**
         * The star-level fields are ints with no range check, so any value, including 0 or a
         * negative, is stored as given. re_star_level is separate from the three sub-ratings and
         * is not computed from them.
         */
        private int re_star_level_quality;// 质量评级
        private String re_content;// 评价内容
        /**
         * re_ctime is an int, like r_ctime on the enclosing order.
         */
        private int re_ctime;// 评价时间
        /**
         * re_pics is one String rather than a list, so splitting it into several items is left to
         * the code that reads it.
         */
        private String re_pics;// 评价图片/视频
        private int re_star_level_attitude;// 服务态度
        private int re_star_level_technology;// 专业技能
        private int re_star_level;

        public int getRe_id() {
            return re_id;
        }

        public void setRe_id(int re_id) {
            this.re_id = re_id;
        }

        public int getR_id() {
            return r_id;
        }

        public void setR_id(int r_id) {
            this.r_id = r_id;
        }

        public String getRe_type() {
            return re_type;
        }

        public void setRe_type(String re_type) {
            this.re_type = re_type;
        }

        public int getRe_star_level_quality() {
            return re_star_level_quality;
        }

        public void setRe_star_level_quality(int re_star_level_quality) {
            this.re_star_level_quality = re_star_level_quality;
        }

        public String getRe_content() {
            return re_content;
        }

        public void setRe_content(String re_content) {
            this.re_content = re_content;
        }

        public int getRe_ctime() {
            return re_ctime;
        }

        public void setRe_ctime(int re_ctime) {
            this.re_ctime = re_ctime;
        }

        public String getRe_pics() {
            return re_pics;
        }

        public void setRe_pics(String re_pics) {
            this.re_pics = re_pics;
        }

        public int getRe_star_level_attitude() {
            return re_star_level_attitude;
        }

        public void setRe_star_level_attitude(int re_star_level_attitude) {
            this.re_star_level_attitude = re_star_level_attitude;
        }

        public int getRe_star_level_technology() {
            return re_star_level_technology;
        }

        public void setRe_star_level_technology(int re_star_level_technology) {
            this.re_star_level_technology = re_star_level_technology;
        }

        public int getRe_star_level() {
            return re_star_level;
        }

        public void setRe_star_level(int re_star_level) {
            this.re_star_level = re_star_level;
        }
    }

}
