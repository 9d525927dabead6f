/*
 * Holds the string lists r_before_img and r_after_img, both null until set.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class OrderPhotoBean {

    private List<String> r_before_img;
    private List<String> r_after_img;

    public List<String> getR_before_img() {
        return r_before_img;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list appear here.
     */
    public void setR_before_img(List<String> r_before_img) {
        this.r_before_img = r_before_img;
    }

    public List<String> getR_after_img() {
        return r_after_img;
    }

    public void setR_after_img(List<String> r_after_img) {
        this.r_after_img = r_after_img;
    }
}
