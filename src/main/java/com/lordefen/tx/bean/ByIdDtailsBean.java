/*
 * Holds one record of name, head image, level, order and score counts, friend, subscribe and block
 * flags, and a list of skill entries. The no-argument constructor sets seven counters and flags to
 * zero, and every accessor reads or writes one field unchanged. SkillBean, an inner class, wraps
 * one rot_name and adds a checked state through the OptionCheck interface, so each list entry can
 * be marked checked or unchecked.
 */
package com.lordefen.tx.bean;

import com.volley.library.flowtag.OptionCheck;

import java.util.List;

public class ByIdDtailsBean {
    /**
     * u_name : name
     * success_order_num : 0
     * cancel_order_num : 0
     * u_headimg : headimg
     * u_level : 1
     * love_score : 0
     * u_card : 0
     * comprehensive_score : 0.0
     * u_number : 0
     * send_order_num : 0
     * u_id : 0
     * is_friend : 0
     * is_worker : 0
     * fs_id : 0
     */

    private String u_name;
    private String u_headimg;
    private int u_level;
    private int is_worker;
    private String w_expert;
    /**
     * comprehensive_score is a float, so a value such as 4.5 keeps its fraction, while the other
     * counters are whole ints.
     */
    private float comprehensive_score;
    private int u_id;
    /**
     * friend and is_friend, and subscribe and is_subscribe, are separate fields with separate
     * accessors; setting one field of a pair leaves the other unchanged.
     */
    private int friend;
    private int subscribe;
    /**
     * shop_id is a String here, unlike the int shop_id of the shop beans.
     */
    private String shop_id;
    private int success_order_num;
    private int cancel_order_num;
    private int love_score;
    private int u_card;
    private int send_order_num;
    private int is_friend;
    private int fs_id;
    private int u_number;
    private int is_subscribe;
    private int is_black;
    /**
     * receive_order_type stays null until setReceive_order_type is called, so callers must check
     * for null before iterating.
     */
    private List<SkillBean> receive_order_type;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getFs_id() {
        return fs_id;
    }

    public void setFs_id(int fs_id) {
        this.fs_id = fs_id;
    }



    /**
     * Sets seven counters and flags to zero. Int fields not named here, such as u_level or
     * is_black, also start at zero because that is the Java default, and the String and List
     * fields start null.
     */
    public ByIdDtailsBean() {
        success_order_num = 0;
        cancel_order_num=0;
        love_score=0;
        u_card=0;
        send_order_num=0;
        is_friend=0;
        fs_id=0;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }
    public int getSend_order_num() {
        return send_order_num;
    }

    public void setSend_order_num(int send_order_num) {
        this.send_order_num = send_order_num;
    }

    public int getU_card() {
        return u_card;
    }

    public void setU_card(int u_card) {
        this.u_card = u_card;
    }
    public int getIs_worker() {
        return is_worker;
    }

    public void setIs_worker(int is_worker) {
        this.is_worker = is_worker;
    }
    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public int getSuccess_order_num() {
        return success_order_num;
    }

    public void setSuccess_order_num(int success_order_num) {
        this.success_order_num = success_order_num;
    }

    public int getCancel_order_num() {
        return cancel_order_num;
    }

    public void setCancel_order_num(int cancel_order_num) {
        this.cancel_order_num = cancel_order_num;
    }

    public String getU_headimg() {
        return u_headimg;
    }

    public void setU_headimg(String u_headimg) {
        this.u_headimg = u_headimg;
    }

    public float getComprehensive_score() {
        return comprehensive_score;
    }

    public void setComprehensive_score(float comprehensive_score) {
        this.comprehensive_score = comprehensive_score;
    }

    public int getLove_score() {
        return love_score;
    }

    public void setLove_score(int love_score) {
        this.love_score = love_score;
    }
    public int getU_number() {
        return u_number;
    }

    public void setU_number(int u_number) {
        this.u_number = u_number;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }
    public int getU_level() {
        return u_level;
    }

    public void setU_level(int u_level) {
        this.u_level = u_level;
    }
    public String getW_expert() {
        return w_expert;
    }

    public void setW_expert(String w_expert) {
        this.w_expert = w_expert;
    }
    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * bean.
     */
    public List<SkillBean> getReceive_order_type() {
        return receive_order_type;
    }

    public void setReceive_order_type(List<SkillBean> receive_order_type) {
        this.receive_order_type = receive_order_type;
    }


    /**
     * SkillBean is a non-static inner class, so creating one needs an enclosing ByIdDtailsBean
     * instance, as in outer.new SkillBean(). It holds rot_name plus the checked state required by
     * OptionCheck.
     */
    public class SkillBean implements OptionCheck{

        /**
         * rot_name : 1
         */

        private String rot_name;

        /**
         * ischecked starts false and changes only through setChecked; isChecked reports it.
         */
        private boolean ischecked;

        public String getRot_name() {
            return rot_name;
        }

        public void setRot_name(String rot_name) {
            this.rot_name = rot_name;
        }
        @Override
        public boolean isChecked() {
            return ischecked;
        }

        @Override
        public void setChecked(boolean ischecked) {
            this.ischecked=ischecked;
        }


    }
}
