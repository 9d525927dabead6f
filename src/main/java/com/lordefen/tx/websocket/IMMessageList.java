/*
 * Holds one message-list payload: a count, two notice summaries and a list of friend rows. Every
 * nested bean also implements Serializable. Java serialization of the outer object fails with
 * NotSerializableException on any field value that does not. The classes only store and return
 * values.
 */
package com.lordefen.tx.websocket;

import java.io.Serializable;
import java.util.List;

public class IMMessageList implements Serializable {


    /**
     * This sum_count is separate from the sum_count on each FriendListBean, and nothing here adds
     * those up.
     */
    private int sum_count;
    private NoticeBean notice;
    /**
     * Stays null until set, so callers that iterate it need their own null check.
     */
    private List<FriendListBean> friend_list;
    /**
     * send_notice and notice are independent objects, and either is null when not set.
     */
    private SendNoticeBean send_notice;

    public SendNoticeBean getSend_notice() {
        return send_notice;
    }

    public void setSend_notice(SendNoticeBean send_notice) {
        this.send_notice = send_notice;
    }

    public int getSum_count() {
        return sum_count;
    }

    public void setSum_count(int sum_count) {
        this.sum_count = sum_count;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show in this object.
     */
    public List<FriendListBean> getFriend_list() {
        return friend_list;
    }

    public void setFriend_list(List<FriendListBean> friend_list) {
        this.friend_list = friend_list;
    }

    /**
     * Shaped like NoticeBean, except that time_format is a long here and an int there.
     */
    public static class SendNoticeBean implements Serializable{

        private String title;
        /**
         * Stored as a long, so values past the int range fit here but not in
         * NoticeBean.time_format.
         */
        private long time_format;
        private int count;
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public long getTime_format() {
            return time_format;
        }

        public void setTime_format(long time_format) {
            this.time_format = time_format;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }

    public static class NoticeBean implements Serializable {


        private String title;

        private int count;

        /**
         * An int, so a value past the int range cannot be stored here.
         */
        private int time_format;
        public int getTime_format() {
            return time_format;
        }

        public void setTime_format(int time_format) {
            this.time_format = time_format;
        }




        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    //用户列表
    public static class FriendListBean implements Serializable {
        /**
         * The lf_one_ and lf_two_ prefixes each hold the same three attributes (id, status, open),
         * and the two relation ids sit beside them.
         */
        private int lf_id;
        private int lf_relation_r_id;
        private int lf_relation_direct_id;
        private int lf_two_status;
        private int lf_two_open;
        private int sum_count;
        private String u_name;
        private int lf_status;
        /**
         * fs_id and lf_last_time are set to 0 explicitly, the same value Java gives unset fields.
         */
        private int fs_id=0;
        private int lf_one_status;
        private int lf_one_open;
        private long lf_last_time = 0;
        private String from_username;
        private String from_headimg;
        private int lf_one_id;
        private int lf_two_id;
        /**
         * u_id and u_name sit beside from_username and from_headimg. The class stores all four
         * independently and does not keep them in step.
         */
        private int u_id;
        private String last_message;
        /**
         * last_ctime is an int while lf_last_time is a long. They are separate fields, and neither
         * is derived from the other.
         */
        private int last_ctime;

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public int getFs_id() {
            return fs_id;
        }

        public void setFs_id(int fs_id) {
            this.fs_id = fs_id;
        }

        public int getLf_id() {
            return lf_id;
        }

        public void setLf_id(int lf_id) {
            this.lf_id = lf_id;
        }

        public int getLf_status() {
            return lf_status;
        }

        public void setLf_status(int lf_status) {
            this.lf_status = lf_status;
        }

        public long getLf_last_time() {
            return lf_last_time;
        }

        public void setLf_last_time(long lf_last_time) {
            this.lf_last_time = lf_last_time;
        }

        public String getFrom_username() {
            return from_username;
        }

        public void setFrom_username(String from_username) {
            this.from_username = from_username;
        }

        public int getLf_two_open() {
            return lf_two_open;
        }

        public void setLf_two_open(int lf_two_open) {
            this.lf_two_open = lf_two_open;
        }

        public int getSum_count() {
            return sum_count;
        }

        public void setSum_count(int sum_count) {
            this.sum_count = sum_count;
        }

        public int getLf_two_id() {
            return lf_two_id;
        }

        public void setLf_two_id(int lf_two_id) {
            this.lf_two_id = lf_two_id;
        }

        public String getLast_message() {
            return last_message;
        }

        public void setLast_message(String last_message) {
            this.last_message = last_message;
        }

        public int getLf_two_status() {
            return lf_two_status;
        }

        public void setLf_two_status(int lf_two_status) {
            this.lf_two_status = lf_two_status;
        }

        public int getLast_ctime() {
            return last_ctime;
        }

        public void setLast_ctime(int last_ctime) {
            this.last_ctime = last_ctime;
        }



        public int getLf_one_status() {
            return lf_one_status;
        }

        public void setLf_one_status(int lf_one_status) {
            this.lf_one_status = lf_one_status;
        }

        public int getLf_one_open() {
            return lf_one_open;
        }

        public void setLf_one_open(int lf_one_open) {
            this.lf_one_open = lf_one_open;
        }



        public int getLf_one_id() {
            return lf_one_id;
        }

        public void setLf_one_id(int lf_one_id) {
            this.lf_one_id = lf_one_id;
        }


        public int getLf_relation_direct_id() {
            return lf_relation_direct_id;
        }

        public void setLf_relation_direct_id(int lf_relation_direct_id) {
            this.lf_relation_direct_id = lf_relation_direct_id;
        }

        public int getLf_relation_r_id() {
            return lf_relation_r_id;
        }

        public void setLf_relation_r_id(int lf_relation_r_id) {
            this.lf_relation_r_id = lf_relation_r_id;
        }

        public String getFrom_headimg() {
            return from_headimg;
        }

        public void setFrom_headimg(String from_headimg) {
            this.from_headimg = from_headimg;
        }


    }
}
