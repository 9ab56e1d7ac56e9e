/*
 * Exercises NCRUtil.connectObjects against the test store. A successful connect creates one
 * Impacted Item relationship carrying the given attributes. A connect to an id that names no
 * stored object raises NCRException and leaves no relationship. A null from-object is refused with
 * IllegalArgumentException. Each case also checks that the context ends with no active
 * transaction.
 */
package com.lanvebex.enovia.lsa.ncr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;
import matrix.db.Store;

/** NCRUtil.connectObjects, which the NCR services use to join an NCR to its impacted items and product controls. */
public class NCRUtilTest {

    /**
     * A random name keeps each object apart from those of other tests sharing the store. The
     * policy is given the type's own name.
     */
    private static Store.Obj create(String type) {
        return Store.get().create(type, "htj-" + UUID.randomUUID(), "-", type, "eService Production", "creator");
    }

    @Test
    public void connectingJoinsTheObjectsAndSetsTheRelationshipAttributes() throws Exception {
        Context context = new Context("");
        Store.Obj ncr = create("NCR");
        Store.Obj part = create("Part");

        // The symbolic name relationship_ImpactedItem resolves to the Impacted Item relationship
        // that is read back below from the NCR's side.
        NCRUtil.connectObjects(context, DomainObject.newInstance(context, ncr.id),
                "relationship_ImpactedItem", DomainObject.newInstance(context, part.id),
                Collections.singletonMap("Comments", "htj impacted"));

        List<Store.Rel> rels = Store.get().rels(ncr.id, "Impacted Item", true);
        assertEquals(1, rels.size());
        assertEquals(part.id, rels.get(0).to);
        assertEquals("htj impacted", rels.get(0).attributes.get("Comments"));
        // Whatever transaction the connect opened must be closed again on success.
        assertFalse(context.isTransactionActive());
    }

    @Test
    public void aFailedConnectionIsReportedAndLeavesNoOpenTransaction() throws Exception {
        Context context = new Context("");
        Store.Obj ncr = create("NCR");
        try {
            // The id names no stored object, so the connect fails. The check after the catch shows
            // that no partial relationship was kept.
            NCRUtil.connectObjects(context, DomainObject.newInstance(context, ncr.id), "relationship_ImpactedItem",
                    new DomainObject("0.0.0.999999999"), null);
            fail("a connection to a missing object must fail");
        } catch (NCRException expected) {
            assertFalse(context.isTransactionActive());
        }
        assertTrue(Store.get().rels(ncr.id, "Impacted Item", true).isEmpty());
    }

    @Test
    public void aMissingEndIsRefusedBeforeAnyTransaction() throws Exception {
        Context context = new Context("");
        try {
            NCRUtil.connectObjects(context, null, "relationship_ImpactedItem",
                    DomainObject.newInstance(context, create("Part").id), null);
            fail("a missing from-object must be refused");
        } catch (IllegalArgumentException expected) {
            // The null check comes first: its message names the parameter, and no transaction was
            // opened.
            assertEquals("dmoFromObject", expected.getMessage());
            assertFalse(context.isTransactionActive());
        }
    }
}
