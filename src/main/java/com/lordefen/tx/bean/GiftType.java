/*
 * Holds a gift type's id and name together with a select flag, which starts false and changes only
 * through setSelect.
 */
package com.lordefen.tx.bean;

public class GiftType {
    private int gt_id;
    private String gt_name;
    private boolean select;

    public int getGt_id() {
        return gt_id;
    }

    public void setGt_id(int gt_id) {
        this.gt_id = gt_id;
    }

    public String getGt_name() {
        return gt_name;
    }

    public void setGt_name(String gt_name) {
        this.gt_name = gt_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
