package com.lanvebex.enovia.ecr.catlet.event;

/**
 * A request that names a method of the receiver and carries its arguments; the receiver hands the
 * method's result back through returnResults.
 */
public class CommunicationEvent extends DynamicSingleEObjectEvent {
    private Object[] parameters;
    private ServerResult results;

    public CommunicationEvent(Object source, String methodName, Object[] parameters) {
        super(source, methodName);
        this.parameters = (parameters == null) ? new Object[0] : parameters;
    }

    public Object[] getParameters() {
        return parameters;
    }

    public void returnResults(ServerResult results) {
        this.results = results;
    }

    public ServerResult getResults() {
        return results;
    }
}
