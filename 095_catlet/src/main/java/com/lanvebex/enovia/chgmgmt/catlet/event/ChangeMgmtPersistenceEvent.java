package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * Asks the catlet to save or update one change object; the method name says which save.
 */
public class ChangeMgmtPersistenceEvent extends DynamicSingleEObjectEvent
{
    public ChangeMgmtPersistenceEvent(Object source, ECOTreeNode persistenceObject, String persistenceListener)
    {
        super(source, persistenceObject, persistenceListener);
    }

    /**
     * Returns the same node as getObject(). Being final, subclasses cannot return a different
     * object.
     */
    public final ECOTreeNode getPersistenceObject()
    {
        return getObject();
    }
}
