/*
 * Groups five NoticeBean slots (system, order, friend, nearby and goods), each read and replaced
 * as a whole through its own getter and setter. A slot stays null until it is set, so callers must
 * check it before reading its count or title.
 */
package com.lordefen.tx.bean;

public class MessageAmountBean {
    private NoticeBean system_notice;
    private NoticeBean order_notice;
    private NoticeBean friend_notice;
    private NoticeBean nearby_notice;
    private NoticeBean goods_notice;

    public NoticeBean getSystem_notice() {
        return system_notice;
    }

    public void setSystem_notice(NoticeBean system_notice) {
        this.system_notice = system_notice;
    }

    public NoticeBean getOrder_notice() {
        return order_notice;
    }

    public void setOrder_notice(NoticeBean order_notice) {
        this.order_notice = order_notice;
    }

    public NoticeBean getFriend_notice() {
        return friend_notice;
    }

    public void setFriend_notice(NoticeBean friend_notice) {
        this.friend_notice = friend_notice;
    }

    public NoticeBean getNearby_notice() {
        return nearby_notice;
    }

    public void setNearby_notice(NoticeBean nearby_notice) {
        this.nearby_notice = nearby_notice;
    }

    public NoticeBean getGoods_notice() {
        return goods_notice;
    }

    public void setGoods_notice(NoticeBean goods_notice) {
        this.goods_notice = goods_notice;
    }

    /**
     * Static nested class, so an instance can be created without an outer MessageAmountBean; each
     * one holds an int count, a title string and an int time_format.
     */
    public static class NoticeBean {
        private int count;
        private String title;
        /**
         * time_format is stored as an int and defaults to 0; what its values mean is not defined
         * in this class.
         */
        private int time_format;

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

        public int getTime_format() {
            return time_format;
        }

        public void setTime_format(int time_format) {
            this.time_format = time_format;
        }
    }
}
