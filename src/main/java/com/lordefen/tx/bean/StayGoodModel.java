/*
 * Holds eight fields as plain values with getter and setter pairs, no checks and only the default
 * constructor, so unset strings read null and unset ints read 0.
 */
package com.lordefen.tx.bean;

public class StayGoodModel
{
    private int order_goods_id;

    private String order_goods_title;

    private String order_sku_img;

    private String order_sku_title;

    /**
     * order_sku_id is a String while order_goods_id is an int, so comparing it against numeric ids
     * needs a conversion.
     */
    private String order_sku_id;

    /**
     * order_on is stored as text, and no format is imposed here.
     */
    private String order_on;

    private String shop_name;

    /**
     * order_num is an int with no lower bound enforced, so zero or negative values are stored as
     * given.
     */
    private int order_num;

    public int getOrder_goods_id()
    {
        return order_goods_id;
    }

    public void setOrder_goods_id(int order_goods_id)
    {
        this.order_goods_id = order_goods_id;
    }

    public String getOrder_sku_img()
    {
        return order_sku_img;
    }

    public void setOrder_sku_img(String order_sku_img)
    {
        this.order_sku_img = order_sku_img;
    }

    public String getOrder_sku_title()
    {
        return order_sku_title;
    }

    public void setOrder_sku_title(String order_sku_title)
    {
        this.order_sku_title = order_sku_title;
    }

    public String getOrder_goods_title()
    {
        return order_goods_title;
    }

    public void setOrder_goods_title(String order_goods_title)
    {
        this.order_goods_title = order_goods_title;
    }

    public String getOrder_sku_id()
    {
        return order_sku_id;
    }

    public void setOrder_sku_id(String order_sku_id)
    {
        this.order_sku_id = order_sku_id;
    }

    public String getOrder_on()
    {
        return order_on;
    }

    public void setOrder_on(String order_on)
    {
        this.order_on = order_on;
    }

    public String getShop_name()
    {
        return shop_name;
    }

    public void setShop_name(String shop_name)
    {
        this.shop_name = shop_name;
    }

    public int getOrder_num()
    {
        return order_num;
    }

    public void setOrder_num(int order_num)
    {
        this.order_num = order_num;
    }
}
