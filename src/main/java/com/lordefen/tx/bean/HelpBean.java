/*
 * Holds a single title string; the getter returns whatever was last set, and null until then.
 */
package com.lordefen.tx.bean;

public class HelpBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
