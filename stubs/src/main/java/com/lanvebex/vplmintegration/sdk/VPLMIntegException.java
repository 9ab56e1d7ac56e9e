/* Stand-in for the PLM platform's design-integration exception: a failure of a collaboration (design synchronization) service. */
package com.lanvebex.vplmintegration.sdk;

public class VPLMIntegException extends Exception {

    private static final long serialVersionUID = 1L;

    public VPLMIntegException(String message) {
        super(message);
    }

    public VPLMIntegException(Throwable cause) {
        super(cause);
    }
}
