/*
 * Holds a banner entry whose link is a Gson JsonObject, with custom Java serialization that stores
 * the link as JSON text. Default serialization covers only the four fields named in
 * serialPersistentFields. writeObject then appends the link string, and readObject reads it back
 * in the same order and parses it.
 */
package com.lordefen.tx.bean;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

public class BannerModel implements Serializable {
    private int type;
    private String img;
    private String url;
    private String content;
    private JsonObject link;

    /**
     * Fields not listed here are skipped by defaultWriteObject, which keeps link out of the
     * default form.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("type", int.class),
            new ObjectStreamField("img", String.class),
            new ObjectStreamField("url", String.class),
            new ObjectStreamField("content", String.class)
    };

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null link is written as null and read back as null; a link such as {"id":3} travels as
        // that text and is parsed back into an equal object.
        out.writeObject(link == null ? null : link.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        link = json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }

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
