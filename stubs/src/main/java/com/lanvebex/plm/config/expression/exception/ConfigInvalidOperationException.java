/* Stand-in for the PLM platform's configuration error: an operation on configured operands that is not valid. */
package com.lanvebex.plm.config.expression.exception;

public class ConfigInvalidOperationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigInvalidOperationException(String message) {
        super(message);
    }
}
