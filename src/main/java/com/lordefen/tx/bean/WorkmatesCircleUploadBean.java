/*
 * Extends WorkmatesCircleReleaseBean with an image string and an optional id. Each constructor
 * passes its first seven arguments unchanged to the superclass constructor before setting its own
 * fields.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class WorkmatesCircleUploadBean extends WorkmatesCircleReleaseBean {
    private String fc_id;

    public String getFc_id() {
        return fc_id;
    }

    public void setFc_id(String fc_id) {
        this.fc_id = fc_id;
    }

    public String getFc_imgs() {
        return fc_imgs;
    }

    public void setFc_imgs(String fc_imgs) {
        this.fc_imgs = fc_imgs;
    }

    private String fc_imgs;

    /**
     * Leaves fc_id null. There is no no-argument constructor, so every instance must be created
     * through one of these two constructors.
     */
    public WorkmatesCircleUploadBean(String info, String lat, String lng, String city, List<WorkSkillBean> workSkills, int status, int type, String imgs) {
        super(info, lat, lng, city, workSkills, status, type);
        this.fc_imgs = imgs;
    }

    public WorkmatesCircleUploadBean(String info, String lat, String lng, String city, List<WorkSkillBean> workSkills, int status, int type, String imgs, String fc_id) {
        super(info, lat, lng, city, workSkills, status, type);
        this.fc_imgs = imgs;
        this.fc_id = fc_id;
    }
}
