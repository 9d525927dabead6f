/*
 * Holds a user record as plain data: private fields with public getters and setters, and no logic
 * beyond storing and returning values. Related sub-records sit in static nested types that the
 * outer bean points to: a worker record with a list of name entries, a station record, a market
 * record that holds its own config record, a list of estate entries and a merchant record. The
 * outer class and all seven nested types implement Serializable, so a whole user object graph can
 * be written with Java serialization. Setters check nothing and getters return the stored values
 * or references unchanged, so no call order is needed. Until a setter runs, references read as
 * null and numbers as zero.
 */
package com.lordefen.tx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and bytes written before the change then fail
 * to read back with InvalidClassException. There is no equals or hashCode, so two instances with
 * identical field values are still different keys in a HashMap or HashSet, and equals compares
 * identity only.
 */
public class UserBean implements Serializable {
    /**
     * The id is a String here, but the nested worker, estate, market and merchant types store u_id
     * as int. Comparing them needs a conversion, for example Integer.parseInt("42") == 42. That
     * call throws NumberFormatException when the text is not a number and when it is null.
     */
    private String u_id;
    private String u_uuid;
    private String u_name;
    private String u_mobile;
    private String u_email;
    /**
     * Primitive int fields such as this one start at 0 and can never be null. A value the caller
     * never set cannot be told apart from a real 0, and that holds for every int, long, float and
     * double field in this class and its nested types.
     */
    private int u_sex;
    private String u_sign;
    private String u_headimg;
    private String u_wechat_openid;
    private String u_province;
    private String u_city;
    private String u_district;
    private String u_address;
    private String u_id_card;
    private String u_id_card_positive_path;
    private String u_id_card_negative_path;
    private String u_id_card_hand_path;
    private int u_registered_time;
    private String u_registered_ip;
    private int u_last_login_time;
    private String u_last_login_ip;
    private int u_status;
    private String u_im_id;
    private int u_birthday_year;
    private int u_birthday_month;
    private int u_birthday_day;
    /**
     * A float keeps only about seven significant decimal digits. For example, 12345.67f is stored
     * as 12345.669921875, so printed or compared balances need rounding. The setter stores
     * whatever float it receives, negative values and NaN included.
     */
    private float u_balance;
    private String u_alipay_name;
    /**
     * This amount is kept as text while u_balance is a float. Arithmetic on it needs a parse
     * first: Float.parseFloat("12.5") gives 12.5f, a non-numeric string throws
     * NumberFormatException, and null throws NullPointerException.
     */
    private String u_alipay_amount;
    private String u_real_name;
    private int u_point;
    private int u_authentication;
    private String u_authentication_reason;
    /**
     * Stays null until setWorker_info is called. Callers that read fields through getWorker_info()
     * must check for null first or they get a NullPointerException. station_worker, market_info,
     * merchant_info and estate_list follow the same rule.
     */
    private WorkerInfoBean worker_info;
    private String u_from_invite_code;
    private String u_invite_code;
    private int u_authentication_time;
    /**
     * Declared as Object, so any value can be stored here. A caller must test with instanceof
     * before casting, because a cast to the wrong type throws ClassCastException. Java
     * serialization of the whole bean also needs the value held here to be Serializable, or
     * writing fails with NotSerializableException.
     */
    private Object u_authentication_pass_time;
    private StationWorkerBean station_worker;
    private String u_receive_name;
    private String u_receive_phone;
    private String u_receive_address;
    private int has_pay_passwd;
    private String wh_address;
    private String wh_contact;
    private String wh_phone;
    private int u_water_deposit;
    /**
     * This count is an int, while count_surplus_sum beside it is a long. Moving the sum into this
     * field needs an explicit cast that drops high bits: (int) 3000000000L yields -1294967296.
     */
    private int count_surplus_now;
    private long count_surplus_sum;
    /**
     * Stored as a long, so getIs_vip() cannot be assigned to an int without a cast. Comparisons
     * with int literals such as getIs_vip() == 1 still work, because the literal is widened to
     * long.
     */
    private long is_vip;
    private int is_market;
    private MarketInfoBean market_info;
    private int is_estate_worker;
    /**
     * Null until set, and different from an empty list. Loops must guard against null before
     * calling size() or iterating.
     */
    private List<EstateListBean> estate_list;
    private float u_invite_price;
    private int u_invite_count;
    private int is_merchant;
    private MerchantInfo merchant_info;
    /**
     * This double balance is separate from the balances in the nested market record (float) and
     * merchant record (int). Setting one never updates the others, because every setter writes
     * only its own field.
     */
    private double m_balance;
    /**
     * The = 0 initializer matches Java's default for int. Java deserialization of a Serializable
     * class does not run its field initializers; the value comes from the stream, so an instance
     * that is read back holds whatever was written, not this literal.
     */
    private int u_number = 0;

