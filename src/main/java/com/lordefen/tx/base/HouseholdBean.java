/*
 * Serializable tree for a merchant listing. The root holds banner strings and one merchant page,
 * the page holds a page count and its merchants, and each merchant holds its services. Every
 * nested class implements Serializable, which Java serialization needs across the whole object
 * graph, so the root can travel as one object in an Intent or Bundle. None of the types carries
 * logic: each getter returns the stored field and each setter replaces it, without copying or
 * validation.
 */
package com.lordefen.tx.base;

import java.io.Serializable;
import java.util.List;

/**
 * Property names taken from the accessors keep their underscores (merchant_list, banner_list), so
 * any name-based mapping must use those exact keys.
 */
public class HouseholdBean implements Serializable {

    /**
     * A paging wrapper rather than a bare list: the page count travels beside the merchants.
     */
    private MerchantListBean merchant_list;
    /**
     * The getter returns this same list object, so a caller that edits it changes the bean. It
     * serializes only if the List implementation is itself Serializable, as ArrayList is.
     */
    private List<String> banner_list;

    public MerchantListBean getMerchant_list() {
        return merchant_list;
    }

    public void setMerchant_list(MerchantListBean merchant_list) {
        this.merchant_list = merchant_list;
    }

    public List<String> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<String> banner_list) {
        this.banner_list = banner_list;
    }

    /**
     * Static nested, so it holds no reference to an outer HouseholdBean and can be created and
     * serialized on its own.
     */
    public static class MerchantListBean implements Serializable {

        /**
         * Stored as received; nothing here checks it against the size of data_list.
         */
        private int sum_page;
        private List<DataListBean> data_list;

        public int getSum_page() {
            return sum_page;
        }

        public void setSum_page(int sum_page) {
            this.sum_page = sum_page;
        }

        public List<DataListBean> getData_list() {
            return data_list;
        }

        public void setData_list(List<DataListBean> data_list) {
            this.data_list = data_list;
        }

        /**
         * One merchant. Its location is kept in several forms: address text, location text,
         * separate lng and lat strings, and a numeric distance.
         */
        public static class DataListBean implements Serializable {

            private int m_id;
            private String m_name;
            private String m_username;
            /**
             * m_ctime and m_last_time are plain ints; no conversion happens here, so any
             * formatting is left to callers.
             */
            private int m_ctime;
            private int m_status;
            private String m_address;
            private String m_location_address;
            private String m_location;
            private String m_contact;
            private int m_last_time;
            /**
             * An int, not a String, so dotted text cannot be stored in this field.
             */
            private int m_last_ip;
            private String m_pic;
            private String m_type;
            private int m_sort;
            private String m_city;
            private String m_province;
            private String m_info;
            private String m_description;
            private String m_banner;
            /**
             * Coordinates are Strings, unlike the double distance, so numeric use needs parsing,
             * which throws NumberFormatException on non-numeric text.
             */
            private String m_lng;
            private String m_lat;
            /**
             * Defaults to 0.0 when never set, which cannot be told apart from a real zero
             * distance.
             */
            private double distance;
            /**
             * Stays null until set, so code that loops over it needs a null check.
             */
            private List<ServiceListBean> service_list;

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

            public String getM_username() {
                return m_username;
            }

            public void setM_username(String m_username) {
                this.m_username = m_username;
            }

            public int getM_ctime() {
                return m_ctime;
            }

            public void setM_ctime(int m_ctime) {
                this.m_ctime = m_ctime;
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

            public int getM_last_time() {
                return m_last_time;
            }

            public void setM_last_time(int m_last_time) {
                this.m_last_time = m_last_time;
            }

            public int getM_last_ip() {
                return m_last_ip;
            }

            public void setM_last_ip(int m_last_ip) {
                this.m_last_ip = m_last_ip;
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

            public String getM_info() {
                return m_info;
            }

            public void setM_info(String m_info) {
                this.m_info = m_info;
            }

            public String getM_description() {
                return m_description;
            }

            public void setM_description(String m_description) {
                this.m_description = m_description;
            }

            public String getM_banner() {
                return m_banner;
            }

            public void setM_banner(String m_banner) {
                this.m_banner = m_banner;
            }

            public String getM_lng() {
                return m_lng;
            }

            public void setM_lng(String m_lng) {
                this.m_lng = m_lng;
            }

            public String getM_lat() {
                return m_lat;
            }

            public void setM_lat(String m_lat) {
                this.m_lat = m_lat;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            /**
             * Returns the live list, so edits made by a caller show up in this merchant.
             */
            public List<ServiceListBean> getService_list() {
                return service_list;
            }

            public void setService_list(List<ServiceListBean> service_list) {
                this.service_list = service_list;
            }

            /**
             * One service entry, also static and Serializable so it can sit inside a serialized
             * merchant.
             */
            public static class ServiceListBean implements Serializable {

                private int ms_id;
                private String ms_name;
                private String ms_service_duration;
                private String ms_service_time_range;
                private String ms_remark;
                private int ms_m_id;
                private int ms_ctime;
                private int ms_status;
                /**
                 * Both prices are int, so no fractional part can be held; the getters below return
                 * them unchanged.
                 */
                private int ms_price;
                private int ms_price_activity;
                private String ms_specifications;
                /**
                 * The only field without the ms_ prefix; it defaults to 0 until setNumber is
                 * called.
                 */
                private int number;

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public int getMs_id() {
                    return ms_id;
                }

                public void setMs_id(int ms_id) {
                    this.ms_id = ms_id;
                }

                public String getMs_name() {
                    return ms_name;
                }

                public void setMs_name(String ms_name) {
                    this.ms_name = ms_name;
                }

                public String getMs_service_duration() {
                    return ms_service_duration;
                }

                public void setMs_service_duration(String ms_service_duration) {
                    this.ms_service_duration = ms_service_duration;
                }

                public String getMs_service_time_range() {
                    return ms_service_time_range;
                }

                public void setMs_service_time_range(String ms_service_time_range) {
                    this.ms_service_time_range = ms_service_time_range;
                }

                public String getMs_remark() {
                    return ms_remark;
                }

                public void setMs_remark(String ms_remark) {
                    this.ms_remark = ms_remark;
                }

                public int getMs_m_id() {
                    return ms_m_id;
                }

                public void setMs_m_id(int ms_m_id) {
                    this.ms_m_id = ms_m_id;
                }

                public int getMs_ctime() {
                    return ms_ctime;
                }

                public void setMs_ctime(int ms_ctime) {
                    this.ms_ctime = ms_ctime;
                }

                public int getMs_status() {
                    return ms_status;
                }

                public void setMs_status(int ms_status) {
                    this.ms_status = ms_status;
                }

                public int getMs_price() {
                    return ms_price;
                }

                public void setMs_price(int ms_price) {
                    this.ms_price = ms_price;
                }

                public int getMs_price_activity() {
                    return ms_price_activity;
                }

                public void setMs_price_activity(int ms_price_activity) {
                    this.ms_price_activity = ms_price_activity;
                }

                public String getMs_specifications() {
                    return ms_specifications;
                }

                public void setMs_specifications(String ms_specifications) {
                    this.ms_specifications = ms_specifications;
                }
            }
        }
    }
}
