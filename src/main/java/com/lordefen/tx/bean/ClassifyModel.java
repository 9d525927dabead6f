/*
 * Pairs a numeric category id with its name; both are plain fields with a getter and setter each.
 */
package com.lordefen.tx.bean;

public class ClassifyModel {
    private int category_id;
    private String category_name;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
