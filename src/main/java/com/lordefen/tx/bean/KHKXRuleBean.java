/*
 * Holds one content string, which is null until setContent is called; the class has no other
 * state.
 */
package com.lordefen.tx.bean;

public class KHKXRuleBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
