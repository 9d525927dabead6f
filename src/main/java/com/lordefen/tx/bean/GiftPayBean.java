/*
 * Bundles three strings, go_id, pay_type and pay_passwd. The only constructor sets all three
 * together, and each can be replaced later through its setter.
 */
package com.lordefen.tx.bean;

public class GiftPayBean {

    private String go_id;
    private String pay_type;
    private String pay_passwd;
    /**
     * Argument order is go_id, pay_type, pay_passwd. All are Strings, so a swapped pair is not
     * caught at compile time.
     */
    public GiftPayBean(String go_id, String pay_type, String pay_passwd) {
        this.go_id = go_id;
        this.pay_type = pay_type;
        this.pay_passwd = pay_passwd;
    }

    public String getGo_id() {
        return go_id;
    }

    public void setGo_id(String go_id) {
        this.go_id = go_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_passwd() {
        return pay_passwd;
    }

    public void setPay_passwd(String pay_passwd) {
        this.pay_passwd = pay_passwd;
    }
}
