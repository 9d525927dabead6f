/*
 * Groups two ints, sum_page and u_point, with a list of DataListDTO records, each a mutable record
 * of fields with plain getters and setters. Nothing is computed or checked; each setter stores its
 * argument as given. DataListDTO is static, so entries can be built without an enclosing
 * FreeGoodsBean.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class FreeGoodsBean {

    private int sum_page;
    private int u_point;
    /**
     * Null until set; the getter hands back the stored list object itself, not a copy.
     */
    private List<DataListDTO> data_list;

    public int getU_point() {
        return u_point;
    }

    public void setU_point(int u_point) {
        this.u_point = u_point;
    }

    public int getSum_page() {
        return sum_page;
    }

    public void setSum_page(int sum_page) {
        this.sum_page = sum_page;
    }

    public List<DataListDTO> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListDTO> data_list) {
        this.data_list = data_list;
    }

    public static class DataListDTO {
        private String g_content;
        private String g_name;
        /**
         * An int, so any fractional value must be dealt with before it is stored; nothing here
         * rounds or converts it.
         */
        private int g_original_price;
        private int g_id;
        private int g_point;
        private String g_pic;
        /**
         * user_slice_num, g_need_num and g_need_people_num are independent ints; no relation
         * between them is enforced, and each reads 0 if never set.
         */
        private int user_slice_num;
        private int g_need_num;
        private int g_need_people_num;
        /**
         * A boxed Long, unlike the other numeric fields, so it can be null; assigning
         * getG_end_time() to a primitive long while it is null throws NullPointerException on
         * unboxing.
         */
        private Long g_end_time;

        public int getG_point() {
            return g_point;
        }

        public void setG_point(int g_point) {
            this.g_point = g_point;
        }

        public Long getG_end_time() {
            return g_end_time;
        }

        public void setG_end_time(Long g_end_time) {
            this.g_end_time = g_end_time;
        }

        public int getG_need_num() {
            return g_need_num;
        }

        public void setG_need_num(int g_need_num) {
            this.g_need_num = g_need_num;
        }

        public int getUser_slice_num() {
            return user_slice_num;
        }

        public void setUser_slice_num(int user_slice_num) {
            this.user_slice_num = user_slice_num;
        }

        public String getG_content() {
            return g_content;
        }

        public void setG_content(String g_content) {
            this.g_content = g_content;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public int getG_id() {
            return g_id;
        }

        public void setG_id(int g_id) {
            this.g_id = g_id;
        }

        public int getG_original_price() {
            return g_original_price;
        }

        public void setG_original_price(int g_original_price) {
            this.g_original_price = g_original_price;
        }

        public String getG_pic() {
            return g_pic;
        }

        public void setG_pic(String g_pic) {
            this.g_pic = g_pic;
        }

        public int getG_need_people_num() {
            return g_need_people_num;
        }

        public void setG_need_people_num(int g_need_people_num) {
            this.g_need_people_num = g_need_people_num;
        }
    }
}
