/*
 * Wraps one string; the only constructor requires it to be passed, though null is accepted.
 */
package com.lordefen.tx.bean;

public class U_Sign_Bean {
    private String u_sign;

    public U_Sign_Bean(String u_sign) {
        this.u_sign = u_sign;
    }

    public String getU_sign() {
        return u_sign;
    }

    public void setU_sign(String u_sign) {
        this.u_sign = u_sign;
    }
}
