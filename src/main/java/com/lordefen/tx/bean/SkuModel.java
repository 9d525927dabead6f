/*
 * Holds one SKU's fields with getters and setters. Unlike most beans here, several fields have
 * explicit starting values, so a fresh instance returns those values rather than null or 0.
 */
package com.lordefen.tx.bean;

public class SkuModel
{
    private int sku_id;

    /**
     * sku_title and sku_img start as empty strings, so their getters return empty text, not null,
     * until a setter replaces them. A setter can still store null.
     */
    private String sku_title = "";

    /**
     * Prices are floats, so amounts like 0.1 are held only approximately and sums can drift.
     */
    private float sku_price = 0;

    private float sku_discount = 0;

    private String sku_img = "";

    private int sku_stock = 0;

    private int type;
    /**
     * num starts at 1, not 0, and select starts at 0. type and transport have no initializer, so
     * they start at 0 and 0.0.
     */
    private int num = 1;
    private int select = 0;
    private float transport;

    public void setSku_id(int sku_id)
    {
        this.sku_id = sku_id;
    }

    public int getSku_id()
    {
        return sku_id;
    }

    public void setSku_title(String sku_title)
    {
        this.sku_title = sku_title;
    }

    public String getSku_title()
    {
        return sku_title;
    }

    public void setSku_price(float sku_price)
    {
        this.sku_price = sku_price;
    }

    public float getSku_price()
    {
        return sku_price;
    }

    public void setSku_discount(float sku_discount)
    {
        this.sku_discount = sku_discount;
    }

    public float getSku_discount()
    {
        return sku_discount;
    }

    public void setSku_img(String sku_img)
    {
        this.sku_img = sku_img;
    }

    public String getSku_img()
    {
        return sku_img;
    }

    public void setSku_stock(int sku_stock)
    {
        this.sku_stock = sku_stock;
    }

    public int getSku_stock()
    {
        return sku_stock;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public float getTransport() {
        return transport;
    }

    public void setTransport(float transport) {
        this.transport = transport;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
