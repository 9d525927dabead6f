/*
 * Holds title, content, img and url strings, each set on its own and null until set; this class
 * requires none of them, so any consumer has to handle missing values itself.
 */
package com.lordefen.tx.bean;

public class ShareBean {
    private String title;
    private String content;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
