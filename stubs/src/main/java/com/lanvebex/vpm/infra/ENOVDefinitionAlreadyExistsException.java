/* Stand-in for the server command infrastructure's exception: a definition (a command parameter) that exists already. */
package com.lanvebex.vpm.infra;

public class ENOVDefinitionAlreadyExistsException extends Exception {

    public ENOVDefinitionAlreadyExistsException(String message) {
        super(message);
    }
}
