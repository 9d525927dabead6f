/*
 * Immutable wrapper for one String id, set once in the constructor; there is no setter, so a
 * different id needs a new instance.
 */
package com.lordefen.tx.bean;

public class IdBean {
    private String id;

    public IdBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
