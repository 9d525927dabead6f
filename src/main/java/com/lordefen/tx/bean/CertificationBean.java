/*
 * Holds u_real_name and id_card, both set by the constructor and exposed through getters and
 * setters with no validation.
 */
package com.lordefen.tx.bean;

public class CertificationBean {
    /**
     * u_real_name : 2
     * id_card : 3
     */

    String u_real_name;
    /**
     * The two fields have package access, so classes in this package can change them without going
     * through the setters.
     */
    String id_card;

    public CertificationBean(String u_real_name, String id_card) {
        this.u_real_name = u_real_name;
        this.id_card = id_card;
    }

    public String getU_real_name() {
        return u_real_name;
    }

    public void setU_real_name(String u_real_name) {
        this.u_real_name = u_real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}
