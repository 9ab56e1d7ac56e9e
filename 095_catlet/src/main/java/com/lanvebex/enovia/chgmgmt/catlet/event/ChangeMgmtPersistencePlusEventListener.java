package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Saves or updates several change objects at once.
 */
public interface ChangeMgmtPersistencePlusEventListener extends EventListener
{
    /**
     * Registered on the notebook sub-model together with the single-object persistence listener.
     */
    void changeMgmtPersistencePlusEventPerformed(ChangeMgmtPersistencePlusEvent event);
}
