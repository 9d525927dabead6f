/*
 * Groups three lists of strings and one single string; with only the implicit no-arg constructor,
 * each stays null until its setter runs.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class UploadImgModel {

    /**
     * Lists are kept by reference, so a caller that changes a list after setting it changes this
     * model as well.
     */
    private List<String> goods_img;
    private List<String> goods_img_content;
    private String goods_viode;

    private List<String> sku_img;

    public List<String> getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(List<String> goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoods_viode(String goods_viode) {
        this.goods_viode = goods_viode;
    }

    public String getGoods_viode() {
        return goods_viode;
    }

    public List<String> getGoods_img_content() {
        return goods_img_content;
    }

    public void setGoods_img_content(List<String> goods_img_content) {
        this.goods_img_content = goods_img_content;
    }

    public List<String> getSku_img() {
        return sku_img;
    }

    public void setSku_img(List<String> sku_img) {
        this.sku_img = sku_img;
    }
}
