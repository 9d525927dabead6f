/*
 * Holds one shop record as 27 private fields, each read and written through a getter and setter
 * that do no checks or conversion. It has no explicit constructor, so it starts with null Strings
 * and zero ints and is filled field by field. Twenty of its fields match the fields of
 * BusinessSettledModel by name and type; the other seven cover mode, mode type, logo, content,
 * distance, price and balance. The two classes share no superclass, so a field added to one does
 * not appear in the other.
 */
package com.lordefen.tx.bean;

public class BusinessOneKilomiterBean {

    /**
     * shop_mode is text while shop_mode_type is an int; nothing here keeps the two consistent, so
     * setting one leaves the other unchanged.
     */
    private String shop_mode;
    private int shop_mode_type;
    private String shop_logo;
    private String shop_name;
    private String shop_content;
    private int shop_status;
    /**
     * shop_id is an int here, while ByIdDtailsBean keeps its shop_id as a String, so moving the id
     * between them needs a conversion such as Integer.parseInt.
     */
    private int shop_id;
    private String shop_company;
    private String shop_business;
    /**
     * shop_businesss is a separate field from shop_business with its own accessors; writing one
     * never changes the other.
     */
    private String shop_businesss;
    /**
     * The three identity fields are independent Strings; none is required and any may stay null.
     */
    private String shop_identity1;
    private String shop_identity2;
    private String shop_identity3;
    private String shop_phone;
    private String shop_address;
    private String shop_charge_name;
    private String shop_business_code;
    /**
     * Account, bank, shop_wx_account and shop_ali_account are plain Strings with no format check.
     */
    private String shop_account;
    private String shop_bank;
    private String shop_wx_account;
    private String shop_ali_account;
    private String shop_telephone;
    private String shop_email;
    private String shop_number;
    /**
     * Distance, price and balance are kept as Strings, so a value such as "1.5" is neither parsed
     * nor rounded here; sorting or arithmetic must convert it first.
     */
    private String shop_distance;
    private String shop_price;
    private String shop_balance;

    public String getShop_distance() {
        return shop_distance;
    }

    public void setShop_distance(String shop_distance) {
        this.shop_distance = shop_distance;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getShop_balance() {
        return shop_balance;
    }

    public void setShop_balance(String shop_balance) {
        this.shop_balance = shop_balance;
    }

    public String getShop_mode() {
        return shop_mode;
    }

    public void setShop_mode(String shop_mode) {
        this.shop_mode = shop_mode;
    }

    public int getShop_mode_type() {
        return shop_mode_type;
    }

    public void setShop_mode_type(int shop_mode_type) {
        this.shop_mode_type = shop_mode_type;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    /**
     * The shop_name getter and setter are separated by the content accessors, but they still read
     * and write the same field.
     */
    public String getShop_name() {
        return shop_name;
    }

    public String getShop_content() {
        return shop_content;
    }

    public void setShop_content(String shop_content) {
        this.shop_content = shop_content;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /**
     * shop_status is stored as given; no set of allowed values is enforced here.
     */
    public int getShop_status() {
        return shop_status;
    }

    public void setShop_status(int shop_status) {
        this.shop_status = shop_status;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_company(String shop_company) {
        this.shop_company = shop_company;
    }

    public String getShop_company() {
        return shop_company;
    }

    public void setShop_business(String shop_business) {
        this.shop_business = shop_business;
    }

    public String getShop_business() {
        return shop_business;
    }

    public String getShop_businesss() {
        return shop_businesss;
    }

    public void setShop_businesss(String shop_businesss) {
        this.shop_businesss = shop_businesss;
    }

    public void setShop_identity1(String shop_identity1) {
        this.shop_identity1 = shop_identity1;
    }

    public String getShop_identity1() {
        return shop_identity1;
    }

    public void setShop_identity2(String shop_identity2) {
        this.shop_identity2 = shop_identity2;
    }

    public String getShop_identity2() {
        return shop_identity2;
    }

    public void setShop_identity3(String shop_identity3) {
        this.shop_identity3 = shop_identity3;
    }

    public String getShop_identity3() {
        return shop_identity3;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getShop_charge_name() {
        return shop_charge_name;
    }

    public void setShop_charge_name(String shop_charge_name) {
        this.shop_charge_name = shop_charge_name;
    }

    public void setShop_business_code(String shop_business_code) {
        this.shop_business_code = shop_business_code;
    }

    public String getShop_business_code() {
        return shop_business_code;
    }

    public void setShop_account(String shop_account) {
        this.shop_account = shop_account;
    }

    public String getShop_account() {
        return shop_account;
    }

    public void setShop_bank(String shop_bank) {
        this.shop_bank = shop_bank;
    }

    public String getShop_bank() {
        return shop_bank;
    }

    public void setShop_wx_account(String shop_wx_account) {
        this.shop_wx_account = shop_wx_account;
    }

    public String getShop_wx_account() {
        return shop_wx_account;
    }

    public void setShop_ali_account(String shop_ali_account) {
        this.shop_ali_account = shop_ali_account;
    }

    public String getShop_ali_account() {
        return shop_ali_account;
    }

    public void setShop_telephone(String shop_telephone) {
        this.shop_telephone = shop_telephone;
    }

    public String getShop_telephone() {
        return shop_telephone;
    }

    public void setShop_email(String shop_email) {
        this.shop_email = shop_email;
    }

    public String getShop_email() {
        return shop_email;
    }

    public void setShop_number(String shop_number) {
        this.shop_number = shop_number;
    }

    public String getShop_number() {
        return shop_number;
    }
}
