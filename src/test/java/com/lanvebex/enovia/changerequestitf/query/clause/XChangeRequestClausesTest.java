/*
 * Pins the bridges between the deprecated IChangeRequestQueryParameters and IImpactedItem enums
 * and their X counterparts. It also covers the string lookups on the new enums and how pointer
 * keys compare as map keys. The loops run over values(), so a constant added on the iterated side
 * without a matching counterpart fails here.
 */
package com.lanvebex.enovia.changerequestitf.query.clause;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;
import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemStatus;
import com.lanvebex.enovia.changerequestitf.CRPointer.XAffectedItemKey;
import com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleAffectedItemKey;
import com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleReportedAgainstKey;

import org.junit.Test;

/** Conversions between the old change request query/impact enums and the new ones, and pointer key identity. */
@SuppressWarnings("deprecation")
public class XChangeRequestClausesTest {

    /** Every old query value the services may still receive has its counterpart of the same meaning. */
    @Test
    public void everyOldQueryValueTranslatesToItsNamesake() throws Exception {
        // Matching is by constant name: each old constant must translate to the new constant with
        // the identical name.
        for (IChangeRequestQueryParameters.ChangeRequestSelectables old : IChangeRequestQueryParameters.ChangeRequestSelectables.values()) {
            assertEquals(old.name(), XChangeRequestSelectables.translateFromOldEnum(old).name());
        }
        for (IChangeRequestQueryParameters.ChangeRequestOrderByClauses old : IChangeRequestQueryParameters.ChangeRequestOrderByClauses.values()) {
            assertEquals(old.name(), XChangeRequestOrderByClauses.translateFromOldEnum(old).name());
        }
        for (IChangeRequestQueryParameters.ChangeRequestRoles old : IChangeRequestQueryParameters.ChangeRequestRoles.values()) {
            assertEquals(old.name(), XChangeRequestRoles.translateFromOldEnum(old).name());
        }
        for (IChangeRequestQueryParameters.ChangeRequestQuerySource old : IChangeRequestQueryParameters.ChangeRequestQuerySource.values()) {
            assertEquals(old.name(), XChangeRequestQuerySource.translateFromOldEnum(old).name());
        }
    }

    @Test
    public void selectableIsFoundByEitherFormElseNA() {
        // The attribute select and the 6W tag resolve to the same constant.
        assertEquals(XChangeRequestSelectables.TITLE, XChangeRequestSelectables.getEnum("attribute[Title]"));
        assertEquals(XChangeRequestSelectables.TITLE, XChangeRequestSelectables.getEnum("ds6w:label"));
        // mxid resolves to M1ID, so the text looked up need not match the constant name.
        assertEquals(XChangeRequestSelectables.M1ID, XChangeRequestSelectables.getEnum("mxid"));
        // Null and unknown text give NA rather than null or an exception.
        assertEquals(XChangeRequestSelectables.NA, XChangeRequestSelectables.getEnum(null));
        assertEquals(XChangeRequestSelectables.NA, XChangeRequestSelectables.getEnum("no such selectable"));
        // The order-by lookup matches the text ORIGINATEDDATE to the constant of that name.
        assertEquals(XChangeRequestOrderByClauses.ORIGINATEDDATE, XChangeRequestOrderByClauses.getChangeRequestOrderBy6WTag("ORIGINATEDDATE"));
        // A 6W tag such as ds6w:created finds nothing and gives null, unlike the NA fallback of
        // getEnum.
        assertNull(XChangeRequestOrderByClauses.getChangeRequestOrderBy6WTag("ds6w:created"));
    }

    @Test
    public void impactedStatusRoundTripsThroughDatabaseTextAndOldEnum() {
        for (XImpactedItemStatus s : XImpactedItemStatus.values()) {
            // getDBValue and translateFromString must be inverses for every status.
            assertEquals(s, XImpactedItemStatus.translateFromString(s.getDBValue()));
            // The round trip through the old enum must also return the same status.
            assertEquals(s, XImpactedItemStatus.translateFromOldEnum(XImpactedItemStatus.translateToOldEnum(s)));
        }
        // The names differ here: old NOTIMPACTED maps to NOT_IMPACTED.
        assertEquals(XImpactedItemStatus.NOT_IMPACTED, XImpactedItemStatus.translateFromOldEnum(IImpactedItem.ImpactedItemStatus.NOTIMPACTED));
        // Text that is no database value, here lower-case impacted, yields null rather than an
        // exception.
        assertNull(XImpactedItemStatus.translateFromString("impacted"));
    }

    /** A simple key finds the pointer stored under the same URI; keys of another pointer kind do not. */
    @Test
    public void pointerKeysAreEqualByUriWithinTheirKind() {
        // The stored key is an anonymous XAffectedItemKey that only supplies its URI. For the
        // lookup below to succeed, the simple key's equals must accept it, and both keys must hash
        // alike, based on the URI.
        Map<XAffectedItemKey, String> loaded = new HashMap<>();
        loaded.put(new XAffectedItemKey() {
            @Override
            public String getPointedObjectURI() {
                return "uri-1";
            }
        }, "pointer");
        assertEquals("pointer", loaded.get(new XSimpleAffectedItemKey("uri-1")));
        // A different URI misses.
        assertNull(loaded.get(new XSimpleAffectedItemKey("uri-2")));
        // The same URI on a reported-against key does not equal the affected-item key.
        assertNotEquals(new XSimpleAffectedItemKey("uri-1"), new XSimpleReportedAgainstKey("uri-1"));
    }
}
