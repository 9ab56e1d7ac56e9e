/* Stand-in for the platform's service registry client error. */
package com.lanvebex.registry.client;

public class RegistryClientException extends Exception {

    private static final long serialVersionUID = 1L;

    public RegistryClientException(String message) {
        super(message);
    }
}
