/* Stand-in for the server command infrastructure's exception: a definition (a command parameter) that exists already.
 * Unchecked, as callers set parameters without handling it. */
package com.lanvebex.vpm.infra;

public class ENOVDefinitionAlreadyExistsException extends RuntimeException {

    public ENOVDefinitionAlreadyExistsException(String message) {
        super(message);
    }
}
