/*
 * Holds one item with an int type, title, image, url and desc strings, a days count and a
 * days_end_time long, all set and read through plain accessors without checks.
 */
package com.lordefen.tx.bean;

public class HomeGGBean {
    private int type;
    private String title;
    private String img;
    private String url;
    private String desc;
    /**
     * days and days_end_time are stored independently; nothing in this class keeps them consistent
     * with each other.
     */
    private int days;
    /**
     * A long holds values past the int range; this class does not fix its unit.
     */
    private long days_end_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public long getDays_end_time() {
        return days_end_time;
    }

    public void setDays_end_time(long days_end_time) {
        this.days_end_time = days_end_time;
    }
}
