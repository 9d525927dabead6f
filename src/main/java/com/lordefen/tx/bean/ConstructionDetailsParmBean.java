/*
 * Pairs an id with a page number, both fixed at construction and read-only afterwards.
 */
package com.lordefen.tx.bean;

public class ConstructionDetailsParmBean {
    private int id;
    private int page;

    public ConstructionDetailsParmBean(int id, int page) {
        this.id = id;
        this.page = page;
    }

    public int getId() {
        return id;
    }

    public int getPage() {
        return page;
    }
}
