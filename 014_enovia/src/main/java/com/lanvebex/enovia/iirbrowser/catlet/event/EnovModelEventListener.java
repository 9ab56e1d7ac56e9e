package com.lanvebex.enovia.iirbrowser.catlet.event;

import java.util.EventListener;

/*
* EnovModelEventListener
*
* Listens to the changes of the CATlet model.
*/
public interface EnovModelEventListener extends EventListener {

    /**
     * Called for each model change; check the type before reading the values.
     */
    public void handleEnovModelEvent(EnovModelEvent event);
}
