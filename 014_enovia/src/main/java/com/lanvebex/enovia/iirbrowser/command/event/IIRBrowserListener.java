/* A listener of impact browser start events. */
package com.lanvebex.enovia.iirbrowser.command.event;

import java.util.EventListener;

public interface IIRBrowserListener extends EventListener {

    /**
     * Called with each start request; the event may name the catlet instance it is meant for.
     */
    void IIRBrowserActionPerformed(IIRBrowserEvent event);
}
