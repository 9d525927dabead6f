/*
 * Holds sum_page as an int and data_list as a list of DataListDTO rows, each row carrying p_point,
 * p_ctime, p_content and type.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class Record_Points_NutnumBean {
    public int getSum_page() {
        return sum_page;
    }

    public void setSum_page(int sum_page) {
        this.sum_page = sum_page;
    }

    /**
     * Returns the stored list itself, or null if never set, so iterating it before a setter runs
     * throws NullPointerException.
     */
    public List<DataListDTO> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListDTO> data_list) {
        this.data_list = data_list;
    }

    private int sum_page;
    private List<DataListDTO> data_list;


    /**
     * Static, so rows are created without an outer instance; p_point and type are ints starting at
     * 0, p_ctime and p_content Strings starting null.
     */
    public static class DataListDTO {
        public int getP_point() {
            return p_point;
        }

        public void setP_point(int p_point) {
            this.p_point = p_point;
        }

        public String getP_ctime() {
            return p_ctime;
        }

        public void setP_ctime(String p_ctime) {
            this.p_ctime = p_ctime;
        }

        public String getP_content() {
            return p_content;
        }

        public void setP_content(String p_content) {
            this.p_content = p_content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private int p_point;
        private String p_ctime;
        private String p_content;
        private int type;

    }
}
