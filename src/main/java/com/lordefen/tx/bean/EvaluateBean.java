/*
 * Mutable record of a String r_id, a String re_content and four int star-level fields, with only
 * accessors and no constructor.
 */
package com.lordefen.tx.bean;

public class EvaluateBean {
   /**
    * r_id is a String, stored as given with no numeric check.
    */
   private String r_id;
   private String re_content;
   /**
    * The three re_star_level_* fields and re_star_level are independent ints: re_star_level is not
    * computed from the other three here, and no range is enforced. A default 0 cannot be told
    * apart from an explicitly set 0.
    */
   private int re_star_level_quality;
   private int re_star_level_attitude;
   private int re_star_level_technology;
   private int re_star_level;

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getRe_content() {
        return re_content;
    }

    public void setRe_content(String re_content) {
        this.re_content = re_content;
    }

    public int getRe_star_level_quality() {
        return re_star_level_quality;
    }

    public void setRe_star_level_quality(int re_star_level_quality) {
        this.re_star_level_quality = re_star_level_quality;
    }

    public int getRe_star_level_attitude() {
        return re_star_level_attitude;
    }

    public void setRe_star_level_attitude(int re_star_level_attitude) {
        this.re_star_level_attitude = re_star_level_attitude;
    }

    public int getRe_star_level_technology() {
        return re_star_level_technology;
    }

    public void setRe_star_level_technology(int re_star_level_technology) {
        this.re_star_level_technology = re_star_level_technology;
    }

    public int getRe_star_level() {
        return re_star_level;
    }

    public void setRe_star_level(int re_star_level) {
        this.re_star_level = re_star_level;
    }
}
