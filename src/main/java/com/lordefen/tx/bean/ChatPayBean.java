/*
 * Holds r_id, pay_type, pay_passwd and an optional id, all Strings. The three-argument constructor
 * leaves id null, while the four-argument form also sets it, and setId can add it later.
 */
package com.lordefen.tx.bean;

public class ChatPayBean {
    /**
     * r_id : 1
     * pay_type : 1
     * pay_passwd : 123456
     */

    private String r_id;
    /**
     * pay_type is kept as text, so a value like "1" is compared or parsed by callers, not here.
     */
    private String pay_type;
    private String pay_passwd;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Use this form when no id is needed; getId then returns null until setId is called.
     */
    public ChatPayBean(String r_id, String pay_type, String pay_passwd) {
        this.r_id = r_id;
        this.pay_type = pay_type;
        this.pay_passwd = pay_passwd;
    }
    public ChatPayBean(String r_id, String pay_type, String pay_passwd, String id) {
        this.r_id = r_id;
        this.pay_type = pay_type;
        this.pay_passwd = pay_passwd;
        this.id=id;
    }

    public String getPay_passwd() {
        return pay_passwd;
    }

    public void setPay_passwd(String pay_passwd) {
        this.pay_passwd = pay_passwd;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
