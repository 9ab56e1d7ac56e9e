package com.lanvebex.enovia.iirbrowser.catlet.event;

import java.util.EventListener;

/*
* EnovCATletEventListener
*
* Listens to the commands a CATlet sends to its sub-models and
* command headers (new root, new selection, new criteria...).
*/
public interface EnovCATletEventListener extends EventListener {

    /**
     * Called for every command the CATlet sends; implementations check the type themselves.
     */
    public void handleEnovCATletEvent(EnovCATletEvent event);
}
