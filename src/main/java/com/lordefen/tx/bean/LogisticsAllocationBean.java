/*
 * Carries one freight template: a name, a shop id, a base money amount, a package count, a
 * no-delivery province string and per-province money entries in a DataListBean list. Values are
 * stored and returned unchanged. Nothing here picks a province's amount or falls back to
 * transport_money, so that choice is left to callers.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class LogisticsAllocationBean {

    /**
     * transport_name : 测试运费模板222
     * transport_shop_id : 27
     * transport_money : 10
     * transport_package : 2
     * transport_no_delivery : 贵州省,陕西省,安徽省
     * transport_province : [{"money":2,"province":"北京市"},{"money":1,"province":"上海市"},{"money":1,"province":"天津市"},{"money":1,"province":"重庆市"},{"money":1,"province":"广东省"}]
     */

    private String transport_name;
    /**
     * The shop id is a String even though the sample shows a number, so numeric comparison needs
     * parsing first.
     */
    private String transport_shop_id;
    /**
     * An int, so fractional amounts cannot be held.
     */
    private int transport_money;
    private int transport_package;
    /**
     * One string, not a list; splitting the sample value on ',' yields three province names.
     */
    private String transport_no_delivery;
    /**
     * Null until set; each entry pairs a province name with its own int money.
     */
    private List<DataListBean> transport_province;

    public String getTransport_name() {
        return transport_name;
    }

    public void setTransport_name(String transport_name) {
        this.transport_name = transport_name;
    }

    public String getTransport_shop_id() {
        return transport_shop_id;
    }

    public void setTransport_shop_id(String transport_shop_id) {
        this.transport_shop_id = transport_shop_id;
    }

    public int getTransport_money() {
        return transport_money;
    }

    public void setTransport_money(int transport_money) {
        this.transport_money = transport_money;
    }

    public int getTransport_package() {
        return transport_package;
    }

    public void setTransport_package(int transport_package) {
        this.transport_package = transport_package;
    }

    public String getTransport_no_delivery() {
        return transport_no_delivery;
    }

    public void setTransport_no_delivery(String transport_no_delivery) {
        this.transport_no_delivery = transport_no_delivery;
    }

    public List<DataListBean> getTransport_province() {
        return transport_province;
    }

    public void setTransport_province(List<DataListBean> transport_province) {
        this.transport_province = transport_province;
    }

    public static class DataListBean {
        /**
         * money : 2
         * province : 北京市
         */

        private int money;
        private String province;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }
}
