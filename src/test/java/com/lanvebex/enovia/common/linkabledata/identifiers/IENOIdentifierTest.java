package com.lanvebex.enovia.common.linkabledata.identifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * The identifier rules behind the MIB corpus checks of the xapps services (ENOXMIBCRS): a "cid:A/branch:B" id and
 * an "A:B" id (32 characters each side) are MIB ids and convert into each other, a lone 32-character id is ER,
 * anything else is kept as given.
 */
public class IENOIdentifierTest {

    /**
     * Both are 32 characters, the length each side of a MIB id needs; the mixed case is accepted.
     */
    private static final String A = "0123456789abcdef0123456789ABCDEF";
    private static final String B = "FEDCBA9876543210fedcba9876543210";

    @Test
    public void mibIdsConvertBothWaysAndOtherIdsAreKept() {
        IENOIdentifier fromDb = IENOIdentifier.getIdentifierClass("cid:" + A + "/branch:" + B);
        assertEquals(IENOIdentifier.modelerTypes.MIB, fromDb.getModeler());
        // The external form drops the cid: and branch: prefixes and joins the two sides with a
        // colon.
        assertEquals(A + ":" + B, fromDb.getExtValue());

        IENOIdentifier fromExt = IENOIdentifier.getIdentifierClass(A + ":" + B);
        assertTrue(fromExt instanceof ENOMIBIdentifier);
        assertEquals("cid:" + A + "/branch:" + B, fromExt.getDBValue());
        assertEquals(A + ":" + B, fromExt.getExtValue());

        // A lone 32-character id is ER, not MIB.
        assertEquals(IENOIdentifier.modelerTypes.ER, IENOIdentifier.getIdentifierClass(A).getModeler());

        // One character short on a side, or anything around the id: not MIB, kept as given.
        String shortId = A + ":" + B.substring(1);
        IENOIdentifier unknown = IENOIdentifier.getIdentifierClass(shortId);
        assertEquals(IENOIdentifier.modelerTypes.UNKNOWN, unknown.getModeler());
        assertEquals(shortId, unknown.getDBValue());
        assertEquals(IENOIdentifier.modelerTypes.UNKNOWN, IENOIdentifier.getIdentifierClass("x" + A + ":" + B).getModeler());
        // A null id gives UNKNOWN rather than an exception.
        assertEquals(IENOIdentifier.modelerTypes.UNKNOWN, IENOIdentifier.getIdentifierClass(null).getModeler());

        // Each given id maps to its database form. An id that is not MIB maps to itself, and a
        // null id gives null.
        Map<String, String> db = IENOIdentifier.getDBIdentifiers(A + ":" + B, "plain", null);
        assertEquals("cid:" + A + "/branch:" + B, db.get(A + ":" + B));
        assertEquals("plain", db.get("plain"));
        assertNull(db.get(null));
        assertEquals(A + ":" + B, IENOIdentifier.getExternalIdentifiers("cid:" + A + "/branch:" + B).get("cid:" + A + "/branch:" + B));
    }
}
