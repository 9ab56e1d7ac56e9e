package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

import java.util.EventObject;

/**
 * An event about several change objects that names the method of the receiver that handles it;
 * the receiver calls that method with the event.
 */
public class DynamicMultipleEObjectEvent extends EventObject
{
    private ECOTreeNode[] objects = null;
    private String methodName = null;

    /**
     * The objects and methodName are stored as given, null included. The array is shared with the
     * caller and getObjects, not copied.
     */
    public DynamicMultipleEObjectEvent(Object source, ECOTreeNode[] objects, String methodName)
    {
        super(source);
        this.objects = objects;
        this.methodName = methodName;
    }

    public ECOTreeNode[] getObjects()
    {
        return objects;
    }

    public String getMethodName()
    {
        return methodName;
    }
}
