/*
 * Carries one status bar message for ECOStatusEventListener.ecoStatus.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventObject;

/**
 * A status message for the status bar.
 */
public class ECOStatusEvent extends EventObject
{
    private String message = null;

    public ECOStatusEvent(Object source, String message)
    {
        super(source);
        this.message = message;
    }

    /**
     * Returns the message as the constructor got it; nothing here checks it for null.
     */
    public String getMessage()
    {
        return message;
    }
}
