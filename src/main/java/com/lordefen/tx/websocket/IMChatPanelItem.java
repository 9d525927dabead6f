/*
 * Immutable pair of a label and an int icon value, both set once in the constructor with no
 * setters.
 */
package com.lordefen.tx.websocket;

public class IMChatPanelItem {
    private String item;
    private int icon;

    public IMChatPanelItem(String item, int icon) {
        this.item = item;
        this.icon = icon;
    }

    public String getItem() {
        return item;
    }

    public int getIcon() {
        return icon;
    }
}
