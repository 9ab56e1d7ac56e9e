/*
 * Carries one message text, as given and unchecked, from its source to
 * WIStatusEventListener.wiStatus.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;


import java.util.EventObject;

/** A status message for the status bar. */
public class WIStatusEvent extends EventObject {
    private String message;

    public WIStatusEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
