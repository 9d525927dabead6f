/*
 * Two-level data holder: a CircleNoticeBean carries a total count and a list of NoticeListBean
 * entries, and each entry is a flat record of int ids, text fields and a few counters. Both
 * classes implement Serializable, so a whole instance, list included, can go through Java
 * serialization as long as the list implementation itself is serializable. Neither class has a
 * constructor or any logic beyond plain accessors, so every field starts at 0, null or false until
 * a setter runs.
 */
package com.lordefen.tx.bean;

import java.io.Serializable;
import java.util.List;

public class CircleNoticeBean implements Serializable {
    /**
     * Set independently of notice_list, so nothing keeps it equal to the list size; read each
     * value as supplied.
     */
    private int sum_count;
    /**
     * Null until setNotice_list is called. The getter returns the same list object, so changes
     * made through it affect this bean.
     */
    private List<NoticeListBean> notice_list;

    public int getSum_count() {
        return sum_count;
    }

    public void setSum_count(int sum_count) {
        this.sum_count = sum_count;
    }

    public List<NoticeListBean> getNotice_list() {
        return notice_list;
    }

    public void setNotice_list(List<NoticeListBean> notice_list) {
        this.notice_list = notice_list;
    }

    /**
     * Static nested, so it can be created without an outer instance. It must stay Serializable for
     * the outer bean's list to serialize.
     */
    public static class NoticeListBean implements Serializable{
        private int u_id;
        private String u_name;
        private int fc_id;
        private int fr_fr_id;
        /**
         * An int here, while DataListBean in CircleReplyBean holds fr_ctime as a long.
         */
        private int fr_ctime;
        private int fc_u_id;
        private int fr_is_checked_fr_u_id;
        private int fr_id;
        private int fr_is_checked;
        private int fr_top_id;
        private String u_headimg;
        private String fc_info;
        private String fr_info;
        private int type;
        private int fr_status;
        private int fr_u_id;
        private String u_names;
        /**
         * u_count is kept apart from u_names, and nothing here ties the count to the contents of
         * that String.
         */
        private int u_count;
        private int fc_status;
        /**
         * Starts false on every new instance. Because the accessors are isShowDes and setShowDes,
         * bean-convention tools see the property as showDes, not isShowDes.
         */
        private boolean isShowDes = false;

        public int getFc_status() {
            return fc_status;
        }

        public void setFc_status(int fc_status) {
            this.fc_status = fc_status;
        }

        public boolean isShowDes() {
            return isShowDes;
        }

        public void setShowDes(boolean showDes) {
            isShowDes = showDes;
        }

        public String getU_names() {
            return u_names;
        }

        public void setU_names(String u_names) {
            this.u_names = u_names;
        }

        public int getU_count() {
            return u_count;
        }

        public void setU_count(int u_count) {
            this.u_count = u_count;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public int getFr_top_id() {
            return fr_top_id;
        }

        public void setFr_top_id(int fr_top_id) {
            this.fr_top_id = fr_top_id;
        }

        public String getU_headimg() {
            return u_headimg;
        }

        public void setU_headimg(String u_headimg) {
            this.u_headimg = u_headimg;
        }

        public String getFc_info() {
            return fc_info;
        }

        public void setFc_info(String fc_info) {
            this.fc_info = fc_info;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getFr_status() {
            return fr_status;
        }

        public void setFr_status(int fr_status) {
            this.fr_status = fr_status;
        }

        public int getFr_u_id() {
            return fr_u_id;
        }

        public void setFr_u_id(int fr_u_id) {
            this.fr_u_id = fr_u_id;
        }

        public String getFr_info() {
            return fr_info;
        }

        public void setFr_info(String fr_info) {
            this.fr_info = fr_info;
        }

        public int getFr_is_checked_fr_u_id() {
            return fr_is_checked_fr_u_id;
        }

        public void setFr_is_checked_fr_u_id(int fr_is_checked_fr_u_id) {
            this.fr_is_checked_fr_u_id = fr_is_checked_fr_u_id;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }


        public int getFc_id() {
            return fc_id;
        }

        public void setFc_id(int fc_id) {
            this.fc_id = fc_id;
        }

        public int getFr_fr_id() {
            return fr_fr_id;
        }

        public void setFr_fr_id(int fr_fr_id) {
            this.fr_fr_id = fr_fr_id;
        }

        public int getFr_ctime() {
            return fr_ctime;
        }

        public void setFr_ctime(int fr_ctime) {
            this.fr_ctime = fr_ctime;
        }

        /**
         * These accessors serve ctime, whose field is declared after the methods; Java allows a
         * field to be declared anywhere in the class body.
         */
        public int getCtime() {
            return ctime;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public int getFc_u_id() {
            return fc_u_id;
        }

        public void setFc_u_id(int fc_u_id) {
            this.fc_u_id = fc_u_id;
        }

        public int getFr_id() {
            return fr_id;
        }

        public void setFr_id(int fr_id) {
            this.fr_id = fr_id;
        }

        public int getFr_is_checked() {
            return fr_is_checked;
        }

        public void setFr_is_checked(int fr_is_checked) {
            this.fr_is_checked = fr_is_checked;
        }

        /**
         * The field behind getCtime and setCtime; like the other ints, it defaults to 0.
         */
        private int ctime;

    }
}
