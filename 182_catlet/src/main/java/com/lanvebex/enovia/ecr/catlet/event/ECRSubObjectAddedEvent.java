/*
 * Carries an ECR parent node, the sub-objects added under it and a method name; each constructor
 * fills only one of the two sub-object fields, leaving the other null.
 */
package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventObject;

/** This event should be fired when a node is added to the ECRModel */
public class ECRSubObjectAddedEvent extends EventObject {

    private ECRTreeNode subobject = null;
    
    private ECRTreeNode[] subObjects = null;

    private ECRTreeNode wi = null;

    private String method = null;

    /**
     * Single-node form: getSubObjects stays null after this constructor.
     */
    public ECRSubObjectAddedEvent(Object source, ECRTreeNode pwi, 
                          ECRTreeNode subobj, String methodName) {
        super(source);
        wi = pwi;
        subobject = subobj;
        method = methodName;
    }
    
    /**
     * Array form: getSubobject stays null, so a listener has to check which of the two is set.
     */
    public ECRSubObjectAddedEvent(Object source, ECRTreeNode pwi, 
	    ECRTreeNode[] subobj, String methodName) {
        super(source);
        wi = pwi;
        subObjects = subobj;
        method = methodName;
    }

    public ECRTreeNode[] getSubObjects(){
    	return subObjects;
    }
    public ECRTreeNode getSubobject() {
        return subobject;
    }

    public ECRTreeNode getWi() {
        return wi;
    }

    /**
     * A plain field here, because this event extends EventObject directly rather than
     * DynamicSingleEObjectEvent.
     */
    public String getMethodName(){
        return method;
    }

    
}
