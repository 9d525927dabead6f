/*
 * Holds a single result made of four lists, each with its own nested element type, and gives read
 * and write access to them through paired getters and setters. The outer class and its four static
 * nested classes carry data only. No method computes, checks or converts a value, so every getter
 * returns exactly what the matching setter last stored. Fields start at the Java defaults until a
 * setter runs: null for the lists, strings and boxed values, and 0 for int. Callers fill an
 * instance field by field and read it back, and there is no required order of calls.
 */
package com.lordefen.tx.bean;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists and a new instance has all
 * four lists null. Code reading them should treat null separately from an empty list.
 */
public class ServiceStationLocationBean
{
    /**
     * Each list field is independent of the others. Setting one never touches the rest, and
     * nothing here keeps their sizes or contents in step.
     */
    private List<List_Bonus> list_bonus;
    private List<ListEstateBean> list_estate;
    /**
     * Holds ListStationBean elements. The list may contain null entries, since nothing here
     * filters what a setter is given.
     */
    private List<ListStationBean> list_station;
    private List<ListWorkerBean> list_worker;

    /**
     * Returns the stored list reference itself, not a copy, so adding or removing elements through
     * the returned list changes what this bean holds.
     */
    public List<List_Bonus> getList_bonus()
    {
        return list_bonus;
    }

    /**
     * Stores the caller's list reference as given, including null. Later changes the caller makes
     * to that list stay visible through the getter.
     */
    public void setList_bonus(List<List_Bonus> list_bonus)
    {
        this.list_bonus = list_bonus;
    }

    public List<ListEstateBean> getList_estate()
    {
        return list_estate;
    }

    public void setList_estate(List<ListEstateBean> list_estate)
    {
        this.list_estate = list_estate;
    }

    public List<ListStationBean> getList_station()
    {
        return list_station;
    }

    public void setList_station(List<ListStationBean> list_station)
    {
        this.list_station = list_station;
    }

    public List<ListWorkerBean> getList_worker()
    {
        return list_worker;
    }

    public void setList_worker(List<ListWorkerBean> list_worker)
    {
        this.list_worker = list_worker;
    }

    /**
     * Declared static, so it can be created without an outer instance. Its int fields read 0 until
     * set, so an unset value looks the same as a real 0. The Integer and Object fields read null
     * instead.
     */
    public static class ListWorkerBean
    {

        /**
         * id and w_id are separate int fields, and nothing here requires them to be equal.
         */
        private int id;
        private int type;
        /**
         * Kept beside the int type field with no link between them. Setting one leaves the other
         * unchanged, so the two can disagree.
         */
        private String type_name;
        private int w_id;
        private int u_id;
        private String w_real_name;
        private String w_headimg;
        /**
         * Stored as int, so a fractional distance cannot be held. A value such as 12.7 must be
         * cast or rounded to an int before the setter is called, and a cast simply drops the
         * fraction.
         */
        private int w_distance;
        private String w_certificate;
        private int w_examine_status;
        /**
         * Typed Object, so it accepts any value or null. Code reading it must check the runtime
         * type before casting, or a ClassCastException follows.
         */
        private Object w_examine_reason;
        private int w_status;
        private String w_expert;
        private int w_repair_count;
        private int w_star_level_quality;
        private int w_evaluate_count;
        private int w_u_time;
        /**
         * w_last_lng and w_last_lat are held as text, not numbers. Using them in arithmetic needs
         * parsing, for example with Double.parseDouble, which throws NumberFormatException on
         * empty or non-numeric text.
         */
        private String w_last_lng;
        private String w_last_lat;
        /**
         * Like w_u_time, w_online_time and w_offline_time, this is a 32-bit int, so values above
         * 2147483647 cannot be stored.
         */
        private int w_last_time;
        private int w_online_status;
        private String w_work_type;
        private int w_charm_value;
        private int w_star_level_attitude;
        private int w_star_level_technology;
        private int w_online_time;
        private int w_offline_time;
        private String w_sign;
        private int worker_level;
        /**
         * Unlike the other numeric fields, this one is a boxed Integer, so it is null when never
         * set.
         */
        private Integer w_receive_order_type;
        private int is_subscribe;

        /**
         * is_subscribe is a plain int, so it reads 0 rather than null when never set.
         */
        public int getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        /**
         * Returns the Integer unchanged. Assigning a null result to an int variable unboxes it and
         * throws NullPointerException, so check for null first.
         */
        public Integer getW_receive_order_type() {
            return w_receive_order_type;
        }

