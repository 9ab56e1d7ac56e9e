package com.lanvebex.enovia.ecr.catlet.event;


import java.util.EventObject;

/** An event that names the method of the receiver that handles it; the receiver calls that method with the event. */
public class DynamicSingleEObjectEvent extends EventObject {
    private String methodName;

    public DynamicSingleEObjectEvent(Object source, String methodName) {
        super(source);
        this.methodName = methodName;
    }

    /**
     * The name the receiver picks its handler by. No setter exists, so it stays as constructed.
     */
    public String getMethodName() {
        return methodName;
    }
}
