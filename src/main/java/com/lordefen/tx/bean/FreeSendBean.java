/*
 * A flat mutable record of six fields with a getter and setter for each and no validation.
 */
package com.lordefen.tx.bean;

public class FreeSendBean {

    private String service_id;
    /**
     * shopId is a primitive int and reads 0 when unset, while the other five fields are Strings
     * and read null.
     */
    private int shopId;
    private String shopName;
    private String shopDoorImg;
    private String shopDes;
    /**
     * Stored as a String, so this class holds no numeric value it could compare or sort by.
     */
    private String distance;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopDoorImg() {
        return shopDoorImg;
    }

    public void setShopDoorImg(String shopDoorImg) {
        this.shopDoorImg = shopDoorImg;
    }

    public String getShopDes() {
        return shopDes;
    }

    public void setShopDes(String shopDes) {
        this.shopDes = shopDes;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