    private String kefu_wechat;//客服微信
    private int nut_num = 0;//是否有中奖记录

    private int w_team_margin_money = 0;//保证金额度
    private int w_team_margin_money_pay_status = 0;//是否已经缴纳保证金

    private int is_qiye;//是否是企业

    private int w_team_can_refund_amount;//保证金可退回额度


    public int getIs_qiye() {
        return is_qiye;
    }

    public void setIs_qiye(int is_qiye) {
        this.is_qiye = is_qiye;
    }

    public int getW_team_can_refund_amount() {
        return w_team_can_refund_amount;
    }

    public void setW_team_can_refund_amount(int w_team_can_refund_amount) {
        this.w_team_can_refund_amount = w_team_can_refund_amount;
    }

    public int getNut_num() {
        return nut_num;
    }

    public void setNut_num(int nut_num) {
        this.nut_num = nut_num;
    }

    public int getW_team_margin_money_pay_status() {
        return w_team_margin_money_pay_status;
    }

    public void setW_team_margin_money_pay_status(int w_team_margin_money_pay_status) {
        this.w_team_margin_money_pay_status = w_team_margin_money_pay_status;
    }

    public int getW_team_margin_money() {
        return w_team_margin_money;
    }

    public void setW_team_margin_money(int w_team_margin_money) {
        this.w_team_margin_money = w_team_margin_money;
    }

    public int getU_number() {
        return u_number;
    }

    public void setU_number(int u_number) {
        this.u_number = u_number;
    }

    public double getM_balance() {
        return m_balance;
    }

    public void setM_balance(double m_balance) {
        this.m_balance = m_balance;
    }


    public int getIs_merchant() {
        return is_merchant;
    }

    public void setIs_merchant(int is_merchant) {
        this.is_merchant = is_merchant;
    }

    public MerchantInfo getMerchant_info() {
        return merchant_info;
    }

    public void setMerchant_info(MerchantInfo merchant_info) {
        this.merchant_info = merchant_info;
    }

    public String getKefu_wechat() {
        return kefu_wechat;
    }

    public void setKefu_wechat(String kefu_wechat) {
        this.kefu_wechat = kefu_wechat;
    }

    /**
     * Getters and setters for the same field need not sit next to each other; setCount_surplus_sum
     * comes after the market accessors. Moving methods around has no effect on behaviour.
     */
    public long getCount_surplus_sum() {
        return count_surplus_sum;
    }

    public int getIs_market() {
        return is_market;
    }

    public void setIs_market(int is_market) {
        this.is_market = is_market;
    }

    public MarketInfoBean getMarket_info() {
        return market_info;
    }

    public void setMarket_info(MarketInfoBean market_info) {
        this.market_info = market_info;
    }

    public void setCount_surplus_sum(long count_surplus_sum) {
        this.count_surplus_sum = count_surplus_sum;
    }

    public String getWh_contact() {
        return wh_contact;
    }

    public void setWh_contact(String wh_contact) {
        this.wh_contact = wh_contact;
    }

    public String getWh_phone() {
        return wh_phone;
    }

    public void setWh_phone(String wh_phone) {
        this.wh_phone = wh_phone;
    }

    public String getWh_address() {
        return wh_address;
    }

    public void setWh_address(String wh_address) {
        this.wh_address = wh_address;
    }

    public int getU_water_deposit() {
        return u_water_deposit;
    }

    public void setU_water_deposit(int u_water_deposit) {
        this.u_water_deposit = u_water_deposit;
    }

    public int getCount_surplus_now() {
        return count_surplus_now;
    }

    public void setCount_surplus_now(int count_surplus_now) {
        this.count_surplus_now = count_surplus_now;
    }

    public long getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(long is_vip) {
        this.is_vip = is_vip;
    }

    public int getIs_estate_worker() {
        return is_estate_worker;
    }

