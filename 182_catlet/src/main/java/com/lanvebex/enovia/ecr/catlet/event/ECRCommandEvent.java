package com.lanvebex.enovia.ecr.catlet.event;


/** An ECR command has run on an object (and on an extra object, e.g. the parent); the method name says how the catlet handles it. */
public class ECRCommandEvent extends DynamicSingleEObjectEvent {
    private Object commandObject;
    private Object extraObject;

    public ECRCommandEvent(Object source, Object commandObject, Object extraObject, String methodName) {
        super(source, methodName);
        this.commandObject = commandObject;
        this.extraObject = extraObject;
    }

    public Object getCommandObject() {
        return commandObject;
    }

    public Object getExtraObject() {
        return extraObject;
    }
}
