/*
 * Holds an int type and a url string; type defaults to 0, and neither field is checked when it is
 * set.
 */
package com.lordefen.tx.bean;

public class RecycleViewBean {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
