/*
 * Mutable holder of three String properties with plain accessors and no logic; each stays null
 * until set.
 */
package com.lordefen.tx.websocket;

public class IMFriendInfo {
    private String name;
    private String logo;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
