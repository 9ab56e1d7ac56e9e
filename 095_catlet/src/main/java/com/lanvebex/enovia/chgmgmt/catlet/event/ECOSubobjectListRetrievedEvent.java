package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

import java.util.EventObject;

/**
 * The sub-objects of one type (responsibles, affected objects, effectivities...) of a change
 * object were read from the server.
 */
public class ECOSubobjectListRetrievedEvent extends EventObject
{
    private ECOTreeNode eco = null;
    private String subobjectType = null;
    private ECOTreeNode[] subobjects = null;

    public ECOSubobjectListRetrievedEvent(Object source, ECOTreeNode eco, String subobjectType, ECOTreeNode[] subobjects)
    {
        super(source);
        this.eco = eco;
        // Says which kind of sub-object the array holds, so one listener can serve every kind.
        this.subobjectType = subobjectType;
        // The array is kept and returned as given, not copied, so a change made by one listener is
        // seen by all.
        this.subobjects = subobjects;
    }

    public ECOTreeNode getEco()
    {
        return eco;
    }

    public String getSubobjectType()
    {
        return subobjectType;
    }

    public ECOTreeNode[] getSubobjects()
    {
        return subobjects;
    }
}
