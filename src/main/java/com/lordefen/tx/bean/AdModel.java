/*
 * A plain holder for one advertisement entry, with its type codes, picture, URL, text, a float
 * time and a map of named integer links. Default Java serialization writes all seven fields, so
 * the map in link must be serializable at runtime or writing the object fails.
 */
package com.lordefen.tx.bean;

import java.io.Serializable;
import java.util.Map;

public class AdModel implements Serializable {
    private int type;
    private int types;
    private String img;
    private String url;
    private String content;
    /**
     * This is kept as a float, so fractional values are preserved.
     */
    private float time;
    private Map<String, Integer> link;//Gson 读成可序列化的 LinkedTreeMap，可随 Intent 传递

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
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

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public Map<String, Integer> getLink() {
        return link;
    }

    public void setLink(Map<String, Integer> link) {
        this.link = link;
    }
}
