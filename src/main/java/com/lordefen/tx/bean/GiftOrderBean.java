/*
 * Carries the receiver details for one gift order: a gift id and the receiving phone, name and
 * address, all as strings. The constructor sets all four at once, and each setter can replace one
 * later.
 */
package com.lordefen.tx.bean;

public class GiftOrderBean {

    private String g_id;
    private String go_receive_phone;
    private String go_receive_name;
    private String go_receive_address;


    /**
     * Arguments come in the order id, phone, name, address. Since all four are Strings, passing
     * two of them swapped still compiles and stores them in the wrong fields.
     */
    public GiftOrderBean(String g_id, String go_receive_phone, String go_receive_name, String go_receive_address) {
        this.g_id = g_id;
        this.go_receive_phone = go_receive_phone;
        this.go_receive_name = go_receive_name;
        this.go_receive_address = go_receive_address;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getGo_receive_phone() {
        return go_receive_phone;
    }

    public void setGo_receive_phone(String go_receive_phone) {
        this.go_receive_phone = go_receive_phone;
    }

    public String getGo_receive_name() {
        return go_receive_name;
    }

    public void setGo_receive_name(String go_receive_name) {
        this.go_receive_name = go_receive_name;
    }

    public String getGo_receive_address() {
        return go_receive_address;
    }

    public void setGo_receive_address(String go_receive_address) {
        this.go_receive_address = go_receive_address;
    }
}
