/*
 * Generic holder pairing a name string with a parameter object of type T; the constructor sets
 * both, and setters can replace either without any checks.
 */
package com.lordefen.tx.bean;

public class ApiName<T> {
    public ApiName(String apiname, T param) {
        this.apiname = apiname;
        this.param = param;
    }

    private String apiname;
    private T param;

    public String getApiname() {
        return apiname;
    }

    public void setApiname(String apiname) {
        this.apiname = apiname;
    }

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }
}
