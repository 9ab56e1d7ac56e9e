package com.lanvebex.enovia.iirbrowser.catlet.event;

import java.util.EventListener;

/*
* EnovViewEventListener
*
* Listens to the user actions of the views.
*/
public interface EnovViewEventListener extends EventListener {

    /**
     * Called for each user action of a view, whatever its type.
     */
    public void handleEnovViewEvent(EnovViewEvent event);
}
