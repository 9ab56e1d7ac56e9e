package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

import java.util.EventObject;

/**
 * Sub-objects were added to a change object on the server. The method name says which add method
 * of the receiver puts them in place.
 */
public class ECOSubobjectAddedEvent extends EventObject
{
    private ECOTreeNode eco = null;
    /**
     * Typed Object, so the receiver's add method named below decides what it must be.
     */
    private Object subobject = null;
    private String methodName = null;

    public ECOSubobjectAddedEvent(Object source, ECOTreeNode eco, Object subobject, String methodName)
    {
        super(source);
        this.eco = eco;
        this.subobject = subobject;
        // Names the receiver's add method that takes the sub-object; nothing here checks that it
        // exists.
        this.methodName = methodName;
    }

    public ECOTreeNode getEco()
    {
        return eco;
    }

    public Object getSubobject()
    {
        return subobject;
    }

    public String getMethodName()
    {
        return methodName;
    }
}
