/*
 * Holds one construction entry with a numeric id, a title, text content and an img string, all
 * plain fields with matching getters and setters.
 */
package com.lordefen.tx.bean;

public class ConstructionModel {
    private int id;
    private String title;
    private String content;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
}
