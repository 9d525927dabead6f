/*
 * Plain bean of ids, profile text, three float properties and a string list, with accessors only.
 * Ints and floats read 0 and objects null until set, so a 0 cannot be told apart from a value that
 * was never filled.
 */
package com.lordefen.tx.websocket;

import java.util.List;

public class LimFriendInfo {
    /**
     * The ids here are ints, unlike the String ids in the chat message classes, so comparing the
     * two needs a conversion.
     */
    private int lf_one_id;
    private int lf_two_id;
    private int lf_relation_r_id;
    private String from_username;
    private String from_headimg;
    private String from_mobile;
    private String from_u_sign;
    private int from_worker_level;
    /**
     * These three are floats, so fractional values are kept.
     */
    private float from_w_star_level_attitude;
    private float from_w_star_level_quality;
    private float from_w_star_level_technology;
    /**
     * The list is stored and returned as given, with no copy, so changes through any reference
     * show up here; it is null, not empty, until set.
     */
    private List<String> from_work_type_name;

    public int getLf_one_id() {
        return lf_one_id;
    }

    public void setLf_one_id(int lf_one_id) {
        this.lf_one_id = lf_one_id;
    }

    public int getLf_two_id() {
        return lf_two_id;
    }

    public void setLf_two_id(int lf_two_id) {
        this.lf_two_id = lf_two_id;
    }

    public int getLf_relation_r_id() {
        return lf_relation_r_id;
    }

    public void setLf_relation_r_id(int lf_relation_r_id) {
        this.lf_relation_r_id = lf_relation_r_id;
    }

    public String getFrom_username() {
        return from_username;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    public String getFrom_headimg() {
        return from_headimg;
    }

    public void setFrom_headimg(String from_headimg) {
        this.from_headimg = from_headimg;
    }

    public String getFrom_mobile() {
        return from_mobile;
    }

    public void setFrom_mobile(String from_mobile) {
        this.from_mobile = from_mobile;
    }

    public String getFrom_u_sign() {
        return from_u_sign;
    }

    public void setFrom_u_sign(String from_u_sign) {
        this.from_u_sign = from_u_sign;
    }

    public int getFrom_worker_level() {
        return from_worker_level;
    }

    public void setFrom_worker_level(int from_worker_level) {
        this.from_worker_level = from_worker_level;
    }

    public float getFrom_w_star_level_attitude() {
        return from_w_star_level_attitude;
    }

    public void setFrom_w_star_level_attitude(float from_w_star_level_attitude) {
        this.from_w_star_level_attitude = from_w_star_level_attitude;
    }

    public float getFrom_w_star_level_quality() {
        return from_w_star_level_quality;
    }

    public void setFrom_w_star_level_quality(float from_w_star_level_quality) {
        this.from_w_star_level_quality = from_w_star_level_quality;
    }

    public float getFrom_w_star_level_technology() {
        return from_w_star_level_technology;
    }

    public void setFrom_w_star_level_technology(float from_w_star_level_technology) {
        this.from_w_star_level_technology = from_w_star_level_technology;
    }

    public List<String> getFrom_work_type_name() {
        return from_work_type_name;
    }

    public void setFrom_work_type_name(List<String> from_work_type_name) {
        this.from_work_type_name = from_work_type_name;
    }
}
