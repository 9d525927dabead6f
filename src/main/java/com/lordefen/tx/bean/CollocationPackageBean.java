/*
 * Holds a titled group of RotTypeBean children; the child list is stored by reference and stays
 * null until it is set.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class CollocationPackageBean {
    private String title;
    private List<RotTypeBean> collocationChildList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RotTypeBean> getCollocationChildList() {
        return collocationChildList;
    }

    public void setCollocationChildList(List<RotTypeBean> collocationChildList) {
        this.collocationChildList = collocationChildList;
    }
}
