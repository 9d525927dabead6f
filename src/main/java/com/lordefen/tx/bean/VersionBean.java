/*
 * Pairs two records of the same shape, one under new_ed and one under now, each with three strings
 * and an int. Callers read both through the getters; either is null if it was never set, so check
 * it before dereferencing.
 */
package com.lordefen.tx.bean;

public class VersionBean {

    private NewEdBean new_ed;
    private NowBean now;

    public NewEdBean getNew_ed() {
        return new_ed;
    }

    public void setNew_ed(NewEdBean new_ed) {
        this.new_ed = new_ed;
    }

    public NowBean getNow() {
        return now;
    }

    public void setNow(NowBean now) {
        this.now = now;
    }

    /**
     * Has the same fields as NowBean but is a separate type, so an instance of one cannot be
     * assigned to the other; comparing them means reading field by field, for example calling
     * getHighestversion() on each.
     */
    public static class NewEdBean {
        private String ed_code;
        private String ed_name;
        private String ed_codeinfo;
        /**
         * As an int it defaults to 0 when never set, so a 0 cannot be told apart from a missing
         * value.
         */
        private int highestversion;

        public String getEd_name() {
            return ed_name;
        }

        public void setEd_name(String ed_name) {
            this.ed_name = ed_name;
        }

        public String getEd_codeinfo() {
            return ed_codeinfo;
        }

        public void setEd_codeinfo(String ed_codeinfo) {
            this.ed_codeinfo = ed_codeinfo;
        }

        public int getHighestversion() {
            return highestversion;
        }

        public void setHighestversion(int highestversion) {
            this.highestversion = highestversion;
        }

        public String getEd_code() {
            return ed_code;
        }

        public void setEd_code(String ed_code) {
            this.ed_code = ed_code;
        }
    }

    /**
     * Mirrors NewEdBean, so adding a field to one without the other makes the two records differ
     * in shape.
     */
    public static class NowBean {
        private String ed_code;
        private String ed_name;
        private String ed_codeinfo;
        private int highestversion;

        public String getEd_name() {
            return ed_name;
        }

        public void setEd_name(String ed_name) {
            this.ed_name = ed_name;
        }

        public String getEd_codeinfo() {
            return ed_codeinfo;
        }

        public void setEd_codeinfo(String ed_codeinfo) {
            this.ed_codeinfo = ed_codeinfo;
        }

        public int getHighestversion() {
            return highestversion;
        }

        public void setHighestversion(int highestversion) {
            this.highestversion = highestversion;
        }

        public String getEd_code() {
            return ed_code;
        }

        public void setEd_code(String ed_code) {
            this.ed_code = ed_code;
        }
    }
}
