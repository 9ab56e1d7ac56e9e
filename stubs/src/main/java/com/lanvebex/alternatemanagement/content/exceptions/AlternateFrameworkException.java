/* Stand-in for the PLM platform's alternate management: the error its services raise. */
package com.lanvebex.alternatemanagement.content.exceptions;

public class AlternateFrameworkException extends Exception {

    private static final long serialVersionUID = 1L;

    public AlternateFrameworkException(String message) {
        super(message);
    }
}
