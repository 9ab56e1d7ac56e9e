package com.lanvebex.enovia.ecr.catlet.event;


import java.util.EventObject;

/** A status message for the status bar. */
public class ECRStatusEvent extends EventObject {
    private String message;

    public ECRStatusEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    /**
     * The text exactly as passed in. Nothing here checks or trims it.
     */
    public String getMessage() {
        return message;
    }
}
