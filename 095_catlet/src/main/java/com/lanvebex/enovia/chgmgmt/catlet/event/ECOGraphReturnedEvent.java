package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * The server returned the graph (types and links) of a change object.
 */
public class ECOGraphReturnedEvent extends EventObject
{
    private XNode eco = null;

    public ECOGraphReturnedEvent(Object source, XNode eco)
    {
        super(source);
        // The graph comes as the server's XNode, not as a tree node; nothing converts it here.
        this.eco = eco;
    }

    public XNode getEco()
    {
        return eco;
    }
}
