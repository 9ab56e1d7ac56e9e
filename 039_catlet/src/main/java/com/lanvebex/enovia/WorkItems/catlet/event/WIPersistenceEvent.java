package com.lanvebex.enovia.WorkItems.catlet.event;


/** Asks the catlet to save a work item object; the method name says which save. */
public class WIPersistenceEvent extends DynamicSingleEObjectEvent {
    private Object persistenceObject;

    public WIPersistenceEvent(Object source, Object persistenceObject, String methodName) {
        super(source, methodName);
        // The object to save, typed Object and stored unchecked; the receiver casts it.
        this.persistenceObject = persistenceObject;
    }

    public Object getPersistenceObject() {
        return persistenceObject;
    }
}
