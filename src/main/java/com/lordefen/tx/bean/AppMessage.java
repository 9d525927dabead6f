/*
 * Wraps one message string that is set once in the constructor and only read afterwards.
 */
package com.lordefen.tx.bean;

public class AppMessage {
    private String message;

    public AppMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
