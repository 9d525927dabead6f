/*
 * Pairs a String i_pic with an int i_id. There is no constructor, so i_pic starts null and i_id
 * starts at 0.
 */
package com.lordefen.tx.bean;

public class DynamicImagesBean {
    private String i_pic;
    private int i_id;

    public String getI_pic() {
        return i_pic;
    }

    public void setI_pic(String i_pic) {
        this.i_pic = i_pic;
    }

    public int getI_id() {
        return i_id;
    }

    public void setI_id(int i_id) {
        this.i_id = i_id;
    }
}
