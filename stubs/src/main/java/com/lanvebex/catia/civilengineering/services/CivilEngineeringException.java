/* Stand-in for the civil engineering modeler's exception: a failure of one of its services, with an HTTP-like status. */
package com.lanvebex.catia.civilengineering.services;

public class CivilEngineeringException extends Exception {

    private final int statusCode;

    public CivilEngineeringException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
