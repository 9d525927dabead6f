/*
 * Pairs an int transport_id with a transport_name string; the id defaults to 0 when it is unset,
 * and nothing ties the two values together.
 */
package com.lordefen.tx.bean;

public class LogisticsModel {
    private int transport_id;
    private String transport_name;

    public int getTransport_id() {
        return transport_id;
    }

    public void setTransport_id(int transport_id) {
        this.transport_id = transport_id;
    }

    public String getTransport_name() {
        return transport_name;
    }

    public void setTransport_name(String transport_name) {
        this.transport_name = transport_name;
    }
}
