package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Receives the status messages of the change model.
 */
public interface ECOStatusEventListener extends EventListener
{
    /**
     * Receives each status message meant for the status bar.
     */
    void ecoStatus(ECOStatusEvent event);
}
