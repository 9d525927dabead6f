/*
 * Holds a list page: sum_count and nut_price ints plus data_list, a list of DataListBean entries
 * that each carry a string type, a remark, a double price and a long ctime.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class WalletListBean {
    private int sum_count;
    private int nut_price;
    /**
     * data_list is stored and returned by reference and stays null until set; sum_count is a
     * separate int and is not kept equal to the list size.
     */
    private List<DataListBean> data_list;

    public int getSum_count() {
        return sum_count;
    }

    public void setSum_count(int sum_count) {
        this.sum_count = sum_count;
    }

    public int getNut_price() {
        return nut_price;
    }

    public void setNut_price(int nut_price) {
        this.nut_price = nut_price;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * Static nested class, so entries can be built without an outer WalletListBean.
     */
    public static class DataListBean {
        private String type;
        private String remark;
        private double price;
        /**
         * ctime is a long, wide enough for values beyond the int range; its unit is not fixed
         * here.
         */
        private long ctime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }
    }
}
