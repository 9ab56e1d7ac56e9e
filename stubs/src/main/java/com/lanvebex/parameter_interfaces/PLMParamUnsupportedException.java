/* Stand-in for the PLM platform's refusal of an operation a knowledge parameter does not support. */
package com.lanvebex.parameter_interfaces;

public class PLMParamUnsupportedException extends Exception {

    private static final long serialVersionUID = 1L;

    public PLMParamUnsupportedException(String message) {
        super(message);
    }
}
