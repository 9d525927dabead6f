/*
 * Holds a count together with a list of entries, each entry a serializable record of int ids, text
 * fields, a long time value and an int flag. The outer class and the nested entry class are both
 * Serializable, so the whole object can go through Java serialization as long as the list
 * implementation is serializable too.
 */
package com.lordefen.tx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and data written under the old shape can no longer be read back.
 */
public class SystemMessageBean implements Serializable {
    private int sum_count;
    /**
     * The setter stores the caller's list without copying it and the getter hands back that same
     * list, so a change on either side shows up in both; it is null until set.
     */
    private List<DataListBean> data_list;

    public int getSum_count() {
        return sum_count;
    }

    public void setSum_count(int sum_count) {
        this.sum_count = sum_count;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public static class DataListBean implements Serializable {
        private int n_id;
        private int n_u_id;
        private String n_title;
        private String n_info;
        private long n_ctime;
        private int n_readed;
        private String n_describe;
        /**
         * An explicit 0 equals the int default, so an entry whose by_id is never set reads as 0.
         */
        private int by_id=0;

        public int getBy_id() {
            return by_id;
        }

        public void setBy_id(int by_id) {
            this.by_id = by_id;
        }

        public int getN_id() {
            return n_id;
        }

        public void setN_id(int n_id) {
            this.n_id = n_id;
        }

        public int getN_u_id() {
            return n_u_id;
        }

        public void setN_u_id(int n_u_id) {
            this.n_u_id = n_u_id;
        }

        public String getN_title() {
            return n_title;
        }

        public void setN_title(String n_title) {
            this.n_title = n_title;
        }

        public String getN_info() {
            return n_info;
        }

        public void setN_info(String n_info) {
            this.n_info = n_info;
        }

        public long getN_ctime() {
            return n_ctime;
        }

        public void setN_ctime(long n_ctime) {
            this.n_ctime = n_ctime;
        }

        public int getN_readed() {
            return n_readed;
        }

        public void setN_readed(int n_readed) {
            this.n_readed = n_readed;
        }

        public String getN_describe() {
            return n_describe;
        }

        public void setN_describe(String n_describe) {
            this.n_describe = n_describe;
        }
    }
}
