/*
 * Holds sl_code and two new pay-password strings as one value, built through the single
 * three-argument constructor and editable through setters.
 */
package com.lordefen.tx.bean;

public class SetPayPasswored
{
    private String sl_code;
    private String pay_passwd_new;
    private String pay_passwd_new1;

    /**
     * There is no no-argument constructor, so every instance must supply all three strings.
     * Arguments are stored as given, with no check that the two new values agree.
     */
    public SetPayPasswored(String sl_code, String pay_passwd_new, String pay_passwd_new1)
    {
        this.sl_code = sl_code;
        this.pay_passwd_new = pay_passwd_new;
        this.pay_passwd_new1 = pay_passwd_new1;
    }

    public String getSl_code()
    {
        return sl_code;
    }

    public void setSl_code(String sl_code)
    {
        this.sl_code = sl_code;
    }

    public String getPay_passwd_new()
    {
        return pay_passwd_new;
    }

    public void setPay_passwd_new(String pay_passwd_new)
    {
        this.pay_passwd_new = pay_passwd_new;
    }

    public String getPay_passwd_new1()
    {
        return pay_passwd_new1;
    }

    public void setPay_passwd_new1(String pay_passwd_new1)
    {
        this.pay_passwd_new1 = pay_passwd_new1;
    }
}
