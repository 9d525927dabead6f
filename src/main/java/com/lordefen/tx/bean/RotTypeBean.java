/*
 * Holds a rot_id and rot_name plus a list of InfoDTO entries that repeat the same two field names,
 * with getters and setters only.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class RotTypeBean {

    private int rot_id;
    private String rot_name;


    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<InfoDTO> info;


    public int getRot_id() {
        return rot_id;
    }

    public void setRot_id(int rot_id) {
        this.rot_id = rot_id;
    }

    public String getRot_name() {
        return rot_name;
    }

    public void setRot_name(String rot_name) {
        this.rot_name = rot_name;
    }

    public List<InfoDTO> getInfo() {
        return info;
    }

    public void setInfo(List<InfoDTO> info) {
        this.info = info;
    }

    public static class InfoDTO {

        public InfoDTO(int rot_id, String rot_name) {
            this.rot_id = rot_id;
            this.rot_name = rot_name;
        }

        /**
         * Leaves rot_id at 0 and rot_name null; the two-argument constructor above fills both at
         * once.
         */
        public InfoDTO() {

        }

        private int rot_id;
        private String rot_name;

        public int getRot_id() {
            return rot_id;
        }

        public void setRot_id(int rot_id) {
            this.rot_id = rot_id;
        }

        public String getRot_name() {
            return rot_name;
        }

        public void setRot_name(String rot_name) {
            this.rot_name = rot_name;
        }


    }
}
