/*
 * Accumulates comma-joined content, a running size and city strings, and clear() resets all three.
 */
package com.lordefen.tx.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class RecordBean {
    private String content;
    private int size;
    private ArrayList<String> selectedCitys = new ArrayList<>();

    public ArrayList<String> getSelectedCitys() {
        return selectedCitys;
    }

    public void setSelectedCitys(ArrayList<String> selectedCitys) {
        this.selectedCitys = selectedCitys;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void addCitys(ArrayList<String> citys) {
        selectedCitys.addAll(citys);
    }

    public void addContent(String content) {
        // isEmpty is true for null and "", so the first add, or the first after clear(), gets no
        // leading comma: adding "a" then "b" gives "a,b".
        if (TextUtils.isEmpty(this.content)) {
            this.content = content;
        } else {
            this.content = this.content + "," + content;
        }
    }

    public void addSize(int size) {
        // Both branches store old size plus the argument: starting at 0, adding 3 then 2 gives 5.
        if (this.size == 0) {
            this.size = size;
        } else {
            this.size += size;
        }
    }

    public void clear() {
        content = "";
        size = 0;
        // Empties the list in place, so a list passed to setSelectedCitys is emptied for its other
        // holders too.
        selectedCitys.clear();
    }
}
