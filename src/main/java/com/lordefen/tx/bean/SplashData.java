/*
 * Holds a name, an img, an int type and a url. It implements Serializable and its fields are
 * Strings and an int, so the whole object can be written with Java serialization; changing the set
 * of fields changes the default serialized form.
 */
package com.lordefen.tx.bean;

import java.io.Serializable;

public class SplashData implements Serializable {
    private String name;
    private String img;
    private int type;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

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
