package com.lanvebex.enovia.variant.testServer;

/**
 * An expression rule of the test server.
 */
public class SpecRuleObject extends RuleObject {

    public SpecRuleObject(String id) {
        // Keeps no specifications, so it reports its tree children as ServerObject does.
        super(id, "ENOVIA_EXPRESSIONSPEC");
    }
}
