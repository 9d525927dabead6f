package com.lordefen.tx.utils;

public class HtmlUtils {

    /** Wraps an HTML fragment from the backend into a page that fits the phone width (images scaled down). */
    public static String setHtml(String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\">"
                + "<style>body{margin:0;padding:8px;word-wrap:break-word;font-size:15px;color:#333;}"
                + "img,video{max-width:100%;height:auto;}table{max-width:100%;}</style></head><body>"
                + (content == null ? "" : content)
                + "</body></html>";
    }
}
