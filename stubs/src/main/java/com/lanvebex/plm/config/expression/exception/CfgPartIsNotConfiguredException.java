/* Stand-in for the PLM platform's configuration exception: the part (reference) of an instance is not configured. */
package com.lanvebex.plm.config.expression.exception;

public class CfgPartIsNotConfiguredException extends Exception {

    public CfgPartIsNotConfiguredException(String message) {
        super(message);
    }
}
