/* Stand-in for the PLM platform's configuration exception: an error kind and a message. */
package com.lanvebex.plm.config.expression.exception;

public class CfgException extends Exception {

    private final EnumCfgException error;

    public CfgException(EnumCfgException error, String message) {
        super(message);
        this.error = error;
    }

    public CfgException(Exception cause, EnumCfgException error) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.error = error;
    }

    public CfgException(Exception cause, EnumCfgException error, String message) {
        super(message, cause);
        this.error = error;
    }

    public EnumCfgException getError() {
        return error;
    }
}
