/*
 * Holds three strings passed together as one value: sl_code and two new-password fields, set by
 * the constructor and changeable later through setters.
 */
package com.lordefen.tx.bean;

public class SetLoginPassword
{
    private String sl_code;
    private String passwd_new;
    private String passwd_new1;

    /**
     * Stores the three arguments in the order given. It does not check that passwd_new and
     * passwd_new1 match, or that any of them is non-null.
     */
    public SetLoginPassword(String sl_code, String passwd_new, String passwd_new1)
    {
        this.sl_code = sl_code;
        this.passwd_new = passwd_new;
        this.passwd_new1 = passwd_new1;
    }

    public String getSl_code()
    {
        return sl_code;
    }

    public void setSl_code(String sl_code)
    {
        this.sl_code = sl_code;
    }

    public String getPasswd_new()
    {
        return passwd_new;
    }

    public void setPasswd_new(String passwd_new)
    {
        this.passwd_new = passwd_new;
    }

    public String getPasswd_new1()
    {
        return passwd_new1;
    }

    public void setPasswd_new1(String passwd_new1)
    {
        this.passwd_new1 = passwd_new1;
    }
}
