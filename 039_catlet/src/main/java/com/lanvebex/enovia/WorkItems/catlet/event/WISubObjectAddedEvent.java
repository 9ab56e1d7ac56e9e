/*
 * Carries the parent work item, the added node or nodes, and a method name to listeners of
 * additions to the work item model.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/** This event should be fired when a node is added to the WIModel */
public class WISubObjectAddedEvent extends EventObject {

    private WITreeNode subobject = null;
    
    private WITreeNode[] subObjects = null;

    /**
     * The work item that received the addition, returned by getWi.
     */
    private WITreeNode wi = null;

    private String method = null;

    /**
     * Leaves subObjects null, while the array constructor below leaves subobject null, so a
     * listener must check which getter returns a value.
     */
    public WISubObjectAddedEvent(Object source, WITreeNode pwi, 
                          WITreeNode subobj, String methodName) {
        super(source);
        wi = pwi;
        subobject = subobj;
        method = methodName;
    }
    
    public WISubObjectAddedEvent(Object source, WITreeNode pwi, 
	    WITreeNode[] subobj, String methodName) {
        super(source);
        wi = pwi;
        subObjects = subobj;
        method = methodName;
    }

    public WITreeNode[] getSubObjects(){
    	return subObjects;
    }
    public WITreeNode getSubobject() {
        return subobject;
    }

    public WITreeNode getWi() {
        return wi;
    }

    public String getMethodName(){
        return method;
    }

    
}
