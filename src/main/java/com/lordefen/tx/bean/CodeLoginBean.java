/*
 * Result holder with an ErrorUserBean, an int reg and a String user. It has no constructor, so reg
 * starts at 0 and both references start null.
 */
package com.lordefen.tx.bean;

public class CodeLoginBean {
    private ErrorUserBean erruser;
    private int reg;
    private String user;

    public ErrorUserBean getErruser() {
        return erruser;
    }

    public void setErruser(ErrorUserBean erruser) {
        this.erruser = erruser;
    }

    public int getReg() {
        return reg;
    }

    public void setReg(int reg) {
        this.reg = reg;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
