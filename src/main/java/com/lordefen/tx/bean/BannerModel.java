package com.lordefen.tx.bean;

import com.google.gson.JsonObject;
import java.io.Serializable;

public class BannerModel implements Serializable {
    private int type;
    private String img;
    private String url;
    private String content;
    private JsonObject link;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JsonObject getLink() {
        return link;
    }

    public void setLink(JsonObject link) {
        this.link = link;
    }
}