        public void setW_receive_order_type(Integer w_receive_order_type) {
            this.w_receive_order_type = w_receive_order_type;
        }

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public int getW_id()
        {
            return w_id;
        }

        public void setW_id(int w_id)
        {
            this.w_id = w_id;
        }

        public int getU_id()
        {
            return u_id;
        }

        public void setU_id(int u_id)
        {
            this.u_id = u_id;
        }

        public String getW_real_name()
        {
            return w_real_name;
        }

        public void setW_real_name(String w_real_name)
        {
            this.w_real_name = w_real_name;
        }

        public String getW_headimg()
        {
            return w_headimg;
        }

        public void setW_headimg(String w_headimg)
        {
            this.w_headimg = w_headimg;
        }

        public int getW_distance()
        {
            return w_distance;
        }

        public void setW_distance(int w_distance)
        {
            this.w_distance = w_distance;
        }

        public String getW_certificate()
        {
            return w_certificate;
        }

        public void setW_certificate(String w_certificate)
        {
            this.w_certificate = w_certificate;
        }

        public int getW_examine_status()
        {
            return w_examine_status;
        }

        public void setW_examine_status(int w_examine_status)
        {
            this.w_examine_status = w_examine_status;
        }

        /**
         * Returns the stored Object as is, with no conversion to a string or number.
         */
        public Object getW_examine_reason()
        {
            return w_examine_reason;
        }

        public void setW_examine_reason(Object w_examine_reason)
        {
            this.w_examine_reason = w_examine_reason;
        }

        public int getW_status()
        {
            return w_status;
        }

        public void setW_status(int w_status)
        {
            this.w_status = w_status;
        }

        public String getW_expert()
        {
            return w_expert;
        }

        public void setW_expert(String w_expert)
        {
            this.w_expert = w_expert;
        }

        public int getW_repair_count()
        {
            return w_repair_count;
        }

        public void setW_repair_count(int w_repair_count)
        {
            this.w_repair_count = w_repair_count;
        }

        public int getW_star_level_quality()
        {
            return w_star_level_quality;
        }

        public void setW_star_level_quality(int w_star_level_quality)
        {
            this.w_star_level_quality = w_star_level_quality;
        }

        public int getW_evaluate_count()
        {
            return w_evaluate_count;
        }

        public void setW_evaluate_count(int w_evaluate_count)
        {
            this.w_evaluate_count = w_evaluate_count;
        }

        public int getW_u_time()
        {
            return w_u_time;
        }

        public void setW_u_time(int w_u_time)
        {
            this.w_u_time = w_u_time;
        }

        public String getW_last_lng()
        {
            return w_last_lng;
        }

        public void setW_last_lng(String w_last_lng)
        {
            this.w_last_lng = w_last_lng;
        }

        public String getW_last_lat()
        {
            return w_last_lat;
        }

        public void setW_last_lat(String w_last_lat)
        {
            this.w_last_lat = w_last_lat;
        }

        public int getW_last_time()
        {
            return w_last_time;
        }

        public void setW_last_time(int w_last_time)
        {
            this.w_last_time = w_last_time;
        }

        public int getW_online_status()
        {
            return w_online_status;
        }

        public void setW_online_status(int w_online_status)
        {
            this.w_online_status = w_online_status;
        }

        public String getW_work_type()
        {
            return w_work_type;
        }

        public void setW_work_type(String w_work_type)
        {
            this.w_work_type = w_work_type;
        }

        public int getW_charm_value()
        {
            return w_charm_value;
        }

        public void setW_charm_value(int w_charm_value)
        {
            this.w_charm_value = w_charm_value;
        }

        public int getW_star_level_attitude()
        {
            return w_star_level_attitude;
        }

        public void setW_star_level_attitude(int w_star_level_attitude)
        {
            this.w_star_level_attitude = w_star_level_attitude;
        }

        public int getW_star_level_technology()
        {
            return w_star_level_technology;
        }

        public void setW_star_level_technology(int w_star_level_technology)
        {
            this.w_star_level_technology = w_star_level_technology;
        }

        public int getW_online_time()
        {
            return w_online_time;
        }

        public void setW_online_time(int w_online_time)
        {
            this.w_online_time = w_online_time;
        }

        public int getW_offline_time()
        {
            return w_offline_time;
        }

