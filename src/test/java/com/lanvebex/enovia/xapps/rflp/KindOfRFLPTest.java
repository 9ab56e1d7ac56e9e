package com.lanvebex.enovia.xapps.rflp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;

import matrix.db.Context;
import matrix.db.Store;

/**
 * The RFLP kind of a type (used by the dslog services): R, F, L or P for the base types of each kind, "" for a
 * type with no known base. (The platform stand-in answers no type hierarchy to "print type $1 select derived
 * dump", so the resolution through ancestors is not reached here.)
 */
public class KindOfRFLPTest {

    @Test
    public void theBaseTypesHaveTheirKindAndAnUnrelatedTypeHasNone() throws Exception {
        // A fresh name on each run, so the first lookup cannot already be in the cache.
        String loose = "H343 Loose " + System.nanoTime();
        // An empty parent: the type has no known base, so its kind is "".
        Store.get().addType(loose, "");

        try (Context context = new Context("", "creator", "creator")) {
            // as the dslog services run: the context is known to the xapps context manager
            ENOXContext xContext = new ENOXERContext(context, "dslog", 1);
            try {
                KindOfRFLP kindOf = new KindOfRFLP();
                // Requirement and Use Case are both of kind R.
                assertEquals("R", kindOf.fetchValue(context, "Requirement"));
                assertEquals("R", kindOf.fetchValue(context, "Use Case"));
                assertEquals("F", kindOf.fetchValue(context, "RFLPLMFunctionalReference"));
                assertEquals("L", kindOf.fetchValue(context, "RFLVPMLogicalReference"));
                assertEquals("P", kindOf.fetchValue(context, "VPMReference"));
                assertEquals("", kindOf.fetchValue(context, loose));
                // asked again, the type is answered from the cache with the same empty kind
                assertEquals("", kindOf.fetchValue(context, loose));
            } finally {
                // Removed in finally so the context does not stay registered for later tests.
                ENOXContextManager.removeContext(xContext);
            }
        }
    }
}
