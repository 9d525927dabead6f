/*
 * Carries u_mobile, two password strings and from_invite_code, all set by the one constructor and
 * changeable through setters.
 */
package com.lordefen.tx.bean;

public class RessPassword {
    /**
     * Order is mobile, first password, second password, invite code; all are Strings, so a swap
     * compiles unnoticed, and no no-argument constructor exists.
     */
    public RessPassword(String u_mobile, String u_passwd, String u_passwd1,String from_invite_code) {
        this.u_mobile = u_mobile;
        this.u_passwd = u_passwd;
        this.u_passwd1 = u_passwd1;
        this.from_invite_code = from_invite_code;
    }

    private String from_invite_code;    //邀请码

    public String getFrom_invite_code() {
        return from_invite_code;
    }

    public void setFrom_invite_code(String from_invite_code) {
        this.from_invite_code = from_invite_code;
    }

    private String u_mobile;    // 用户手机号码

    public String getU_mobile() {
        return u_mobile;
    }

    public void setU_mobile(String u_mobile) {
        this.u_mobile = u_mobile;
    }

    public String getU_passwd() {
        return u_passwd;
    }

    public void setU_passwd(String u_passwd) {
        this.u_passwd = u_passwd;
    }

    public String getU_passwd1() {
        return u_passwd1;
    }

    public void setU_passwd1(String u_passwd1) {
        this.u_passwd1 = u_passwd1;
    }

    /**
     * Both passwords are stored as given; this class never compares them.
     */
    private String u_passwd;    // 密码1
    private String u_passwd1;    // 密码2
}
