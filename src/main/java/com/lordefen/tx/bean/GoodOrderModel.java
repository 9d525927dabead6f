/*
 * Holds one goods order for display. It carries shop and goods ids, status and refund codes, and
 * shop name and logo. It also holds remarks, a refund reason and a logistics list. Then come the
 * order number, pay and purchase times, address, contact and phone, freight, supplement and total
 * amounts, a service, and the ordered sku lines. The sku lines are SkuBean objects, an inner
 * non-static class, so each is tied to an enclosing GoodOrderModel instance. All amounts and codes
 * are stored exactly as given; none is calculated from the others.
 */
package com.lordefen.tx.bean;

import java.util.List;

/**自营商品订单
 *
 */

public class GoodOrderModel {

    /**
     * 店铺Id
     */

    private int shop_id;
    /**
     * 商品Id
     */

    private int goods_id;


    /**
     * 订单状态    1待付款   2待发货   3已发货   4完成  5被拒绝 6拒收 7退款申请 8确认退款  9申请退款被拒绝
     */

    private int order_status;
    /**
     * 是否退款   0没退款    1申请退款  2未确认
     */
    private int order_refund;

    /**
     *店铺名
     */

    private  String shop_name;

    /**
     * 店铺logo
     */

    private String shop_logo;

    /**
     * 订单备注
     */

    private String order_remarks;

    /**
     * 退款的时候的备注原因
     *
     */

    private String order_supplement_reason;

    /**
     * 物流信息
     */
    private List<LogisticsMessageModel>kd100;


    /**
     * order_on and several other fields used by these accessors are declared further down the
     * class. Instance fields may be used inside methods before their declaration, so the order has
     * no effect.
     */
    public void setOrder_on(String order_on) {
        this.order_on = order_on;
    }

    public String getOrder_on() {
        return order_on;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    /**
     * Any int is stored. The field note lists codes 1 to 9, so 0 or 10 would be kept without
     * complaint.
     */
    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getOrder_refund() {
        return order_refund;
    }

    /**
     * Set independently of order_status. The class does not tie refund codes to status codes.
     */
    public void setOrder_refund(int order_refund) {
        this.order_refund = order_refund;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    /**
     * Times are Strings here, so they are stored and returned as text with no parsing or format
     * check.
     */
    public void setOrder_pay_time(String order_pay_time) {
        this.order_pay_time = order_pay_time;
    }

    public String getOrder_pay_time() {
        return order_pay_time;
    }

    public void setOrder_ctime(String order_ctime) {
        this.order_ctime = order_ctime;
    }

    public String getOrder_ctime() {
        return order_ctime;
    }

    public void setOrder_address(String order_address) {
        this.order_address = order_address;
    }

    public String getOrder_address() {
        return order_address;
    }

    public void setOrder_contacts(String order_contacts) {
        this.order_contacts = order_contacts;
    }

    public String getOrder_contacts() {
        return order_contacts;
    }

    public void setOrder_phone(String order_phone) {
        this.order_phone = order_phone;
    }

    public String getOrder_phone() {
        return order_phone;
    }

    /**
     * Freight is a double. Like the other amounts, it is never added into order_total by this
     * class.
     */
    public void setOrder_freight(double order_freight) {
        this.order_freight = order_freight;
    }

    public double getOrder_freight() {
        return order_freight;
    }

    public void setOrder_supplement(double order_supplement) {
        this.order_supplement = order_supplement;
    }

    public double getOrder_supplement() {
        return order_supplement;
    }

    /**
     * Stored as given. For example, freight 10.0, supplement 2.5 and sku lines worth 87.5 give
     * 100.0 only if the supplier computes and sets it, since no method here adds them.
     */
    public void setOrder_total(double order_total) {
        this.order_total = order_total;
    }

    public double getOrder_total() {
        return order_total;
    }

    /**
     * Service id paired with service_name. Each has its own setter.
     */
    public void setService_k_id(int service_k_id) {
        this.service_k_id = service_k_id;
    }

    public int getService_k_id() {
        return service_k_id;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_name() {
        return service_name;
    }

    /**
     * Keeps the caller's list reference. Null is stored as is and returned by getSku_list.
     */
    public void setSku_list(List<SkuBean> sku_list) {
        this.sku_list = sku_list;
    }

    public List<SkuBean> getSku_list() {
        return sku_list;
    }

    /**
     * 订单号
     */

    private String order_on;
    /**
     *支付时间
     */

    private String order_pay_time;

    /**
     *购买时间
     */
    private String order_ctime;

    /**
     * 准确地址
     */

    private  String order_address;

    /**
     * 联系人
     */

    private String order_contacts;

    /**
     * 联系电话
     */

    private String order_phone;

    /**
     * 运费
     */

    private double order_freight;
    /**
     * 补差价
     */

    private double order_supplement;
    /**
     * 总计
     */

    private double order_total;

    /**
     * 服务
     */
    private int service_k_id;
    /**
     * Name set separately from service_k_id, so the two match only if both are set together.
     */
    private String service_name;


    /**
     * 商品规格
     */

    private List<SkuBean>sku_list;

    public String getOrder_remarks() {
        return order_remarks;
    }

    public void setOrder_remarks(String order_remarks) {
        this.order_remarks = order_remarks;
    }

    public String getOrder_supplement_reason() {
        return order_supplement_reason;
    }

    public void setOrder_supplement_reason(String order_supplement_reason) {
        this.order_supplement_reason = order_supplement_reason;
    }

    /**
     * Logistics entries as LogisticsMessageModel objects. The list is null until setKd100 is
     * called and is returned as the same reference.
     */
    public List<LogisticsMessageModel> getKd100() {
        return kd100;
    }

    public void setKd100(List<LogisticsMessageModel> kd100) {
        this.kd100 = kd100;
    }

    /**
     * Inner, not static, class: creating one with new needs an enclosing instance, as in order.new
     * SkuBean().
     */
    public class SkuBean {
        /**
         * Goods id for this line, stored separately from the outer goods_id, which it may or may
         * not equal.
         */
        private int order_goods_id;
        private int order_sku_id;
        /**
         * Title of the goods on this line, distinct from order_sku_title below.
         */
        private String goods_title;
        /**
         * 商品图片
         */

        private String order_sku_img;

        /**
         * 商品描述
         */

        private String order_sku_title;



        /**
         * 商品数量
         */

        private int order_num;

        /**
         * 商品价格
         */

        private double order_price;

        public void setOrder_goods_id(int order_goods_id) {
            this.order_goods_id = order_goods_id;
        }

        public int getOrder_goods_id() {
            return order_goods_id;
        }

        public void setOrder_sku_id(int order_sku_id) {
            this.order_sku_id = order_sku_id;
        }

        public int getOrder_sku_id() {
            return order_sku_id;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public void setOrder_sku_img(String order_sku_img) {
            this.order_sku_img = order_sku_img;
        }

        public String getOrder_sku_img() {
            return order_sku_img;
        }

        public void setOrder_sku_title(String order_sku_title) {
            this.order_sku_title = order_sku_title;
        }

        public String getOrder_sku_title() {
            return order_sku_title;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public int getOrder_num() {
            return order_num;
        }

        /**
         * Price per line. A line total such as 2 × 19.9 = 39.8 is the caller's work, since no
         * method here multiplies order_num by order_price.
         */
        public void setOrder_price(double order_price) {
            this.order_price = order_price;
        }

        public double getOrder_price() {
            return order_price;
        }


    }
}
