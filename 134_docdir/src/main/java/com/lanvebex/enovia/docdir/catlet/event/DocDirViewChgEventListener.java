/* A listener of document director view-change events. */
package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventListener;

public interface DocDirViewChgEventListener extends EventListener {

    /**
     * Called for each view change; the event's type tells what changed.
     */
    void docDirViewChanged(DocDirViewChgEvent event);
}
