/*
 * Holds one page of job-posting rows: sum_page gives a page count and data_list holds the rows.
 * Each row is a DataListBean carrying job, company and applicant values as strings, ints and boxed
 * doubles. Every member is a plain get and set pair with no checks or conversion, so each field
 * keeps exactly what was last set, or the Java default of 0 or null when it was never set.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class Job_RecruitDataBean {
    /**
     * A caller looping from page 1 to sum_page runs no iterations while this is still at its
     * default of 0.
     */
    private int sum_page;
    /**
     * Null until setData_list is called; there is no empty-list default, so readers must check for
     * null before iterating.
     */
    private List<DataListBean> data_list;

    public int getSum_page() {
        return sum_page;
    }

    public void setSum_page(int sum_page) {
        this.sum_page = sum_page;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the result
     * changes this bean.
     */
    public List<DataListBean> getData_list() {
        return data_list;
    }

    /**
     * Keeps the caller's list by reference, so later edits the caller makes to that list show up
     * here too.
     */
    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * Static nested class, so rows can be built without an outer instance. Some fields are
     * declared below their accessors; Java lets members use a field declared later in the class,
     * so this order has no effect.
     */
    public static class DataListBean {
        /**
         * Ids and status codes are primitive ints, so an unset value reads 0 and cannot be told
         * apart from a real 0.
         */
        private int qiye_job_id;
        private int u_id;
        private String j_name;
        /**
         * Salary is kept as text, so no arithmetic or range check happens on it here.
         */
        private String j_salary;
        private String j_treatment;
        private String j_duties;
        private String j_buyao;
        /**
         * ctime, invite_time and bm_time are all strings, so ordering them by time needs parsing,
         * because string order may not match time order.
         */
        private String ctime;
        private String q_name;
        private String q_logo;
        private String q_tel;
        private int qiye_job_bm_id;
        private String invite_time;
        /**
         * bm_status, j_status and q_status are three independent ints; setting one leaves the
         * other two unchanged.
         */
        private int bm_status;
        private String j_address;
        private String j_welfare_labels;
        private int j_status;
        /**
         * Held as a String, like j_distance further down; they are separate fields, and setting
         * one does not change the other.
         */
        private String j_juli;

        private int q_status;

        public int getQ_status() {
            return q_status;
        }

        public void setQ_status(int q_status) {
            this.q_status = q_status;
        }

        public String getQ_faren() {
            return q_faren;
        }

        public void setQ_faren(String q_faren) {
            this.q_faren = q_faren;
        }

        private String q_faren;

        public String getQ_zhizhao() {
            return q_zhizhao;
        }

        public void setQ_zhizhao(String q_zhizhao) {
            this.q_zhizhao = q_zhizhao;
        }

        private String q_zhizhao;

        public String getQ_desc() {
            return q_desc;
        }

        public void setQ_desc(String q_desc) {
            this.q_desc = q_desc;
        }

        private String q_desc;
        private String q_desc_logo;

        public String getJ_juli() {
            return j_juli;
        }

        public void setJ_juli(String j_juli) {
            this.j_juli = j_juli;
        }

        /**
         * Boxed Double rather than double, so a missing coordinate stays null; unboxing a null
         * getJ_lng() into a double throws NullPointerException.
         */
        private Double j_lng;
        private Double j_lat;

        public String getBm_jianjie() {
            return bm_jianjie;
        }

        public void setBm_jianjie(String bm_jianjie) {
            this.bm_jianjie = bm_jianjie;
        }

        private String bm_jianjie;//个人简介

        public String getBm_xueli() {
            return bm_xueli;
        }

        public void setBm_xueli(String bm_xueli) {
            this.bm_xueli = bm_xueli;
        }

        private String bm_xueli;//学历

        public String getBm_hunpei() {
            return bm_hunpei;
        }

        public void setBm_hunpei(String bm_hunpei) {
            this.bm_hunpei = bm_hunpei;
        }

        private String bm_hunpei;

        public String getBm_sfz_num() {
            return bm_sfz_num;
        }

        public void setBm_sfz_num(String bm_sfz_num) {
            this.bm_sfz_num = bm_sfz_num;
        }

        /**
         * Kept as a String, so leading zeros and any non-digit characters survive unchanged.
         */
        private String bm_sfz_num;

        public int getQiye_id() {
            return qiye_id;
        }

        public void setQiye_id(int qiye_id) {
            this.qiye_id = qiye_id;
        }

        /**
         * Separate from qiye_job_id and qiye_job_bm_id; each of the three ids has its own setter
         * and none is derived from another.
         */
        private int qiye_id;

        public String getBm_name() {
            return bm_name;
        }

        public void setBm_name(String bm_name) {
            this.bm_name = bm_name;
        }

        private String bm_name;

        public int getBm_age() {
            return bm_age;
        }

        public void setBm_age(int bm_age) {
            this.bm_age = bm_age;
        }

        /**
         * An int age defaults to 0, which is also what an unset age reads as; setBm_age checks no
         * lower or upper bound.
         */
        private int bm_age;

        public String getQ_tel() {
            return q_tel;
        }

        public void setQ_tel(String q_tel) {
            this.q_tel = q_tel;
        }

        public String getBm_address() {
            return bm_address;
        }

        public void setBm_address(String bm_address) {
            this.bm_address = bm_address;
        }

        private String bm_address;//投递者联系地址

        public String getQ_status_reason() {
            return q_status_reason;
        }

        public void setQ_status_reason(String q_status_reason) {
            this.q_status_reason = q_status_reason;
        }

        private String q_status_reason;

        public int getBm_status() {
            return bm_status;
        }

        public void setBm_status(int bm_status) {
            this.bm_status = bm_status;
        }

        public String getJ_distance() {
            return j_distance;
        }

        public void setJ_distance(String j_distance) {
            this.j_distance = j_distance;
        }

        private String j_distance;

        public String getJ_buyao() {
            return j_buyao;
        }

        public void setJ_buyao(String j_buyao) {
            this.j_buyao = j_buyao;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public String getJ_name() {
            return j_name;
        }

        public void setJ_name(String j_name) {
            this.j_name = j_name;
        }

        public String getJ_salary() {
            return j_salary;
        }

        public void setJ_salary(String j_salary) {
            this.j_salary = j_salary;
        }

        public String getJ_treatment() {
            return j_treatment;
        }

        public void setJ_treatment(String j_treatment) {
            this.j_treatment = j_treatment;
        }

        public String getJ_duties() {
            return j_duties;
        }

        public void setJ_duties(String j_duties) {
            this.j_duties = j_duties;
        }

        public String getInvite_time() {
            return invite_time;
        }

        public void setInvite_time(String invite_time) {
            this.invite_time = invite_time;
        }

        public int getQiye_job_id() {
            return qiye_job_id;
        }

        public void setQiye_job_id(int qiye_job_id) {
            this.qiye_job_id = qiye_job_id;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getQ_name() {
            return q_name;
        }

        public void setQ_name(String q_name) {
            this.q_name = q_name;
        }

        public String getQ_logo() {
            return q_logo;
        }

        public void setQ_logo(String q_logo) {
            this.q_logo = q_logo;
        }

        public int getQiye_job_bm_id() {
            return qiye_job_bm_id;
        }

        public void setQiye_job_bm_id(int qiye_job_bm_id) {
            this.qiye_job_bm_id = qiye_job_bm_id;
        }

        public String getQ_desc_logo() {
            return q_desc_logo;
        }

        public void setQ_desc_logo(String q_desc_logo) {
            this.q_desc_logo = q_desc_logo;
        }

        public String getBm_tel() {
            return bm_tel;
        }

        public void setBm_tel(String bm_tel) {
            this.bm_tel = bm_tel;
        }

        private String bm_tel;//投递者手机号

        public String getBm_time() {
            return bm_time;
        }

        public void setBm_time(String bm_time) {
            this.bm_time = bm_time;
        }

        private String bm_time;//投递时间

        public String getJ_address() {
            return j_address;
        }

        public void setJ_address(String j_address) {
            this.j_address = j_address;
        }

        public String getBm_head_pic() {
            return bm_head_pic;
        }

        public void setBm_head_pic(String bm_head_pic) {
            this.bm_head_pic = bm_head_pic;
        }

        private String bm_head_pic;

        public String getBm_sex() {
            return bm_sex;
        }

        public void setBm_sex(String bm_sex) {
            this.bm_sex = bm_sex;
        }

        private String bm_sex;

        /**
         * Returns the boxed value; comparing two coordinates with == checks object identity, so a
         * value comparison needs equals or unboxing.
         */
        public Double getJ_lng() {
            return j_lng;
        }

        public void setJ_lng(Double j_lng) {
            this.j_lng = j_lng;
        }

        public Double getJ_lat() {
            return j_lat;
        }

        public void setJ_lat(Double j_lat) {
            this.j_lat = j_lat;
        }

        public int getJ_status() {
            return j_status;
        }

        public void setJ_status(int j_status) {
            this.j_status = j_status;
        }

        /**
         * Returns the labels as one string exactly as set; splitting them into separate labels is
         * left to callers.
         */
        public String getJ_welfare_labels() {
            return j_welfare_labels;
        }

        public void setJ_welfare_labels(String j_welfare_labels) {
            this.j_welfare_labels = j_welfare_labels;
        }
    }
}
