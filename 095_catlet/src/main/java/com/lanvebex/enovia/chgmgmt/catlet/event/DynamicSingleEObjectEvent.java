package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

import java.util.EventObject;

/**
 * An event about one change object that names the method of the receiver that handles it; the
 * receiver calls that method with the event.
 */
public class DynamicSingleEObjectEvent extends EventObject
{
    private ECOTreeNode object = null;
    private String methodName = null;

    public DynamicSingleEObjectEvent(Object source, ECOTreeNode object, String methodName)
    {
        super(source);
        this.object = object;
        // Must name a method of the receiver that takes this event; nothing here checks that it
        // exists.
        this.methodName = methodName;
    }

    public ECOTreeNode getObject()
    {
        return object;
    }

    public String getMethodName()
    {
        return methodName;
    }
}
