/*
 * Describes one record with ids, a head image string, distance, examine status and reason,
 * counters, last lng/lat strings, online status, work types, named work entries and receive-order
 * entries, plus a block of team fields. Every numeric field except w_team_upload_status is a
 * primitive int and reads as 0 when unset; w_team_upload_status is an Integer and can be null. The
 * two nested types are small id/name pairs, but WorkNameBean uses a String id and
 * ReceiveOrderInfoDTO an int id, so they are not interchangeable.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class WorkInfoBean {

    private int w_id;
    private int u_id;
    private String w_headimg;
    /**
     * Held as an int here but as a String in WorkSettingBean, so moving a value between the two
     * needs a conversion, for example Integer.parseInt on the string side.
     */
    private int w_distance;
    private String w_certificate;
    private int w_examine_status;
    private String w_examine_reason;
    private int w_status;
    private String w_expert;
    private int w_repair_count;
    private int w_star_level;
    private int w_evaluate_count;
    private int w_u_time;
    /**
     * Coordinates are Strings and must be parsed before any numeric use; a null or empty value
     * makes Double.parseDouble throw.
     */
    private String w_last_lng;
    private String w_last_lat;
    private int w_online_status;
    /**
     * Three lists sit side by side: plain strings in w_work_type, WorkNameBean id/name pairs in
     * work_name and ReceiveOrderInfoDTO entries in receive_order_info. Nothing ties their lengths
     * or their order together.
     */
    private List<String> w_work_type;
    private List<WorkNameBean> work_name;
    private List<ReceiveOrderInfoDTO> receive_order_info;

    /**
     * A primitive int here, while WorkSettingBean keeps the same name as an Integer; passing a
     * null Integer from there into this setter unboxes it and throws NullPointerException.
     */
    private int w_receive_order_type;

    /**
     * The team photo fields are plain strings, with no check on their content, and each stays null
     * until set.
     */
    private String w_team_license_photo;
    private String w_team_hand_hold_license_photo;
    private String w_team_corporate_identity_card_photo_a;
    private String w_team_corporate_identity_card_photo_b;
    private String w_team_hand_hold_corporate_identity_card_photo;
    /**
     * The one boxed field in this class, so it can be null; code doing int status =
     * getW_team_upload_status() throws NullPointerException when the value was never set.
     */
    private Integer  w_team_upload_status;
    private String w_team_mobile;
    /**
     * Being an int, it holds whole numbers only; a fractional amount cannot be stored.
     */
    private int w_team_margin_money;

    public int getW_team_margin_money() {
        return w_team_margin_money;
    }

    public void setW_team_margin_money(int w_team_margin_money) {
        this.w_team_margin_money = w_team_margin_money;
    }

    public String getW_team_mobile() {
        return w_team_mobile;
    }

    public void setW_team_mobile(String w_team_mobile) {
        this.w_team_mobile = w_team_mobile;
    }

    public String getW_team_corporate_identity_card_photo_a() {
        return w_team_corporate_identity_card_photo_a;
    }

    public void setW_team_corporate_identity_card_photo_a(String w_team_corporate_identity_card_photo_a) {
        this.w_team_corporate_identity_card_photo_a = w_team_corporate_identity_card_photo_a;
    }

    public String getW_team_corporate_identity_card_photo_b() {
        return w_team_corporate_identity_card_photo_b;
    }

    public void setW_team_corporate_identity_card_photo_b(String w_team_corporate_identity_card_photo_b) {
        this.w_team_corporate_identity_card_photo_b = w_team_corporate_identity_card_photo_b;
    }

    public String getW_team_hand_hold_license_photo() {
        return w_team_hand_hold_license_photo;
    }

    public void setW_team_hand_hold_license_photo(String w_team_hand_hold_license_photo) {
        this.w_team_hand_hold_license_photo = w_team_hand_hold_license_photo;
    }

    public String getW_team_hand_hold_corporate_identity_card_photo() {
        return w_team_hand_hold_corporate_identity_card_photo;
    }

    public void setW_team_hand_hold_corporate_identity_card_photo(String w_team_hand_hold_corporate_identity_card_photo) {
        this.w_team_hand_hold_corporate_identity_card_photo = w_team_hand_hold_corporate_identity_card_photo;
    }

    public String getW_team_license_photo() {
        return w_team_license_photo;
    }

    public void setW_team_license_photo(String w_team_license_photo) {
        this.w_team_license_photo = w_team_license_photo;
    }

    public Integer  getW_team_upload_status() {
        return w_team_upload_status;
    }

    public void setW_team_upload_status(Integer  w_team_upload_status) {
        this.w_team_upload_status = w_team_upload_status;
    }

    public int getW_receive_order_type() {
        return w_receive_order_type;
    }

    public void setW_receive_order_type(int w_receive_order_type) {
        this.w_receive_order_type = w_receive_order_type;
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

    public int getW_star_level() {
        return w_star_level;
    }

    public void setW_star_level(int w_star_level) {
        this.w_star_level = w_star_level;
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

    public int getW_online_status() {
        return w_online_status;
    }

    public void setW_online_status(int w_online_status) {
        this.w_online_status = w_online_status;
    }

    public List<String> getW_work_type() {
        return w_work_type;
    }

    public void setW_work_type(List<String> w_work_type) {
        this.w_work_type = w_work_type;
    }

    public List<WorkNameBean> getWork_name() {
        return work_name;
    }

    public void setWork_name(List<WorkNameBean> work_name) {
        this.work_name = work_name;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's state.
     */
    public List<ReceiveOrderInfoDTO> getReceive_order_info() {
        return receive_order_info;
    }

    public void setReceive_order_info(List<ReceiveOrderInfoDTO> receive_order_info) {
        this.receive_order_info = receive_order_info;
    }

    /**
     * Its id is a String; comparing it with the int id of ReceiveOrderInfoDTO needs a conversion,
     * for example String.valueOf(3) equals "3".
     */
    public static class WorkNameBean {
        private String id;
        private String name;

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
    }

    /**
     * Unlike WorkNameBean, it has both a no-arg constructor and an (id, name) constructor, so it
     * can be built empty and filled by setters or built in one call.
     */
    public static class ReceiveOrderInfoDTO {
        private int id;
        private String name;

        public ReceiveOrderInfoDTO(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Leaves id at 0 and name null until the setters run.
         */
        public ReceiveOrderInfoDTO() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
