/* Stand-in for the platform's federated search: the error of a search the index refuses. */
package com.lanvebex.federated_search.exceptions;

public class FederatedSearchException extends Exception {

    private static final long serialVersionUID = 1L;

    public FederatedSearchException(String message) {
        super(message);
    }

    /** The HTTP status of the failure: the search could not be made (500). */
    public int getHttpStatusCode() {
        return 500;
    }
}
