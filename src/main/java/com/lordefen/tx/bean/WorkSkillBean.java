/*
 * Holds one selectable item: string id, name and py_first, an int score and a checkBox flag, all
 * set through plain accessors.
 */
package com.lordefen.tx.bean;

public class WorkSkillBean {
    private String id;
    private String name;
    private String py_first;
    private int score;
    /**
     * checkBox starts false and is the only selection state in this class; toggling it is left to
     * callers. WorkmatesCircleReleaseBean carries a list of these beans.
     */
    private boolean checkBox;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPy_first() {
        return py_first;
    }

    public void setPy_first(String py_first) {
        this.py_first = py_first;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isCheckBox() {
        return checkBox;
    }

    public void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }
}
