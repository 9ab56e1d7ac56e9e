package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

/** Asks the catlet to save an ECR object; the method name says which save. */
public class ECRPersistenceEvent extends DynamicSingleEObjectEvent {
    private ECRTreeNode persistenceObject;

    /**
     * The node to save. The method name picks the save, and the source is the requester.
     */
    public ECRPersistenceEvent(Object source, ECRTreeNode persistenceObject, String methodName) {
        super(source, methodName);
        this.persistenceObject = persistenceObject;
    }

    public ECRTreeNode getPersistenceObject() {
        return persistenceObject;
    }
}
