/*
 * Immutable event holding a code and a message, both fixed at construction.
 */
package com.renribex.sdkcommunication.entity;

/**
 * EventBus payload: a code and its message.
 */
public class MessageEvent {
    private final int code;
    private final String message;

    public MessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
