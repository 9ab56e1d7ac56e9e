package com.lanvebex.enovia.variant.testServer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A package of the test server, with the specifications it groups.
 */
public class PkgRuleObject extends RuleObject {

    private final Vector specs = new Vector();

    public PkgRuleObject(String id) {
        super(id, "ENOVIA_PACKAGE");
    }

    public void addSpec(SpecObject spec) {
        // A specification already in the package is not added again, so each one counts once in
        // the reported child count.
        if (!specs.contains(spec)) {
            specs.addElement(spec);
        }
    }

    /**
     * @return <code>false</code> when the specification was not in the rule.
     */
    public boolean removeSpec(SpecObject spec) {
        return specs.removeElement(spec);
    }

    public Enumeration getSpecs() {
        // Enumerates a copy, so adding or removing specifications during the enumeration does not
        // affect it.
        return ((Vector) specs.clone()).elements();
    }

    /**
     * The server reports the specifications of the rule as its children.
     */
    protected int getReportedChildCount() {
        return specs.size();
    }
}
