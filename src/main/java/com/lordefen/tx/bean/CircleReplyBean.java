/*
 * Three-level data holder: CircleReplyBean holds a page count and a list of DataListBean entries,
 * and each DataListBean can hold its own list of SubBean entries under sub. DataListBean and
 * SubBean share most field names, but some types differ: fr_ctime is a long in DataListBean and an
 * int in SubBean, and fr_u_name and fr_u_headimg are Object in DataListBean but String in SubBean.
 * None of the classes define constructors, so fields start at 0, null or false. Lists are stored
 * and returned as the same object, with no copying.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class CircleReplyBean {
    /**
     * Set on its own, not derived from data_list, and nothing here checks it against the list
     * size.
     */
    private int sum_page;
    /**
     * Null until setData_list runs, so callers iterating it must handle null.
     */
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
     * Static nested, so it can be built without a CircleReplyBean instance; the same goes for its
     * nested SubBean.
     */
    public static class DataListBean {
        private int fr_id;
        private int fc_id;
        private int u_id;
        /**
         * Held as a long, which covers values beyond the int range that SubBean's fr_ctime can
         * hold (at most 2147483647).
         */
        private long fr_ctime;
        private int fr_status;
        private int fr_u_id;
        private int fr_fr_id;
        private int fr_top_id;
        private String fr_info;
        private String u_name;
        private String u_headimg;
        /**
         * Declared as Object, so any value type can be stored. Code reading it must check the
         * runtime type or call toString, unlike the String field of the same name in SubBean.
         */
        private Object fr_u_name;
        /**
         * Typed as Object like fr_u_name, so it needs the same type check before use.
         */
        private Object fr_u_headimg;
        /**
         * Holds this entry's nested SubBean items. It stays null until setSub runs, and an empty
         * list is stored as given.
         */
        private List<SubBean> sub;
        /**
         * Starts false for each new entry. The accessors isOpen and setOpen make the bean property
         * name open, not isOpen.
         */
        private boolean isOpen=false;

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public int getFr_id() {
            return fr_id;
        }

        public void setFr_id(int fr_id) {
            this.fr_id = fr_id;
        }

        public int getFc_id() {
            return fc_id;
        }

        public void setFc_id(int fc_id) {
            this.fc_id = fc_id;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public long getFr_ctime() {
            return fr_ctime;
        }

        public void setFr_ctime(long fr_ctime) {
            this.fr_ctime = fr_ctime;
        }

        public int getFr_status() {
            return fr_status;
        }

        public void setFr_status(int fr_status) {
            this.fr_status = fr_status;
        }

        public int getFr_u_id() {
            return fr_u_id;
        }

        public void setFr_u_id(int fr_u_id) {
            this.fr_u_id = fr_u_id;
        }

        public int getFr_fr_id() {
            return fr_fr_id;
        }

        public void setFr_fr_id(int fr_fr_id) {
            this.fr_fr_id = fr_fr_id;
        }

        public int getFr_top_id() {
            return fr_top_id;
        }

        public void setFr_top_id(int fr_top_id) {
            this.fr_top_id = fr_top_id;
        }

        public String getFr_info() {
            return fr_info;
        }

        public void setFr_info(String fr_info) {
            this.fr_info = fr_info;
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

        public Object getFr_u_name() {
            return fr_u_name;
        }

        public void setFr_u_name(Object fr_u_name) {
            this.fr_u_name = fr_u_name;
        }

        public Object getFr_u_headimg() {
            return fr_u_headimg;
        }

        public void setFr_u_headimg(Object fr_u_headimg) {
            this.fr_u_headimg = fr_u_headimg;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        public void setSub(List<SubBean> sub) {
            this.sub = sub;
        }

        /**
         * Static nested in DataListBean. It repeats most of the parent's fields, with String name
         * and image fields and an int fr_ctime, and it has no list of its own, so nesting stops at
         * this level.
         */
        public static class SubBean {
            private int fr_id;
            private int fc_id;
            private int u_id;
            /**
             * An int, so values above 2147483647 cannot be held, unlike the long field of the same
             * name one level up.
             */
            private int fr_ctime;
            private int fr_status;
            private int fr_u_id;
            private int fr_fr_id;
            private int fr_top_id;
            private String fr_info;
            private String u_name;
            private String u_headimg;
            private String fr_u_name;
            private String fr_u_headimg;

            public int getFr_id() {
                return fr_id;
            }

            public void setFr_id(int fr_id) {
                this.fr_id = fr_id;
            }

            public int getFc_id() {
                return fc_id;
            }

            public void setFc_id(int fc_id) {
                this.fc_id = fc_id;
            }

            public int getU_id() {
                return u_id;
            }

            public void setU_id(int u_id) {
                this.u_id = u_id;
            }

            public int getFr_ctime() {
                return fr_ctime;
            }

            public void setFr_ctime(int fr_ctime) {
                this.fr_ctime = fr_ctime;
            }

            public int getFr_status() {
                return fr_status;
            }

            public void setFr_status(int fr_status) {
                this.fr_status = fr_status;
            }

            public int getFr_u_id() {
                return fr_u_id;
            }

            public void setFr_u_id(int fr_u_id) {
                this.fr_u_id = fr_u_id;
            }

            public int getFr_fr_id() {
                return fr_fr_id;
            }

            public void setFr_fr_id(int fr_fr_id) {
                this.fr_fr_id = fr_fr_id;
            }

            public int getFr_top_id() {
                return fr_top_id;
            }

            public void setFr_top_id(int fr_top_id) {
                this.fr_top_id = fr_top_id;
            }

            public String getFr_info() {
                return fr_info;
            }

            public void setFr_info(String fr_info) {
                this.fr_info = fr_info;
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

            public String getFr_u_name() {
                return fr_u_name;
            }

            public void setFr_u_name(String fr_u_name) {
                this.fr_u_name = fr_u_name;
            }

            public String getFr_u_headimg() {
                return fr_u_headimg;
            }

            public void setFr_u_headimg(String fr_u_headimg) {
                this.fr_u_headimg = fr_u_headimg;
            }
        }
    }
}