    public void setIs_estate_worker(int is_estate_worker) {
        this.is_estate_worker = is_estate_worker;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through the returned
     * reference changes what this bean holds and what it writes when serialized.
     */
    public List<EstateListBean> getEstate_list() {
        return estate_list;
    }

    /**
     * Stores the caller's list reference directly. Later changes the caller makes to that list
     * show up in this bean, and passing null clears the field.
     */
    public void setEstate_list(List<EstateListBean> estate_list) {
        this.estate_list = estate_list;
    }

    public float getU_invite_price() {
        return u_invite_price;
    }

    public void setU_invite_price(float u_invite_price) {
        this.u_invite_price = u_invite_price;
    }

    public int getU_invite_count() {
        return u_invite_count;
    }

    public void setU_invite_count(int u_invite_count) {
        this.u_invite_count = u_invite_count;
    }

    public String getU_receive_name() {
        return u_receive_name;
    }

    public void setU_receive_name(String u_receive_name) {
        this.u_receive_name = u_receive_name;
    }

    public String getU_receive_phone() {
        return u_receive_phone;
    }

    public void setU_receive_phone(String u_receive_phone) {
        this.u_receive_phone = u_receive_phone;
    }

    public String getU_receive_address() {
        return u_receive_address;
    }

    public void setU_receive_address(String u_receive_address) {
        this.u_receive_address = u_receive_address;
    }

    public int getHas_pay_passwd() {
        return has_pay_passwd;
    }

    public void setHas_pay_passwd(int has_pay_passwd) {
        this.has_pay_passwd = has_pay_passwd;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_uuid() {
        return u_uuid;
    }

    public void setU_uuid(String u_uuid) {
        this.u_uuid = u_uuid;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_mobile() {
        return u_mobile;
    }

    public void setU_mobile(String u_mobile) {
        this.u_mobile = u_mobile;
    }

    public String getU_email() {
        return u_email;
    }

    public void setU_email(String u_email) {
        this.u_email = u_email;
    }

    public int getU_sex() {
        return u_sex;
    }

    public void setU_sex(int u_sex) {
        this.u_sex = u_sex;
    }

    public String getU_sign() {
        return u_sign;
    }

    public void setU_sign(String u_sign) {
        this.u_sign = u_sign;
    }

    public String getU_headimg() {
        return u_headimg;
    }

    public void setU_headimg(String u_headimg) {
        this.u_headimg = u_headimg;
    }

    public String getU_wechat_openid() {
        return u_wechat_openid;
    }

    public void setU_wechat_openid(String u_wechat_openid) {
        this.u_wechat_openid = u_wechat_openid;
    }

    public String getU_province() {
        return u_province;
    }

    public void setU_province(String u_province) {
        this.u_province = u_province;
    }

    public String getU_city() {
        return u_city;
    }

    public void setU_city(String u_city) {
        this.u_city = u_city;
    }

    public String getU_district() {
        return u_district;
    }

    public void setU_district(String u_district) {
        this.u_district = u_district;
    }

    public String getU_address() {
        return u_address;
    }

    public void setU_address(String u_address) {
        this.u_address = u_address;
    }

    public String getU_id_card() {
        return u_id_card;
    }

    public void setU_id_card(String u_id_card) {
        this.u_id_card = u_id_card;
    }

    public String getU_id_card_positive_path() {
        return u_id_card_positive_path;
    }

    public void setU_id_card_positive_path(String u_id_card_positive_path) {
        this.u_id_card_positive_path = u_id_card_positive_path;
    }

    public String getU_id_card_negative_path() {
        return u_id_card_negative_path;
    }

    public void setU_id_card_negative_path(String u_id_card_negative_path) {
        this.u_id_card_negative_path = u_id_card_negative_path;
    }

    public String getU_id_card_hand_path() {
        return u_id_card_hand_path;
    }

    public void setU_id_card_hand_path(String u_id_card_hand_path) {
        this.u_id_card_hand_path = u_id_card_hand_path;
    }

    public int getU_registered_time() {
        return u_registered_time;
    }

    public void setU_registered_time(int u_registered_time) {
        this.u_registered_time = u_registered_time;
    }

    public String getU_registered_ip() {
        return u_registered_ip;
    }

    public void setU_registered_ip(String u_registered_ip) {
        this.u_registered_ip = u_registered_ip;
    }

    public int getU_last_login_time() {
        return u_last_login_time;
    }

    public void setU_last_login_time(int u_last_login_time) {
        this.u_last_login_time = u_last_login_time;
    }

    public String getU_last_login_ip() {
        return u_last_login_ip;
    }

    public void setU_last_login_ip(String u_last_login_ip) {
        this.u_last_login_ip = u_last_login_ip;
    }

    public int getU_status() {
        return u_status;
    }

    public void setU_status(int u_status) {
        this.u_status = u_status;
    }

    public String getU_im_id() {
        return u_im_id;
    }

    public void setU_im_id(String u_im_id) {
        this.u_im_id = u_im_id;
    }

    public int getU_birthday_year() {
        return u_birthday_year;
    }

    public void setU_birthday_year(int u_birthday_year) {
        this.u_birthday_year = u_birthday_year;
    }

    public int getU_birthday_month() {
        return u_birthday_month;
    }

    public void setU_birthday_month(int u_birthday_month) {
        this.u_birthday_month = u_birthday_month;
    }

    public int getU_birthday_day() {
        return u_birthday_day;
    }

    public void setU_birthday_day(int u_birthday_day) {
        this.u_birthday_day = u_birthday_day;
    }

    public float getU_balance() {
        return u_balance;
    }

    public void setU_balance(float u_balance) {
        this.u_balance = u_balance;
    }

    public String getU_alipay_name() {
        return u_alipay_name;
    }

    public void setU_alipay_name(String u_alipay_name) {
        this.u_alipay_name = u_alipay_name;
    }

    public String getU_alipay_amount() {
        return u_alipay_amount;
    }

    public void setU_alipay_amount(String u_alipay_amount) {
        this.u_alipay_amount = u_alipay_amount;
    }

    public String getU_real_name() {
        return u_real_name;
    }

    public void setU_real_name(String u_real_name) {
        this.u_real_name = u_real_name;
    }

    public int getU_point() {
        return u_point;
    }

    public void setU_point(int u_point) {
        this.u_point = u_point;
    }

    public int getU_authentication() {
        return u_authentication;
    }

    public void setU_authentication(int u_authentication) {
        this.u_authentication = u_authentication;
    }

    public String getU_authentication_reason() {
        return u_authentication_reason;
    }

    public void setU_authentication_reason(String u_authentication_reason) {
        this.u_authentication_reason = u_authentication_reason;
    }

    public String getU_from_invite_code() {
        return u_from_invite_code;
    }

    public void setU_from_invite_code(String u_from_invite_code) {
        this.u_from_invite_code = u_from_invite_code;
    }

    public String getU_invite_code() {
        return u_invite_code;
    }

    public void setU_invite_code(String u_invite_code) {
        this.u_invite_code = u_invite_code;
    }


    public int getU_authentication_time() {
        return u_authentication_time;
    }

    public void setU_authentication_time(int u_authentication_time) {
        this.u_authentication_time = u_authentication_time;
    }

    /**
     * Returns the raw Object that was stored. The caller decides its type with instanceof; the
     * getter does no conversion.
     */
    public Object getU_authentication_pass_time() {
        return u_authentication_pass_time;
    }

    public void setU_authentication_pass_time(Object u_authentication_pass_time) {
        this.u_authentication_pass_time = u_authentication_pass_time;
    }

    /**
     * Returns the same WorkerInfoBean instance that was set, so changing its fields through this
     * reference changes the worker data seen by every holder of this UserBean.
     */
    public WorkerInfoBean getWorker_info() {
        return worker_info;
    }

    public void setWorker_info(WorkerInfoBean worker_info) {
        this.worker_info = worker_info;
    }

    public StationWorkerBean getStation_worker() {
        return station_worker;
    }

    public void setStation_worker(StationWorkerBean station_worker) {
        this.station_worker = station_worker;
    }

    /**
     * Static and nested, so an instance holds no hidden reference to an enclosing UserBean and can
     * be created or serialized on its own. Within this document it is reached only through
     * MarketInfoBean.market_config.
     */
    public static class MarketConfigBean implements Serializable {

        private int mc_id;
        private int m_id;
        /**
         * Kept as a String, unlike the int and float fields around it. Numeric use needs a parse,
         * which fails on null or non-numeric text.
         */
        private String m_distance;
        private int m_send_minute;
        private int m_min_price;
        /**
         * A float, while m_min_price, m_satisfy and m_reduce are ints. Mixing them in arithmetic
         * promotes the ints to float, for example 10 + 2.5f evaluates to 12.5f.
         */
        private float m_freight;
        private int m_satisfy;
        private int m_reduce;

        public int getMc_id() {
            return mc_id;
        }

        public void setMc_id(int mc_id) {
            this.mc_id = mc_id;
        }

        public int getM_id() {
            return m_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
        }

        public String getM_distance() {
            return m_distance;
        }

        public void setM_distance(String m_distance) {
            this.m_distance = m_distance;
        }

        public int getM_send_minute() {
            return m_send_minute;
        }

        public void setM_send_minute(int m_send_minute) {
            this.m_send_minute = m_send_minute;
        }

        public int getM_min_price() {
            return m_min_price;
        }

        public void setM_min_price(int m_min_price) {
            this.m_min_price = m_min_price;
        }

        public float getM_freight() {
            return m_freight;
        }

        public void setM_freight(float m_freight) {
            this.m_freight = m_freight;
        }

        public int getM_satisfy() {
            return m_satisfy;
        }

        public void setM_satisfy(int m_satisfy) {
            this.m_satisfy = m_satisfy;
        }

        public int getM_reduce() {
            return m_reduce;
        }

        public void setM_reduce(int m_reduce) {
            this.m_reduce = m_reduce;
        }
    }

    /**
     * Held by UserBean.station_worker. Being static, it can be built with new
     * UserBean.StationWorkerBean() without any outer instance.
     */
    public static class StationWorkerBean implements Serializable {

        private String s_name;
        private int s_id;
        /**
         * The start and end values are longs, whereas most time-like values elsewhere in this
         * document are ints. Copying one into an int field needs an explicit cast that can
         * truncate.
         */
        private long sw_start_time;
        private long sw_end_time;
        private int sw_repair_count;

        public int getS_id() {
            return s_id;
        }

        public void setS_id(int s_id) {
            this.s_id = s_id;
        }

        public long getSw_start_time() {
            return sw_start_time;
        }

        public void setSw_start_time(long sw_start_time) {
            this.sw_start_time = sw_start_time;
        }

        public long getSw_end_time() {
            return sw_end_time;
        }

        public void setSw_end_time(long sw_end_time) {
            this.sw_end_time = sw_end_time;
        }

        public int getSw_repair_count() {
            return sw_repair_count;
        }

        public void setSw_repair_count(int sw_repair_count) {
            this.sw_repair_count = sw_repair_count;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

    }

    /**
     * Referenced from UserBean.worker_info and holds a list of its own nested WorkNameBean
     * entries. Several of its fields are declared between its methods; in Java the position of an
     * instance field declaration has no effect on access or serialization.
     */
    public static class WorkerInfoBean implements Serializable {

        private int w_id;
        /**
         * An int here, while the outer UserBean keeps u_id as a String. The two values are not
         * linked, and setting one leaves the other unchanged.
         */
        private int u_id;
        private String w_certificate;
        private String w_expert;
        private int w_status;
        /**
         * Like u_authentication_pass_time, this is an untyped Object. It must be checked with
         * instanceof before a cast, and must hold a Serializable value for the enclosing bean to
         * be written.
         */
        private Object w_examine_reason;
        /**
         * Starts as an empty string, so a fresh instance returns "" rather than null from
         * getW_headimg(). A setter call may still store null, and an instance restored by Java
         * deserialization takes whatever value was written rather than this initializer.
         */
        private String w_headimg = "";
        /**
         * Coordinates are kept as Strings here but as doubles in MarketInfoBean and MerchantInfo.
         * Distance math on worker positions needs Double.parseDouble first, which throws on null
         * or non-numeric text.
         */
        private String w_last_lng;
        private String w_last_lat;
        private int w_star_level;
        private int w_online_status;
        private int w_u_time;
        private int w_distance;
        private int w_repair_count;
        private int w_evaluate_count;
        /**
         * Null until set, and returned by reference from getW_work_type(), so the caller and this
         * bean share one list.
         */
        private List<String> w_work_type;

        public int getW_distance() {
            return w_distance;
        }

        public void setW_distance(int w_distance) {
            this.w_distance = w_distance;
        }

        private int w_examine_status;
        private List<String> w_receive_order_info;

        /**
         * Returns the stored list directly. A caller that sorts or edits it changes the bean's
         * contents.
         */
        public List<String> getW_receive_order_info() {
            return w_receive_order_info;
        }

        public void setW_receive_order_info(List<String> w_receive_order_info) {
            this.w_receive_order_info = w_receive_order_info;
        }

        /**
         * Entries are WorkNameBean instances, each carrying a String id and a String name. The
         * list may hold duplicate or null entries, because nothing checks what is passed to
         * setWork_name.
         */
        private List<WorkNameBean> work_name;


        public List<WorkNameBean> getWork_name() {
            return work_name;
        }

        public void setWork_name(List<WorkNameBean> work_name) {
            this.work_name = work_name;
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

        public String getW_certificate() {
            return w_certificate;
        }

        public void setW_certificate(String w_certificate) {
            this.w_certificate = w_certificate;
        }

        public String getW_expert() {
            return w_expert;
        }

        public void setW_expert(String w_expert) {
            this.w_expert = w_expert;
        }

        public int getW_status() {
            return w_status;
        }

        public void setW_status(int w_status) {
            this.w_status = w_status;
        }

        public int getW_repair_count() {
            return w_repair_count;
        }

        public void setW_repair_count(int w_repair_count) {
            this.w_repair_count = w_repair_count;
        }

        public int getW_evaluate_count() {
            return w_evaluate_count;
        }

        public void setW_evaluate_count(int w_evaluate_count) {
            this.w_evaluate_count = w_evaluate_count;
        }

        public Object getW_examine_reason() {
            return w_examine_reason;
        }

        public void setW_examine_reason(Object w_examine_reason) {
            this.w_examine_reason = w_examine_reason;
        }

        public String getW_headimg() {
            return w_headimg;
        }

        public void setW_headimg(String w_headimg) {
            this.w_headimg = w_headimg;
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

        public int getW_star_level() {
            return w_star_level;
        }

        public void setW_star_level(int w_star_level) {
            this.w_star_level = w_star_level;
        }

        public int getW_online_status() {
            return w_online_status;
        }

        public void setW_online_status(int w_online_status) {
            this.w_online_status = w_online_status;
        }

        public int getW_u_time() {
            return w_u_time;
        }

        public void setW_u_time(int w_u_time) {
            this.w_u_time = w_u_time;
        }


        public int getW_examine_status() {
            return w_examine_status;
        }

        public void setW_examine_status(int w_examine_status) {
            this.w_examine_status = w_examine_status;
        }

        public List<String> getW_work_type() {
            return w_work_type;
        }

        public void setW_work_type(List<String> w_work_type) {
            this.w_work_type = w_work_type;
        }

        /**
         * Nested two levels deep, so it is named UserBean.WorkerInfoBean.WorkNameBean from
         * outside. Its id is a String, while w_id in the enclosing worker record is an int.
         */
        public static class WorkNameBean implements Serializable {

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
    }

    /**
     * Like the other nested types here, this implements Serializable. Its instances in estate_list
     * can therefore be written together with the outer bean.
     */
    public static class EstateListBean implements Serializable{

        /**
         * This value is an int, while MarketInfoBean keeps m_water_auth as a String. Checks
         * against a shared value need a conversion on one side.
         */
        private int e_water_auth;
        private String e_name;
        private int me_id;
        /**
         * Stores u_id as an int, independent of UserBean.u_id (a String). An entry placed in one
         * user's estate_list is not checked against that user's id.
         */
        private int u_id;
        private int e_id;
        private String me_building;
        private String me_unit;
        private String me_floor;
        private String me_number;
        private int me_ctime;
        private String me_contact;
        private String me_phone;

        public int getE_water_auth() {
            return e_water_auth;
        }

        public void setE_water_auth(int e_water_auth) {
            this.e_water_auth = e_water_auth;
        }

        public String getE_name() {
            return e_name;
        }

        public void setE_name(String e_name) {
            this.e_name = e_name;
        }

        public int getMe_id() {
            return me_id;
        }

        public void setMe_id(int me_id) {
            this.me_id = me_id;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public int getE_id() {
            return e_id;
        }

        public void setE_id(int e_id) {
            this.e_id = e_id;
        }

        public String getMe_building() {
            return me_building;
        }

        public void setMe_building(String me_building) {
            this.me_building = me_building;
        }

        public String getMe_unit() {
            return me_unit;
        }

        public void setMe_unit(String me_unit) {
            this.me_unit = me_unit;
        }

        public String getMe_floor() {
            return me_floor;
        }

        public void setMe_floor(String me_floor) {
            this.me_floor = me_floor;
        }

        public String getMe_number() {
            return me_number;
        }

        public void setMe_number(String me_number) {
            this.me_number = me_number;
        }

        public int getMe_ctime() {
            return me_ctime;
        }

        public void setMe_ctime(int me_ctime) {
            this.me_ctime = me_ctime;
        }

        public String getMe_contact() {
            return me_contact;
        }

        public void setMe_contact(String me_contact) {
            this.me_contact = me_contact;
        }

        public String getMe_phone() {
            return me_phone;
        }

        public void setMe_phone(String me_phone) {
            this.me_phone = me_phone;
        }
    }

    /**
     * Referenced from UserBean.market_info. It in turn holds a MarketConfigBean in market_config,
     * so serializing a user also writes the market record and its config record when both are set.
     */
    public static class MarketInfoBean implements Serializable {

        private int m_id;
        private String m_name;
        private String m_qrcode;
        private String m_invite_code;
        private int m_status;
        private String m_username;
        private String m_password;
        /**
         * A float balance, distinct from MerchantInfo.m_balance (int) and UserBean.m_balance
         * (double). The three fields are set independently and never reconciled by this code.
         */
        private float m_balance;
        private int u_id;
        /**
         * Stored as doubles, so parsing from text happens before the setter is called. An unset
         * coordinate reads as 0.0, which is also a valid coordinate value.
         */
        private double m_lng;
        private double m_lat;
        private String m_location;
        private String m_location_address;
        private String m_address;
        private String m_contact;
        private String m_license;
        private String m_license_pic;
        private String m_license_hand;
        private String m_idcard;
        private String m_idcard_positive;
        private String m_idcard_negative;
        private String m_idcard_hand;
        private int m_ctime;
        private String m_logo;
        /**
         * Null until set. Reading a config value through getMarket_config() therefore needs a null
         * check on this reference as well as on market_info itself.
         */
        private MarketConfigBean market_config;
        private int m_online_status;
        /**
         * Kept as a String, whereas EstateListBean stores e_water_auth as an int.
         */
        private String m_water_auth;
        private String m_province;
        private String m_city;

        /**
         * These accessors come before the m_activity declaration. Java allows instance methods to
         * refer to fields declared later in the class body, so moving either part does not change
         * behaviour.
         */
        public String getM_activity() {
            return m_activity;
        }

        public void setM_activity(String m_activity) {
            this.m_activity = m_activity;
        }

        private String m_district;
        private String m_activity;//进店活动

        public int getM_online_status() {
            return m_online_status;
        }

        public void setM_online_status(int m_online_status) {
            this.m_online_status = m_online_status;
        }

        public String getM_logo() {
            return m_logo;
        }

        public void setM_logo(String m_logo) {
            this.m_logo = m_logo;
        }

        public MarketConfigBean getMarket_config() {
            return market_config;
        }

        public void setMarket_config(MarketConfigBean market_config) {
            this.market_config = market_config;
        }

        public int getM_id() {
            return m_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
        }

        public String getM_name() {
            return m_name;
        }

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }

        public String getM_qrcode() {
            return m_qrcode;
        }

        public void setM_qrcode(String m_qrcode) {
            this.m_qrcode = m_qrcode;
        }

        public String getM_invite_code() {
            return m_invite_code;
        }

        public void setM_invite_code(String m_invite_code) {
            this.m_invite_code = m_invite_code;
        }

        public int getM_ctime() {
            return m_ctime;
        }

        public void setM_ctime(int m_ctime) {
            this.m_ctime = m_ctime;
        }

        public double getM_lng() {
            return m_lng;
        }

        public void setM_lng(double m_lng) {
            this.m_lng = m_lng;
        }

        public double getM_lat() {
            return m_lat;
        }

        public void setM_lat(double m_lat) {
            this.m_lat = m_lat;
        }

        public String getM_location() {
            return m_location;
        }

        public void setM_location(String m_location) {
            this.m_location = m_location;
        }

        public String getM_location_address() {
            return m_location_address;
        }

        public void setM_location_address(String m_location_address) {
            this.m_location_address = m_location_address;
        }

        public String getM_address() {
            return m_address;
        }

        public void setM_address(String m_address) {
            this.m_address = m_address;
        }

        public String getM_username() {
            return m_username;
        }

        public void setM_username(String m_username) {
            this.m_username = m_username;
        }

        public String getM_password() {
            return m_password;
        }

        public void setM_password(String m_password) {
            this.m_password = m_password;
        }

        public int getM_status() {
            return m_status;
        }

        public void setM_status(int m_status) {
            this.m_status = m_status;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public float getM_balance() {
            return m_balance;
        }

        public void setM_balance(float m_balance) {
            this.m_balance = m_balance;
        }

        public String getM_province() {
            return m_province;
        }

        public void setM_province(String m_province) {
            this.m_province = m_province;
        }

        public String getM_city() {
            return m_city;
        }

        public void setM_city(String m_city) {
            this.m_city = m_city;
        }

        public String getM_district() {
            return m_district;
        }

        public void setM_district(String m_district) {
            this.m_district = m_district;
        }

        public String getM_water_auth() {
            return m_water_auth;
        }

        public void setM_water_auth(String m_water_auth) {
            this.m_water_auth = m_water_auth;
        }

        public String getM_contact() {
            return m_contact;
        }

        public void setM_contact(String m_contact) {
            this.m_contact = m_contact;
        }

        public String getM_license() {
            return m_license;
        }

        public void setM_license(String m_license) {
            this.m_license = m_license;
        }

        public String getM_license_pic() {
            return m_license_pic;
        }

        public void setM_license_pic(String m_license_pic) {
            this.m_license_pic = m_license_pic;
        }

        public String getM_license_hand() {
            return m_license_hand;
        }

        public void setM_license_hand(String m_license_hand) {
            this.m_license_hand = m_license_hand;
        }

        public String getM_idcard() {
            return m_idcard;
        }

        public void setM_idcard(String m_idcard) {
            this.m_idcard = m_idcard;
        }

        public String getM_idcard_positive() {
            return m_idcard_positive;
        }

        public void setM_idcard_positive(String m_idcard_positive) {
            this.m_idcard_positive = m_idcard_positive;
        }

        public String getM_idcard_negative() {
            return m_idcard_negative;
        }

        public void setM_idcard_negative(String m_idcard_negative) {
            this.m_idcard_negative = m_idcard_negative;
        }

        public String getM_idcard_hand() {
            return m_idcard_hand;
        }

        public void setM_idcard_hand(String m_idcard_hand) {
            this.m_idcard_hand = m_idcard_hand;
        }
    }

    /**
     * Referenced from UserBean.merchant_info, alongside is_merchant in the outer bean. Nothing
     * here links the flag to whether this reference is null, so callers check both on their own.
     */
    public static class MerchantInfo implements Serializable {

        private int m_id;
        private int u_id;
        private String m_name;
        private int m_ctime;
        /**
         * An int balance, so fractional amounts cannot be held here: a value such as 12.75 cannot
         * be stored without being converted first, for example truncated to 12 by an int cast.
         */
        private int m_balance;
        private int m_status;
        private String m_address;
        private String m_location_address;
        private String m_location;
        private String m_contact;
        private String m_pic;
        private String m_type;
        private int m_sort;
        private String m_city;
        private String m_province;
        private String m_district;
        private String m_description;
        private double m_lng;
        private double m_lat;
        private String m_license;
        private String m_license_pic;
        private String m_license_hand;
        private String m_idcard;
        private String m_idcard_positive;
        private String m_idcard_negative;
        private String m_idcard_hand;
        private String m_type_name;
        /**
         * Both lists are stored and returned by reference and may be null. An empty list and null
         * mean different states to any caller that tests for null.
         */
        private List<String> m_info;
        private List<String> m_banner;

        public int getM_id() {
            return m_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public String getM_name() {
            return m_name;
        }

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }

        public int getM_ctime() {
            return m_ctime;
        }

        public void setM_ctime(int m_ctime) {
            this.m_ctime = m_ctime;
        }

        public int getM_balance() {
            return m_balance;
        }

        public void setM_balance(int m_balance) {
            this.m_balance = m_balance;
        }

        public int getM_status() {
            return m_status;
        }

        public void setM_status(int m_status) {
            this.m_status = m_status;
        }

        public String getM_address() {
            return m_address;
        }

        public void setM_address(String m_address) {
            this.m_address = m_address;
        }

        public String getM_location_address() {
            return m_location_address;
        }

        public void setM_location_address(String m_location_address) {
            this.m_location_address = m_location_address;
        }

        public String getM_location() {
            return m_location;
        }

        public void setM_location(String m_location) {
            this.m_location = m_location;
        }

        public String getM_contact() {
            return m_contact;
        }

        public void setM_contact(String m_contact) {
            this.m_contact = m_contact;
        }

        public String getM_pic() {
            return m_pic;
        }

        public void setM_pic(String m_pic) {
            this.m_pic = m_pic;
        }

        public String getM_type() {
            return m_type;
        }

        public void setM_type(String m_type) {
            this.m_type = m_type;
        }

        public int getM_sort() {
            return m_sort;
        }

        public void setM_sort(int m_sort) {
            this.m_sort = m_sort;
        }

        public String getM_city() {
            return m_city;
        }

        public void setM_city(String m_city) {
            this.m_city = m_city;
        }

        public String getM_province() {
            return m_province;
        }

        public void setM_province(String m_province) {
            this.m_province = m_province;
        }

        public String getM_district() {
            return m_district;
        }

        public void setM_district(String m_district) {
            this.m_district = m_district;
        }

        public String getM_description() {
            return m_description;
        }

        public void setM_description(String m_description) {
            this.m_description = m_description;
        }

        public double getM_lng() {
            return m_lng;
        }

        public void setM_lng(double m_lng) {
            this.m_lng = m_lng;
        }

        public double getM_lat() {
            return m_lat;
        }

        public void setM_lat(double m_lat) {
            this.m_lat = m_lat;
        }

        public String getM_license() {
            return m_license;
        }

        public void setM_license(String m_license) {
            this.m_license = m_license;
        }

        public String getM_license_pic() {
            return m_license_pic;
        }

        public void setM_license_pic(String m_license_pic) {
            this.m_license_pic = m_license_pic;
        }

        public String getM_license_hand() {
            return m_license_hand;
        }

        public void setM_license_hand(String m_license_hand) {
            this.m_license_hand = m_license_hand;
        }

        public String getM_idcard() {
            return m_idcard;
        }

        public void setM_idcard(String m_idcard) {
            this.m_idcard = m_idcard;
        }

        public String getM_idcard_positive() {
            return m_idcard_positive;
        }

        public void setM_idcard_positive(String m_idcard_positive) {
            this.m_idcard_positive = m_idcard_positive;
        }

        public String getM_idcard_negative() {
            return m_idcard_negative;
        }

        public void setM_idcard_negative(String m_idcard_negative) {
            this.m_idcard_negative = m_idcard_negative;
        }

        public String getM_idcard_hand() {
            return m_idcard_hand;
        }

        public void setM_idcard_hand(String m_idcard_hand) {
            this.m_idcard_hand = m_idcard_hand;
        }

        public String getM_type_name() {
            return m_type_name;
        }

        public void setM_type_name(String m_type_name) {
            this.m_type_name = m_type_name;
        }

        public List<String> getM_info() {
            return m_info;
        }

        public void setM_info(List<String> m_info) {
            this.m_info = m_info;
        }

        public List<String> getM_banner() {
            return m_banner;
        }

        /**
         * Stores the caller's list as-is, with no copy and no null check. The bean and the caller
         * then share that list.
         */
        public void setM_banner(List<String> m_banner) {
            this.m_banner = m_banner;
        }

    }

}
