/* Stand-in for the server command infrastructure's exception for a parameter or result that is not defined. */
package com.lanvebex.vpm.infra;

public class ENOVNoSuchDefinitionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ENOVNoSuchDefinitionException(String name) {
        super(name);
    }
}
