/*
 * Groups one ManuLogoBean with a list of BannerListBean entries and exposes both through getters
 * and setters. Both nested classes are static data holders with no logic, so values come back
 * exactly as last stored. Anything left unset reads null or 0.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class ShopBanner
{

    /**
     * A single object, not a list. It stays null until setManu_logo runs, so reading its fields
     * needs a null check on it first.
     */
    private ManuLogoBean manu_logo;
    /**
     * The getter returns this same list reference, so changes made through the getter alter the
     * bean.
     */
    private List<BannerListBean> banner_list;

    public ManuLogoBean getManu_logo()
    {
        return manu_logo;
    }

    public void setManu_logo(ManuLogoBean manu_logo)
    {
        this.manu_logo = manu_logo;
    }

    public List<BannerListBean> getBanner_list()
    {
        return banner_list;
    }

    public void setBanner_list(List<BannerListBean> banner_list)
    {
        this.banner_list = banner_list;
    }

    /**
     * Its four fields are independent strings, and setting one leaves the others null until they
     * are set too.
     */
    public static class ManuLogoBean
    {

        private String quan;
        private String station;
        private String goods;
        private String intermediary;

        public String getQuan()
        {
            return quan;
        }

        public void setQuan(String quan)
        {
            this.quan = quan;
        }

        public String getStation()
        {
            return station;
        }

        public void setStation(String station)
        {
            this.station = station;
        }

        public String getGoods()
        {
            return goods;
        }

        public void setGoods(String goods)
        {
            this.goods = goods;
        }

        public String getIntermediary()
        {
            return intermediary;
        }

        public void setIntermediary(String intermediary)
        {
            this.intermediary = intermediary;
        }
    }

    /**
     * Mixes int fields, which read 0 when unset, with String fields, which read null.
     */
    public static class BannerListBean
    {

        private int b_id;
        private String b_content;
        private String b_page;
        private String b_page_name;
        /**
         * b_type and b_status are plain ints, and no constant or range check here limits which
         * numbers they may hold.
         */
        private int b_type;
        private String b_url;
        private String b_position;
        /**
         * b_ctime is a 32-bit int, so values above 2147483647 cannot be held.
         */
        private int b_ctime;
        private int b_status;
        /**
         * b_sort is only stored. Nothing in this class orders banner_list by it, so any sorting
         * must happen where the list is used.
         */
        private int b_sort;
        private String b_pic;

        public int getB_sort()
        {
            return b_sort;
        }

        public void setB_sort(int b_sort)
        {
            this.b_sort = b_sort;
        }

        public String getB_url() {
            return b_url;
        }

        public void setB_url(String b_url) {
            this.b_url = b_url;
        }

        public String getB_position() {
            return b_position;
        }

        public void setB_position(String b_position) {
            this.b_position = b_position;
        }

        public int getB_id() {
            return b_id;
        }

        public void setB_id(int b_id) {
            this.b_id = b_id;
        }

        public String getB_content() {
            return b_content;
        }

        public void setB_content(String b_content) {
            this.b_content = b_content;
        }

        public String getB_page() {
            return b_page;
        }

        public void setB_page(String b_page) {
            this.b_page = b_page;
        }

        public String getB_page_name() {
            return b_page_name;
        }

        public void setB_page_name(String b_page_name) {
            this.b_page_name = b_page_name;
        }

        public int getB_ctime() {
            return b_ctime;
        }

        public void setB_ctime(int b_ctime) {
            this.b_ctime = b_ctime;
        }

        public int getB_type() {
            return b_type;
        }

        public void setB_type(int b_type) {
            this.b_type = b_type;
        }

        public String getB_pic() {
            return b_pic;
        }

        public void setB_pic(String b_pic) {
            this.b_pic = b_pic;
        }

        public int getB_status() {
            return b_status;
        }

        public void setB_status(int b_status) {
            this.b_status = b_status;
        }
    }
}
