/*
 * A single entry record that can carry neighbouring entries of its own type in the upper and lower
 * lists, which makes each instance the root of a small tree. It implements Serializable, so
 * serializing one instance writes the whole reachable graph, including nested entries and their
 * lists. All members are plain getters and setters with no checks, and fields hold Java defaults
 * (0 or null) until set.
 */
package com.lordefen.tx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and data serialized before the change will then fail to
 * deserialize.
 */
public class WorkmatesDetailsBean implements Serializable {
    private int fc_id;
    private String fc_info;
    private String fc_imgs;
    /**
     * fc_ctime and fc_utime are ints here, but fc_ctime is a long in WorkmatesCircleBean. Copying
     * a value above 2147483647 from there into this field needs a cast, and the cast would wrap
     * the value.
     */
    private int fc_ctime;
    private int fc_utime;
    private int u_id;
    private int fc_like;
    private int is_like;
    private int fc_reply;
    private String fc_city;
    private String fc_lng;
    private String fc_lat;
    private int fc_status;
    private String u_name;
    private String u_headimg;
    /**
     * Kept apart from fc_imgs; setting one does not update the other.
     */
    private List<String> fc_imgs_arr;
    private int fc_number;
    /**
     * select_city and select_city_name are two independent Strings, while WorkmatesCircleBean
     * declares select_city_name as a list.
     */
    private String select_city;
    private String select_city_name;
    private int type;
    private String fc_video;
    private String fc_reason;
    private String fc_state;
    /**
     * fc_state and fc_video_state are Strings here, but the list entry type holds fc_video_state
     * as an int.
     */
    private String fc_video_state;
    /**
     * upper and lower stay null until set, and nothing in this class fills them. For serialization
     * to succeed, the runtime list objects and every entry in them must be serializable. A nested
     * entry that points back to an ancestor is handled by Java serialization's reference tracking,
     * so it does not cause an endless loop.
     */
    private List<WorkmatesDetailsBean> upper;
    private List<WorkmatesDetailsBean> lower;

    public int getFc_id() {
        return fc_id;
    }

    public void setFc_id(int fc_id) {
        this.fc_id = fc_id;
    }

    public String getFc_info() {
        return fc_info;
    }

    public void setFc_info(String fc_info) {
        this.fc_info = fc_info;
    }

    public String getFc_imgs() {
        return fc_imgs;
    }

    public void setFc_imgs(String fc_imgs) {
        this.fc_imgs = fc_imgs;
    }

    public int getFc_ctime() {
        return fc_ctime;
    }

    public void setFc_ctime(int fc_ctime) {
        this.fc_ctime = fc_ctime;
    }

    public int getFc_utime() {
        return fc_utime;
    }

    public void setFc_utime(int fc_utime) {
        this.fc_utime = fc_utime;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public int getFc_like() {
        return fc_like;
    }

    public void setFc_like(int fc_like) {
        this.fc_like = fc_like;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getFc_reply() {
        return fc_reply;
    }

    public void setFc_reply(int fc_reply) {
        this.fc_reply = fc_reply;
    }

    public String getFc_city() {
        return fc_city;
    }

    public void setFc_city(String fc_city) {
        this.fc_city = fc_city;
    }

    public String getFc_lng() {
        return fc_lng;
    }

    public void setFc_lng(String fc_lng) {
        this.fc_lng = fc_lng;
    }

    public String getFc_lat() {
        return fc_lat;
    }

    public void setFc_lat(String fc_lat) {
        this.fc_lat = fc_lat;
    }

    public int getFc_status() {
        return fc_status;
    }

    public void setFc_status(int fc_status) {
        this.fc_status = fc_status;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_headimg() {
        return u_headimg;
    }

    public void setU_headimg(String u_headimg) {
        this.u_headimg = u_headimg;
    }

    public List<String> getFc_imgs_arr() {
        return fc_imgs_arr;
    }

    public void setFc_imgs_arr(List<String> fc_imgs_arr) {
        this.fc_imgs_arr = fc_imgs_arr;
    }

    public String getFc_video() {
        return fc_video;
    }

    public void setFc_video(String fc_video) {
        this.fc_video = fc_video;
    }

    public int getFc_number() {
        return fc_number;
    }

    public void setFc_number(int fc_number) {
        this.fc_number = fc_number;
    }

    public String getSelect_city() {
        return select_city;
    }

    public void setSelect_city(String select_city) {
        this.select_city = select_city;
    }

    public String getSelect_city_name() {
        return select_city_name;
    }

    public void setSelect_city_name(String select_city_name) {
        this.select_city_name = select_city_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFc_reason() {
        return fc_reason;
    }

    public void setFc_reason(String fc_reason) {
        this.fc_reason = fc_reason;
    }

    public String getFc_state() {
        return fc_state;
    }

    public void setFc_state(String fc_state) {
        this.fc_state = fc_state;
    }

    public String getFc_video_state() {
        return fc_video_state;
    }

    public void setFc_video_state(String fc_video_state) {
        this.fc_video_state = fc_video_state;
    }

    public List<WorkmatesDetailsBean> getUpper() {
        return upper;
    }

    public void setUpper(List<WorkmatesDetailsBean> upper) {
        this.upper = upper;
    }

    public List<WorkmatesDetailsBean> getLower() {
        return lower;
    }

    public void setLower(List<WorkmatesDetailsBean> lower) {
        this.lower = lower;
    }
}
