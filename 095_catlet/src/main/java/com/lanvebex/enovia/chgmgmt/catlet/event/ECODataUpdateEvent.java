/*
 * Carries the change object whose data was updated, for ECODataUpdateEventListener.ecoDataUpdated.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

import java.util.EventObject;

/**
 * The data of a change object was updated.
 */
public class ECODataUpdateEvent extends EventObject
{
    private ECOTreeNode eco = null;

    /**
     * A null source makes EventObject throw IllegalArgumentException.
     */
    public ECODataUpdateEvent(Object source, ECOTreeNode eco)
    {
        super(source);
        this.eco = eco;
    }

    public ECOTreeNode getEco()
    {
        return eco;
    }
}
