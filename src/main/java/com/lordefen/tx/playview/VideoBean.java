package com.lordefen.tx.playview;

/**
 * A video of the list: its text and cover picture URL.
 */
public class VideoBean {

    private String content;
    private String coverUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
