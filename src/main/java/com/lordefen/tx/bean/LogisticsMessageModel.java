/*
 * Holds one message entry with context text, time and status, all kept as strings, so time is
 * neither parsed nor ordered here and status can be compared only as text.
 */
package com.lordefen.tx.bean;

public class LogisticsMessageModel {
    private String context;
    private String time;
    private String status;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
