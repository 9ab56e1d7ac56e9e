package com.lanvebex.enovia.ecr.catlet.event;


/** Asks the catlet to save an ECR object; the method name says which save. */
public class ECRPersistenceEvent extends DynamicSingleEObjectEvent {
    private Object persistenceObject;

    public ECRPersistenceEvent(Object source, Object persistenceObject, String methodName) {
        super(source, methodName);
        this.persistenceObject = persistenceObject;
    }

    public Object getPersistenceObject() {
        return persistenceObject;
    }
}
