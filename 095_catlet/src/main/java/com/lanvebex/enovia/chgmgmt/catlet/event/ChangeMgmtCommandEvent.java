package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * Event notification for a change management command.
 */

public class ChangeMgmtCommandEvent extends DynamicSingleEObjectEvent
{
    
    /**
     * Create a new ECO Event
     * 
     * @param source the catlet initiating the command event
     * @param commandObject the object associated with the command
     */
    public ChangeMgmtCommandEvent (Object source, ECOTreeNode commandObject, String commandListener)
    {
        // The command listener name is passed through to the superclass unchanged; this class adds
        // only a typed accessor.
        super (source, commandObject, commandListener);
    }
    
    /**
     * Narrows the superclass object to an ECOTreeNode; the constructor only accepts one.
     */
    public final ECOTreeNode getCommandObject ()
    {
        return getObject();
    }
    
}
