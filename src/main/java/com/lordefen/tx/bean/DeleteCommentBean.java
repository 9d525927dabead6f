/*
 * Mutable wrapper around a single int fr_id, set through the only constructor or through the
 * setter.
 */
package com.lordefen.tx.bean;

public class DeleteCommentBean {
    private int fr_id;
    public DeleteCommentBean(int fr_id){
        this.fr_id=fr_id;
    }

    public int getFr_id() {
        return fr_id;
    }

    public void setFr_id(int fr_id) {
        this.fr_id = fr_id;
    }
}
