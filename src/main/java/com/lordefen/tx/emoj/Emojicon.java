package com.lordefen.tx.emoj;

/**
 * One emoji of the chat panel; value is the text it inserts.
 */
public class Emojicon {

    private String value;

    public Emojicon(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
