/*
 * Carries eight strings as one value, all supplied through the single constructor and readable or
 * replaceable afterwards through getters and setters.
 */
package com.lordefen.tx.bean;

public class SignBean
{
    /**
     * Even u_id and is_worker are strings rather than numbers or booleans, so no conversion
     * happens in this class.
     */
    private String u_id;
    private String uu_id;
    private String u_diu;
    private String u_location;
    private String u_province;
    private String u_city;
    private String u_district;
    private String is_worker;

    /**
     * All eight parameters are Strings, so passing two of them in swapped order still compiles and
     * stores the wrong values without any error. There is no no-argument constructor.
     */
    public SignBean(String u_id, String uu_id, String u_diu, String u_location, String u_province, String u_city, String u_district, String is_worker)
    {
        this.u_id = u_id;
        this.uu_id = uu_id;
        this.u_diu = u_diu;
        this.u_location = u_location;
        this.u_province = u_province;
        this.u_city = u_city;
        this.u_district = u_district;
        this.is_worker = is_worker;
    }

    public String getIs_worker()
    {
        return is_worker;
    }

    public void setIs_worker(String is_worker)
    {
        this.is_worker = is_worker;
    }

    public String getU_location()
    {
        return u_location;
    }

    public void setU_location(String u_location)
    {
        this.u_location = u_location;
    }

    public String getU_province()
    {
        return u_province;
    }

    public void setU_province(String u_province)
    {
        this.u_province = u_province;
    }

    public String getU_city()
    {
        return u_city;
    }

    public void setU_city(String u_city)
    {
        this.u_city = u_city;
    }

    public String getU_district()
    {
        return u_district;
    }

    public void setU_district(String u_district)
    {
        this.u_district = u_district;
    }

    /**
     * Returns u_diu exactly as stored, since no field here is derived from any other.
     */
    public String getU_diu()
    {
        return u_diu;
    }

    public void setU_diu(String u_diu)
    {
        this.u_diu = u_diu;
    }

    public String getU_id()
    {
        return u_id;
    }

    public void setU_id(String u_id)
    {
        this.u_id = u_id;
    }

    public String getUu_id()
    {
        return uu_id;
    }

    public void setUu_id(String uu_id)
    {
        this.uu_id = uu_id;
    }
}
