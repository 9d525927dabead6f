/*
 * Models a paged list of posts, each post carrying its own list of replies. The outer object holds
 * sum_page and the posts; each DataListBean holds ids, text, lng/lat/city strings, counters, and
 * int time and status values, plus fr_list of FrListBean replies that repeat the post's fc_id.
 * Reading runs from outer to inner: getData_list(), then getFr_list() on each post. Any of these
 * lists is null when never set, so a walk through the tree has to test each level.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class WorkCommentBean {

    /**
     * Stored separately from data_list, so nothing keeps it in step with data_list.size().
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
     * As a static nested class it is created without an outer WorkCommentBean. It is also a
     * different type from SystemMessageBean.DataListBean despite the same simple name, so imports
     * must name the right one.
     */
    public static class DataListBean {
        private int fc_id;
        private int u_id;
        private String fc_info;
        private String fc_imgs;
        private int fc_reply;
        /**
         * Longitude and latitude are held as Strings, so any numeric use must parse them first and
         * handle null or non-numeric text.
         */
        private String fc_lng;
        private String fc_lat;
        private String fc_city;
        /**
         * Time and status values here are int, unlike the long n_ctime in SystemMessageBean, so a
         * value above Integer.MAX_VALUE (2147483647) cannot be held.
         */
        private int fc_ctime;
        private int fc_status;
        private int fc_utime;
        private int fc_like;
        /**
         * Replies nested under this post; the list is kept by reference and is null until set.
         */
        private List<FrListBean> fr_list;

        public int getFc_like() {
            return fc_like;
        }

        public void setFc_like(int fc_like) {
            this.fc_like = fc_like;
        }

        public int getFc_status() {
            return fc_status;
        }

        public void setFc_status(int fc_status) {
            this.fc_status = fc_status;
        }

        public int getFc_utime() {
            return fc_utime;
        }

        public void setFc_utime(int fc_utime) {
            this.fc_utime = fc_utime;
        }

        public String getFc_imgs() {
            return fc_imgs;
        }

        public void setFc_imgs(String fc_imgs) {
            this.fc_imgs = fc_imgs;
        }

        public String getFc_info() {
            return fc_info;
        }

        public void setFc_info(String fc_info) {
            this.fc_info = fc_info;
        }

        public int getFc_ctime() {
            return fc_ctime;
        }

        public void setFc_ctime(int fc_ctime) {
            this.fc_ctime = fc_ctime;
        }

        public String getFc_lng() {
            return fc_lng;
        }

        public void setFc_lng(String fc_lng) {
            this.fc_lng = fc_lng;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public String getFc_lat() {
            return fc_lat;
        }

        public void setFc_lat(String fc_lat) {
            this.fc_lat = fc_lat;
        }

        public int getFc_id() {
            return fc_id;
        }

        public void setFc_id(int fc_id) {
            this.fc_id = fc_id;
        }

        public String getFc_city() {
            return fc_city;
        }

        public void setFc_city(String fc_city) {
            this.fc_city = fc_city;
        }

        public int getFc_reply() {
            return fc_reply;
        }

        public void setFc_reply(int fc_reply) {
            this.fc_reply = fc_reply;
        }

        public List<FrListBean> getFr_list() {
            return fr_list;
        }

        public void setFr_list(List<FrListBean> fr_list) {
            this.fr_list = fr_list;
        }

        /**
         * Each reply repeats fc_id, the id field of its post, so a reply can be matched to its
         * post by comparing getFc_id() on both.
         */
        public static class FrListBean {
            private int fr_id;
            private int fc_id;
            private int fr_u_id;
            private String fr_info;
            private int fr_top_id;
            /**
             * u_id and fr_u_id are both plain ints that default to 0, so an unset one reads as 0
             * rather than null.
             */
            private int u_id;
            private int fr_fr_id;
            private int fr_ctime;
            private int fr_status;

            public String getFr_info() {
                return fr_info;
            }

            public void setFr_info(String fr_info) {
                this.fr_info = fr_info;
            }

            public int getU_id() {
                return u_id;
            }

            public void setU_id(int u_id) {
                this.u_id = u_id;
            }

            public int getFr_top_id() {
                return fr_top_id;
            }

            public void setFr_top_id(int fr_top_id) {
                this.fr_top_id = fr_top_id;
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

            public int getFr_id() {
                return fr_id;
            }

            public void setFr_id(int fr_id) {
                this.fr_id = fr_id;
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
        }
    }
}
