/*
 * Wraps an int go_id and, optionally, a real_count. The one-argument constructor leaves real_count
 * at 0.
 */
package com.lordefen.tx.bean;

public class Go_idBean {
    private int go_id;
    private int real_count;

    public Go_idBean(int go_id) {
        this.go_id = go_id;
    }
    public Go_idBean(int go_id,int real_count){
        this.go_id = go_id;
        this.real_count = real_count;
    }
    public int getGo_id() {
        return go_id;
    }

    public void setGo_id(int go_id) {
        this.go_id = go_id;
    }
}
