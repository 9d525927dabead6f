/*
 * Carries a single type string, fixed when the bean is built.
 */
package com.lordefen.tx.bean;

public class AddSignBean {
    private String type;

    public AddSignBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
