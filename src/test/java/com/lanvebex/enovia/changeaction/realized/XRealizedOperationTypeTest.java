package com.lanvebex.enovia.changeaction.realized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** An unknown operation name is NOT_DEFINED, whose persisted name stays "NA" for every later lookup. */
public class XRealizedOperationTypeTest {

    @Test
    public void anUnknownNameLeavesNotDefinedAsItIs() throws Exception {
        // Both lookups fall back to NOT_DEFINED for an unknown name instead of failing.
        assertSame(XRealizedOperationType.NOT_DEFINED, XRealizedOperationType.getEnum("Renumber"));
        assertSame(XRealizedOperationType.NOT_DEFINED, XRealizedOperationType.translateFromString("Resequence"));

        // The persisted name of NOT_DEFINED stays "NA".
        assertEquals("NA", XRealizedOperationType.NOT_DEFINED.getName());
        // "NA" reads back as NOT_DEFINED, so a stored unknown operation keeps the same value
        // across save and load.
        assertSame(XRealizedOperationType.NOT_DEFINED, XRealizedOperationType.getEnum("NA"));
    }
}
