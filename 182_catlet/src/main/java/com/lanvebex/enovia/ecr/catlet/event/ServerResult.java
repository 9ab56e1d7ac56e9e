package com.lanvebex.enovia.ecr.catlet.event;

/** What a method called through a CommunicationEvent answers. */
public class ServerResult {
    private Object value;

    public ServerResult(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
