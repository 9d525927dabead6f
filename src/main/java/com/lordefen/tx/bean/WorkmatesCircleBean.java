/*
 * Describes one page of a listing: a page total, a separate count and a list of nested entry
 * records. Each entry is a mutable holder with one getter and one setter per field, plus a boolean
 * selection flag that code can flip without touching the other data. No method derives or
 * validates anything. Fields start at their Java defaults; is_friend, subscribe and the selection
 * flag are set explicitly to 0, 0 and false, the same values the defaults would give.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class WorkmatesCircleBean {

    private int sum_page;

    public int getSum_page() {
        return sum_page;
    }

    public void setSum_page(int sum_page) {
        this.sum_page = sum_page;
    }

    /**
     * count and sum_page are independent ints that both start at 0. Nothing here relates either
     * one to the size of data_list, which stays null until set.
     */
    private int count;
    private List<DataListBean> data_list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public static class DataListBean {
        /**
         * Under JavaBeans naming, the accessors isSelect() and setSelect() expose this field as a
         * property called select, not isSelect. It starts false and no other field depends on it.
         */
        private boolean isSelect = false;
        private int u_id;
        private int is_like;
        private int type;
        private String fc_info;
        /**
         * fc_imgs and fc_imgs_arr are separate fields. Setting the string does not fill the list,
         * or the reverse, so code that changes one must also set the other itself if both are
         * read.
         */
        private String fc_imgs;
        /**
         * Stored as a long, unlike fc_utime, which is an int and cannot hold values above
         * 2147483647.
         */
        private long fc_ctime;
        private int fc_id;
        private int fc_like;
        private int fc_reply;
        private String fc_lng;
        private String fc_lat;
        private int fc_status;
        private String u_name;
        private String u_headimg;
        private String fc_city;
        private List<String> fc_imgs_arr;
        private int fc_utime;
        /**
         * A list of strings here, whereas WorkmatesDetailsBean declares select_city_name as a
         * single String, so the same name has a different type when data moves between them.
         */
        private List<String> select_city_name;
        /**
         * video and fc_video are two distinct fields, and getVideo and getFc_video each read only
         * their own. A value set through one accessor is not visible through the other.
         */
        private String video;
        private int click;
        private String level_name;

        public String getFc_video() {
            return fc_video;
        }

        public void setFc_video(String fc_video) {
            this.fc_video = fc_video;
        }

        private String fc_video;
        private int fc_number;

        public int getFc_video_state() {
            return fc_video_state;
        }

        public void setFc_video_state(int fc_video_state) {
            this.fc_video_state = fc_video_state;
        }

        /**
         * An int here, while WorkmatesDetailsBean keeps fc_video_state as a String, so copying
         * between the two needs an explicit conversion.
         */
        private int fc_video_state;
        /**
         * Both explicit initialisers set the same 0 an int field would get anyway, so the starting
         * state is the same as for an uninitialised int.
         */
        private int is_friend = 0;
        private int subscribe = 0;

        public List<String> getSelect_city_name() {
            return select_city_name;
        }

        public void setSelect_city_name(List<String> select_city_name) {
            this.select_city_name = select_city_name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }


        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getFc_id() {
            return fc_id;
        }

        public void setFc_id(int fc_id) {
            this.fc_id = fc_id;
        }

        public String getFc_info() {
            return fc_info;
        }

        public void setFc_info(String fc_info) {
            this.fc_info = fc_info;
        }

        public String getFc_imgs() {
            return fc_imgs;
        }

        public void setFc_imgs(String fc_imgs) {
            this.fc_imgs = fc_imgs;
        }

        public long getFc_ctime() {
            return fc_ctime;
        }

        public void setFc_ctime(long fc_ctime) {
            this.fc_ctime = fc_ctime;
        }

        public int getFc_utime() {
            return fc_utime;
        }

        public void setFc_utime(int fc_utime) {
            this.fc_utime = fc_utime;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public int getFc_like() {
            return fc_like;
        }

        public void setFc_like(int fc_like) {
            this.fc_like = fc_like;
        }

        public int getFc_reply() {
            return fc_reply;
        }

        public void setFc_reply(int fc_reply) {
            this.fc_reply = fc_reply;
        }

        public String getFc_city() {
            return fc_city;
        }

        public void setFc_city(String fc_city) {
            this.fc_city = fc_city;
        }

        public String getFc_lng() {
            return fc_lng;
        }

        public void setFc_lng(String fc_lng) {
            this.fc_lng = fc_lng;
        }

        public String getFc_lat() {
            return fc_lat;
        }

        public void setFc_lat(String fc_lat) {
            this.fc_lat = fc_lat;
        }

        public int getFc_status() {
            return fc_status;
        }

        public void setFc_status(int fc_status) {
            this.fc_status = fc_status;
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

        public List<String> getFc_imgs_arr() {
            return fc_imgs_arr;
        }

        public void setFc_imgs_arr(List<String> fc_imgs_arr) {
            this.fc_imgs_arr = fc_imgs_arr;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public int getClick() {
            return click;
        }

        public void setClick(int click) {
            this.click = click;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public int getFc_number() {
            return fc_number;
        }

        public void setFc_number(int fc_number) {
            this.fc_number = fc_number;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public void setIs_friend(int is_friend) {
            this.is_friend = is_friend;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(int subscribe) {
            this.subscribe = subscribe;
        }
    }
}
