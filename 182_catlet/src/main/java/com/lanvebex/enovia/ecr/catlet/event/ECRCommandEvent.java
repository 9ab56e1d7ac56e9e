package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

/** An ECR command has run on an object (and on an extra node, e.g. the parent); the method name says how the catlet handles it. */
public class ECRCommandEvent extends DynamicSingleEObjectEvent {
    private Object commandObject;
    private ECRTreeNode extraObject;

    /**
     * The command object may be of any type, and subclasses narrow it. The extra node may be null,
     * as ECRCallbackCommandEvent passes it.
     */
    public ECRCommandEvent(Object source, Object commandObject, ECRTreeNode extraObject, String methodName) {
        super(source, methodName);
        this.commandObject = commandObject;
        this.extraObject = extraObject;
    }

    public Object getCommandObject() {
        return commandObject;
    }

    public ECRTreeNode getExtraObject() {
        return extraObject;
    }
}
