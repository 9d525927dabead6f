/*
 * Holds region_id, region_name and parent_id with one-line getters and setters and no other logic.
 */
package com.lordefen.tx.bean;

public class RegionModel {

    private int region_id;

    private String region_name;

    /**
     * parent_id is an int like region_id; nothing in this class checks it against any region_id.
     */
    private int parent_id;

    public void setRegion_id(int region_id) { this.region_id = region_id; }

    public int getRegion_id() { return this.region_id; }

    public void setRegion_name(String region_name) { this.region_name = region_name; }

    public String getRegion_name() { return this.region_name; }

    public void setParent_id(int parent_id) { this.parent_id = parent_id; }

    public int getParent_id() { return this.parent_id; }

}
