/* Stand-in for the PLM platform's modeler exception. */
package com.lanvebex.vplm.modeler.exception;

public class PLMxModelerException extends Exception {

    public PLMxModelerException(String message) {
        super(message);
    }
}