        public void setW_offline_time(int w_offline_time)
        {
            this.w_offline_time = w_offline_time;
        }

        public String getW_sign()
        {
            return w_sign;
        }

        public void setW_sign(String w_sign)
        {
            this.w_sign = w_sign;
        }

        public int getWorker_level()
        {
            return worker_level;
        }

        public void setWorker_level(int worker_level)
        {
            this.worker_level = worker_level;
        }

        public String getType_name()
        {
            return type_name;
        }

        public void setType_name(String type_name)
        {
            this.type_name = type_name;
        }

    }

    /**
     * Static element type of list_station. s_id reads 0 and the four strings read null until set.
     */
    public static class ListStationBean
    {

        private int s_id;
        private String s_name;
        /**
         * s_lng and s_lat are strings, as in the other nested types, so any parsing is left to
         * whoever reads them.
         */
        private String s_lng;
        private String s_lat;
        private String s_pic;

        public int getS_id()
        {
            return s_id;
        }

        public void setS_id(int s_id)
        {
            this.s_id = s_id;
        }

        public String getS_name()
        {
            return s_name;
        }

        public void setS_name(String s_name)
        {
            this.s_name = s_name;
        }

        public String getS_lng()
        {
            return s_lng;
        }

        public void setS_lng(String s_lng)
        {
            this.s_lng = s_lng;
        }

        public String getS_lat()
        {
            return s_lat;
        }

        public void setS_lat(String s_lat)
        {
            this.s_lat = s_lat;
        }

        public String getS_pic()
        {
            return s_pic;
        }

        public void setS_pic(String s_pic)
        {
            this.s_pic = s_pic;
        }
    }

    /**
     * Static element type of list_bonus. Its three int fields default to 0 and its three strings
     * to null.
     */
    public static class List_Bonus
    {

        private int bonus_id;
        private int bonus_type;
        private int bonus_u_id;
        /**
         * bonus_lng and bonus_lat are strings, so any numeric comparison between bonuses needs
         * them parsed first.
         */
        private String bonus_lng;
        private String bonus_lat;
        private String bonus_logo;

        /**
         * Works the same way as the other accessors even though it is declared before them, since
         * member order has no effect on behaviour.
         */
        public String getBonus_logo() {
            return bonus_logo;
        }

        public void setBonus_logo(String bonus_logo) {
            this.bonus_logo = bonus_logo;
        }

        public int getBonus_id()
        {
            return bonus_id;
        }

        public void setBonus_id(int bonus_id)
        {
            this.bonus_id = bonus_id;
        }

        public int getBonus_type()
        {
            return bonus_type;
        }

        public void setBonus_type(int bonus_type)
        {
            this.bonus_type = bonus_type;
        }

        public int getBonus_u_id()
        {
            return bonus_u_id;
        }

        public void setBonus_u_id(int bonus_u_id)
        {
            this.bonus_u_id = bonus_u_id;
        }

        public String getBonus_lng()
        {
            return bonus_lng;
        }

        public void setBonus_lng(String bonus_lng)
        {
            this.bonus_lng = bonus_lng;
        }

        public String getBonus_lat()
        {
            return bonus_lat;
        }

        public void setBonus_lat(String bonus_lat)
        {
            this.bonus_lat = bonus_lat;
        }
    }

    /**
     * Static element type of list_estate. It has the same shape as ListStationBean but its own e_
     * fields, and the two types are not related by inheritance, so one cannot stand in for the
     * other.
     */
    public static class ListEstateBean
    {

        private int e_id;
        private String e_name;
        /**
         * e_lng and e_lat are strings and need the same parsing as the other coordinate pairs.
         */
        private String e_lng;
        private String e_lat;
        private String e_pic;

        public int getE_id()
        {
            return e_id;
        }

        public void setE_id(int e_id)
        {
            this.e_id = e_id;
        }

        public String getE_name()
        {
            return e_name;
        }

        public void setE_name(String e_name)
        {
            this.e_name = e_name;
        }

        public String getE_lng()
        {
            return e_lng;
        }

        public void setE_lng(String e_lng)
        {
            this.e_lng = e_lng;
        }

        public String getE_lat()
        {
            return e_lat;
        }

        public void setE_lat(String e_lat)
        {
            this.e_lat = e_lat;
        }

        public String getE_pic()
        {
            return e_pic;
        }

        public void setE_pic(String e_pic)
        {
            this.e_pic = e_pic;
        }
    }
}
