package com.lanvebex.enovia.ecr.catlet.event;

/**
 * A view or command asks the catlet for something it cannot answer itself (a query, the ECR or
 * ECO types, the tree node). The method name says which catlet method answers; the source is the
 * one that gets the answer back through its callback.
 */
public class ECRDynamicPromptEvent extends DynamicSingleEObjectEvent {
    private String queryType;

    /** For one type to query; an empty (or null) type asks for none in particular. */
    public ECRDynamicPromptEvent(Object source, String methodName, String queryType) {
        super(source, methodName);
        // Null is stored as empty, so getQueryType never returns null and handlers can call equals
        // or length on it directly.
        this.queryType = (queryType == null) ? "" : queryType;
    }

    /** The type to query, or "" when none was given. */
    public String getQueryType() {
        return queryType;
    }
}
