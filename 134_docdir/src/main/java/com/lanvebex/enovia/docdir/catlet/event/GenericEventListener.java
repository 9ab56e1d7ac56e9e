/* A listener of generic events between document director views. */
package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventListener;

public interface GenericEventListener extends EventListener {

    /**
     * Called when data shared between views changes; the type tells which.
     */
    void genericDataChanged(GenericEvent event);
}
