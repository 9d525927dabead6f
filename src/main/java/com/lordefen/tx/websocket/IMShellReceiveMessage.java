/*
 * Pairs an int lf_id with a list of IMSonReceiveIMMessage entries and is Serializable. For Java
 * serialization to succeed, the list and its elements must be serializable too.
 */
package com.lordefen.tx.websocket;

import java.io.Serializable;
import java.util.List;

public class IMShellReceiveMessage implements Serializable {

    private int lf_id;
    private List<IMSonReceiveIMMessage> list;

    public int getLf_id() {
        return lf_id;
    }

    public void setLf_id(int lf_id) {
        this.lf_id = lf_id;
    }

    public List<IMSonReceiveIMMessage> getList() {
        return list;
    }

    public void setList(List<IMSonReceiveIMMessage> list) {
        this.list = list;
    }


}
