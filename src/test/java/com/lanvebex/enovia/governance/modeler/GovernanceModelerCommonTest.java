/*
 * Checks two static helpers of GovernanceModelerCommon: unMarshalPID, which strips an id's prefix,
 * and isNullOrEmpty, which treats the text NULL as empty.
 */
package com.lanvebex.enovia.governance.modeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnera.apps.domain.util.FrameworkException;

import org.junit.Test;

/** Id and value rules the configuration web services (rules, RVD) rest on. */
public class GovernanceModelerCommonTest {

    @Test
    public void unmarshalledPidDropsThePrefixUpToTheFirstColon() throws Exception {
        assertEquals("ABC123", GovernanceModelerCommon.unMarshalPID("pid:ABC123"));
        // Only the text up to the first colon is cut, so "pid:x:y" keeps "x:y"; an id with no
        // colon comes back as given.
        assertEquals("x:y", GovernanceModelerCommon.unMarshalPID("pid:x:y"));
        assertEquals("ABC123", GovernanceModelerCommon.unMarshalPID("ABC123"));
        // A null id must surface as FrameworkException; any other exception escapes the catch and
        // fails the test.
        try {
            GovernanceModelerCommon.unMarshalPID(null);
            fail("a null id must be refused");
        } catch (FrameworkException expected) {
            // wrapped, as the services report it
        }
    }

    @Test
    public void theTextNullCountsAsEmpty() {
        assertTrue(GovernanceModelerCommon.isNullOrEmpty(null));
        assertTrue(GovernanceModelerCommon.isNullOrEmpty(""));
        // The exact text "NULL" counts as empty, while a blank " " or a longer word such as
        // "nullx" does not.
        assertTrue(GovernanceModelerCommon.isNullOrEmpty("NULL"));
        assertFalse(GovernanceModelerCommon.isNullOrEmpty(" "));
        assertFalse(GovernanceModelerCommon.isNullOrEmpty("nullx"));
    }
}
