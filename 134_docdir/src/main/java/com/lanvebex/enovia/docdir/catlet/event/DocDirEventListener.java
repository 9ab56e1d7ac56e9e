/* A listener of document director events. */
package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventListener;

public interface DocDirEventListener extends EventListener {

    /**
     * The event's type and sub-type tell which action happened.
     */
    void docDirActionPerformed(DocDirEvent event);
}
