/*
 * Holds one logistics option as an int id plus a name string and a code string, each set and read
 * independently. The id reads 0 and both strings read null until set.
 */
package com.lordefen.tx.bean;

public class LogisticsNameModel {
    private int id;
    private String logistics_name;
    private String logistics_code;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_code(String logistics_code) {
        this.logistics_code = logistics_code;
    }

    public String getLogistics_code() {
        return logistics_code;
    }

}
