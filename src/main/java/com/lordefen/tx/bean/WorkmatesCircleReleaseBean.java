/*
 * Immutable bundle built in one constructor call: fc_info, fc_city, fc_lng and fc_lat as strings,
 * a select_city list of WorkSkillBean, and the ints fc_status and type. There are only getters.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class WorkmatesCircleReleaseBean {
    private String fc_info;
    private String fc_city;
    private String fc_lng;
    private String fc_lat;
    private List<WorkSkillBean> select_city;
    private int fc_status;
    private int type;

    /**
     * Arguments come in the order info, city, lng, lat, with longitude before latitude, so
     * swapping them at a call site still compiles but stores the wrong values. The list is kept by
     * reference and is not copied.
     */
    public WorkmatesCircleReleaseBean(String fc_info, String fc_city, String fc_lng, String fc_lat, List<WorkSkillBean> select_city, int fc_status, int type) {
        this.fc_info = fc_info;
        this.fc_city = fc_city;
        this.fc_lng = fc_lng;
        this.fc_lat = fc_lat;
        this.select_city = select_city;
        this.fc_status = fc_status;
        this.type = type;
    }

    public String getFc_info() {
        return fc_info;
    }

    public String getFc_city() {
        return fc_city;
    }

    public String getFc_lng() {
        return fc_lng;
    }

    public String getFc_lat() {
        return fc_lat;
    }

    public List<WorkSkillBean> getSelect_city() {
        return select_city;
    }

    public int getFc_status() {
        return fc_status;
    }

    public int getType() {
        return type;
    }
}
