/* Stand-in for the PLM platform's error on a change to a frozen configuration criterion. */
package com.lanvebex.vplm.config.util.exceptions;

public class ImmutabilityException extends Exception {

    public ImmutabilityException(String message) {
        super(message);
    }
}
