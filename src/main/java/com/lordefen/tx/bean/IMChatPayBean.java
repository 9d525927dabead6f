/*
 * Holds the fields of one transfer request between two parties as plain mutable strings. Each
 * field has a getter and setter with no checks or conversions, so the contents are whatever the
 * calling code sets, and every field stays null until its setter runs.
 */
package com.lordefen.tx.bean;

public class IMChatPayBean {
    private String u_pay_passwd;// 支付密码
    private String lim_one_id;// 自己ID（资金发起方）
    private String lim_to_id;// 收款方ID
    private String lim_lf_id;// 结算币种
    private String lim_shop_id;// 商品ID
    private String lim_pay_type;// 转账类型
    /**
     * The amount is kept as text and never parsed here, so format and range checks such as
     * rejecting "-5" or "abc" must happen wherever the value is set or read.
     */
    private String lim_pay_money;// 金额
    private String lim_id;// 转账ID
    public String getU_pay_passwd() {
        return u_pay_passwd;
    }

    public void setU_pay_passwd(String u_pay_passwd) {
        this.u_pay_passwd = u_pay_passwd;
    }

    public String getLim_one_id() {
        return lim_one_id;
    }

    public void setLim_one_id(String lim_one_id) {
        this.lim_one_id = lim_one_id;
    }

    public String getLim_to_id() {
        return lim_to_id;
    }

    public void setLim_to_id(String lim_to_id) {
        this.lim_to_id = lim_to_id;
    }

    public String getLim_lf_id() {
        return lim_lf_id;
    }

    public void setLim_lf_id(String lim_lf_id) {
        this.lim_lf_id = lim_lf_id;
    }

    public String getLim_shop_id() {
        return lim_shop_id;
    }

    public void setLim_shop_id(String lim_shop_id) {
        this.lim_shop_id = lim_shop_id;
    }

    public String getLim_pay_type() {
        return lim_pay_type;
    }

    public void setLim_pay_type(String lim_pay_type) {
        this.lim_pay_type = lim_pay_type;
    }

    public String getLim_pay_money() {
        return lim_pay_money;
    }

    public void setLim_pay_money(String lim_pay_money) {
        this.lim_pay_money = lim_pay_money;
    }

    public String getLim_id() {
        return lim_id;
    }

    public void setLim_id(String lim_id) {
        this.lim_id = lim_id;
    }
}
