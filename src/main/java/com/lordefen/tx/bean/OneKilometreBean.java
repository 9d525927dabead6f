/*
 * Holds one shop entry with an int type and ten string fields: two ids, name, logo, content,
 * shop_distance, price, mode, a parameter and a second distance. Every accessor is plain and
 * stores values without conversion or checks.
 */
package com.lordefen.tx.bean;

public class OneKilometreBean {
    /**
     * type is a plain int, 0 when unset; this class does not limit its values.
     */
    private int type;
    /**
     * shop_id and shop_u_id are both strings and are kept apart; neither one is derived from the
     * other.
     */
    private String shop_id;
    private String shop_u_id;
    private String shop_name;
    private String shop_logo;
    private String shop_content;
    /**
     * shop_distance and distance are two separate strings with no link between them in this class;
     * setting one leaves the other untouched.
     */
    private String shop_distance;
    /**
     * shop_price is text like the distances, so sorting or summing by it requires the caller to
     * parse it first.
     */
    private String shop_price;
    private String shop_mode;
    private String parameter;
    private String distance;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_u_id() {
        return shop_u_id;
    }

    public void setShop_u_id(String shop_u_id) {
        this.shop_u_id = shop_u_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_content() {
        return shop_content;
    }

    public void setShop_content(String shop_content) {
        this.shop_content = shop_content;
    }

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

    public String getShop_mode() {
        return shop_mode;
    }

    public void setShop_mode(String shop_mode) {
        this.shop_mode = shop_mode;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
