/*
 * Pairs an action string with an int relation id; relation_id reads 0 and action reads null until
 * their setters run.
 */
package com.lordefen.tx.bean;

public class NotificationBean {
    private String action;
    private int relation_id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(int relation_id) {
        this.relation_id = relation_id;
    }
}
