/*
 * Holds one shop's details as plain fields with getter and setter pairs. Nothing is computed or
 * validated, so each getter returns whatever the matching setter last stored, or null, 0 or 0.0 if
 * it never ran.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class ShopInfoModel
{
    private String shop_logo;

    private String shop_name;

    private String shop_business;

    private int shop_id;

    /**
     * Held as float, so a score like 4.7 is stored only approximately. Compare it with a tolerance
     * rather than with ==.
     */
    private float shop_score;

    private String shop_content;

    private String shop_phone;

    private String shop_company;

    /**
     * Separate from shop_business despite the near-identical name: that one is a single String and
     * this one is a list. Setting either leaves the other unchanged.
     */
    private List<String> shop_businesss;

    public void setShop_company(String shop_company)
    {
        this.shop_company = shop_company;
    }

    public String getShop_company()
    {
        return shop_company;
    }

    public void setShop_id(int shop_id)
    {
        this.shop_id = shop_id;
    }

    public int getShop_id()
    {
        return shop_id;
    }

    public void setShop_score(float shop_score)
    {
        this.shop_score = shop_score;
    }

    public float getShop_score()
    {
        return shop_score;
    }

    public void setShop_name(String shop_name)
    {
        this.shop_name = shop_name;
    }

    public String getShop_name()
    {
        return shop_name;
    }

    public void setShop_business(String shop_business)
    {
        this.shop_business = shop_business;
    }

    public String getShop_business()
    {
        return shop_business;
    }

    public void setShop_logo(String shop_logo)
    {
        this.shop_logo = shop_logo;
    }

    public String getShop_logo()
    {
        return shop_logo;
    }

    public String getShop_content()
    {
        return shop_content;
    }

    public void setShop_content(String shop_content)
    {
        this.shop_content = shop_content;
    }

    public String getShop_phone()
    {
        return shop_phone;
    }

    public void setShop_phone(String shop_phone)
    {
        this.shop_phone = shop_phone;
    }

    public List<String> getShop_businesss()
    {
        return shop_businesss;
    }

    public void setShop_businesss(List<String> shop_businesss)
    {
        this.shop_businesss = shop_businesss;
    }
}
