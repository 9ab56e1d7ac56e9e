package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Saves or updates one change object.
 */
public interface ChangeMgmtPersistenceEventListener extends EventListener
{
    /**
     * The notebook sub-model reaches the catlet through this, registered in subscribeSubView.
     */
    void changeMgmtPersistenceEventPerformed(ChangeMgmtPersistenceEvent event);
}
