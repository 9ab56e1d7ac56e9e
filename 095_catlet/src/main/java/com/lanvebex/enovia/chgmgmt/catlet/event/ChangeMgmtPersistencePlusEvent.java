package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * Asks the catlet to save or update several change objects at once (responsibles); the method
 * name says which save.
 */
public class ChangeMgmtPersistencePlusEvent extends DynamicMultipleEObjectEvent
{
    public ChangeMgmtPersistencePlusEvent(Object source, ECOTreeNode[] persistenceObjects, String persistenceListener)
    {
        super(source, persistenceObjects, persistenceListener);
    }

    /**
     * Returns the array passed to the constructor, not a copy, so changes to it are seen by every
     * receiver.
     */
    public final ECOTreeNode[] getPersistenceObject()
    {
        return getObjects();
    }
}
