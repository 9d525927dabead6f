/*
 * Describes one worker record shaped like the sample above: ids, profile text, review status,
 * three star ratings, counters, and online and last-position values. Every member is a plain get
 * and set pair with no checks, so values pass through unchanged and unset ones keep Java defaults.
 * Types differ by group: ratings are floats, coordinates and work type are strings, times and
 * counts are ints, and w_offline_time is an untyped Object.
 */
package com.lordefen.tx.bean;

public class OnLineWork {

    /**
     * w_id : 1
     * u_id : 3
     * w_real_name :
     * w_headimg : /uploads/default/head_pic_1.jpg
     * w_distance : 111
     * w_certificate : /uploads/certificate/3/5c5df5ba20d5d.jpg
     * w_examine_status : 1
     * w_examine_reason :
     * w_status : 1
     * w_expert : 擅长挖掘机的维修
     * w_repair_count : 1
     * w_star_level_quality : 5
     * w_star_level_attitude : 5
     * w_star_level_technology : 5
     * w_charm_value : 0
     * w_online_time : 31512
     * w_sign : 自由职业者都有了
     * type_name : ["电器维修","水电维修","安装拆除","维修保养"]
     */

    private int w_id;
    private int u_id;
    /**
     * The sample shows this empty, so readers may get "" rather than null and should check for
     * both.
     */
    private String w_real_name;
    private String w_sign;
    private String w_headimg;
    /**
     * An int, so a fractional distance cannot be stored; the sample value 111 has no unit
     * attached.
     */
    private int w_distance;
    private String w_certificate;
    private int w_examine_status;
    private String w_examine_reason;
    private int w_status;
    private String w_expert;
    private int w_repair_count;
    /**
     * Floats let ratings hold halves such as 4.5, unlike the int counters; the sample shows 5 for
     * all three.
     */
    private float w_star_level_quality;
    private float w_star_level_attitude;
    private float w_star_level_technology;
    private int w_charm_value;
    /**
     * w_online_time, w_last_time and w_u_time are ints capped at 2,147,483,647, unlike the long
     * used for r_ctime in MasterDataBean.
     */
    private int w_online_time;
    /**
     * w_online_status is an int separate from w_status; setting one leaves the other unchanged.
     */
    private int w_online_status;
    /**
     * Declared as Object, so it can hold any type; callers must check with instanceof before
     * casting, or a wrong cast throws ClassCastException.
     */
    private Object w_offline_time;
    /**
     * Stored as one String; nothing here splits it into separate type names.
     */
    private String type_name;
    private int w_last_time;
    /**
     * The last position is kept as two strings, unlike the int w_distance, so each needs parsing
     * before any distance math.
     */
    private String w_last_lat;
    private String w_last_lng;
    private String w_work_type;
    private int w_u_time;
    /**
     * Kept separately from the star fields, so nothing here averages the ratings by this count.
     */
    private int w_evaluate_count;
    /**
     * Not in the sample; reads 0 when never set.
     */
    private int worker_level;

    public int getWorker_level() {
        return worker_level;
    }

    public void setWorker_level(int worker_level) {
        this.worker_level = worker_level;
    }

    public String getW_sign() {
        return w_sign;
    }

    public void setW_sign(String w_sign) {
        this.w_sign = w_sign;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getW_id() {
        return w_id;
    }

    public void setW_id(int w_id) {
        this.w_id = w_id;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public String getW_real_name() {
        return w_real_name;
    }

    public void setW_real_name(String w_real_name) {
        this.w_real_name = w_real_name;
    }

    public String getW_headimg() {
        return w_headimg;
    }

    public void setW_headimg(String w_headimg) {
        this.w_headimg = w_headimg;
    }

    public int getW_distance() {
        return w_distance;
    }

    public void setW_distance(int w_distance) {
        this.w_distance = w_distance;
    }

    public String getW_certificate() {
        return w_certificate;
    }

    public void setW_certificate(String w_certificate) {
        this.w_certificate = w_certificate;
    }

    public int getW_examine_status() {
        return w_examine_status;
    }

    public void setW_examine_status(int w_examine_status) {
        this.w_examine_status = w_examine_status;
    }

    public String getW_examine_reason() {
        return w_examine_reason;
    }

    public void setW_examine_reason(String w_examine_reason) {
        this.w_examine_reason = w_examine_reason;
    }

    public int getW_status() {
        return w_status;
    }

    public void setW_status(int w_status) {
        this.w_status = w_status;
    }

    public String getW_expert() {
        return w_expert;
    }

    public void setW_expert(String w_expert) {
        this.w_expert = w_expert;
    }

    public int getW_repair_count() {
        return w_repair_count;
    }

    public void setW_repair_count(int w_repair_count) {
        this.w_repair_count = w_repair_count;
    }

    public float getW_star_level_quality() {
        return w_star_level_quality;
    }

    /**
     * Accepts any float, including negatives or values above the sample's 5; no range is enforced.
     */
    public void setW_star_level_quality(float w_star_level_quality) {
        this.w_star_level_quality = w_star_level_quality;
    }

    public int getW_evaluate_count() {
        return w_evaluate_count;
    }

    public void setW_evaluate_count(int w_evaluate_count) {
        this.w_evaluate_count = w_evaluate_count;
    }

    public int getW_u_time() {
        return w_u_time;
    }

    public void setW_u_time(int w_u_time) {
        this.w_u_time = w_u_time;
    }

    public String getW_last_lng() {
        return w_last_lng;
    }

    public void setW_last_lng(String w_last_lng) {
        this.w_last_lng = w_last_lng;
    }

    public String getW_last_lat() {
        return w_last_lat;
    }

    public void setW_last_lat(String w_last_lat) {
        this.w_last_lat = w_last_lat;
    }

    public int getW_last_time() {
        return w_last_time;
    }

    public void setW_last_time(int w_last_time) {
        this.w_last_time = w_last_time;
    }

    public int getW_online_status() {
        return w_online_status;
    }

    public void setW_online_status(int w_online_status) {
        this.w_online_status = w_online_status;
    }

    public String getW_work_type() {
        return w_work_type;
    }

    public void setW_work_type(String w_work_type) {
        this.w_work_type = w_work_type;
    }

    public int getW_charm_value() {
        return w_charm_value;
    }

    public void setW_charm_value(int w_charm_value) {
        this.w_charm_value = w_charm_value;
    }

    public float getW_star_level_attitude() {
        return w_star_level_attitude;
    }

    public void setW_star_level_attitude(float w_star_level_attitude) {
        this.w_star_level_attitude = w_star_level_attitude;
    }

    public float getW_star_level_technology() {
        return w_star_level_technology;
    }

    public void setW_star_level_technology(float w_star_level_technology) {
        this.w_star_level_technology = w_star_level_technology;
    }

    public int getW_online_time() {
        return w_online_time;
    }

    public void setW_online_time(int w_online_time) {
        this.w_online_time = w_online_time;
    }

    /**
     * Returns whatever object was set, possibly null, with no conversion.
     */
    public Object getW_offline_time() {
        return w_offline_time;
    }

    public void setW_offline_time(Object w_offline_time) {
        this.w_offline_time = w_offline_time;
    }
}
