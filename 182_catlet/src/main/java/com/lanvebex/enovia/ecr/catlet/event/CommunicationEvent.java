package com.lanvebex.enovia.ecr.catlet.event;

/**
 * A request that names a method of the receiver and carries its arguments; the receiver hands the
 * method's result back through returnResults, which passes it on to the sender's callback when
 * the request came with one.
 */
public class CommunicationEvent extends DynamicSingleEObjectEvent {
    private Object[] parameters;
    private ServerResult results;
    private CallbackHandler callback;

    public CommunicationEvent(Object source, String methodName, Object[] parameters) {
        this(source, methodName, parameters, null);
    }

    public CommunicationEvent(Object source, String methodName, Object[] parameters, CallbackHandler callback) {
        super(source, methodName);
        // A null argument list becomes empty, so receivers can read its length without a null
        // check.
        this.parameters = (parameters == null) ? new Object[0] : parameters;
        this.callback = callback;
    }

    public Object[] getParameters() {
        return parameters;
    }

    /**
     * The results are kept for getResults even without a callback. Any callback runs in this call
     * with the same object.
     */
    public void returnResults(ServerResult results) {
        this.results = results;
        if (callback != null) {
            callback.resultsReceived(results);
        }
    }

    /**
     * Null until returnResults has been called.
     */
    public ServerResult getResults() {
        return results;
    }
}
