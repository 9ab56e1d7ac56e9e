/* A listener of document editor events. */
package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventListener;

public interface EditorEventListener extends EventListener {

    /**
     * Receives each editor event; check getType before reading the data.
     */
    void editorActionPerformed(EditorEvent event);
}
