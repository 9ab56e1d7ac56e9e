/*
 * Checks that the created-after and modified-after clauses write their index filter with a strict
 * greater-than in GMT, even when the JVM default zone and the shared formatter are both set to a
 * zone ahead of GMT.
 */
package com.lanvebex.enovia.query.clause;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** The index filters of the investigation request queries: strictly after, written in GMT whatever the JVM zone. */
public class XInvestigationRequestWhereDateClausesTest {

    @Test
    public void indexFiltersAreWrittenInGmt() {
        TimeZone before = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // The formatter is static and shared, so the expected GMT text can only come from
            // getIndexFilter setting the zone itself.
            XInvestigationRequestWhereDateClauses.DATE_FORMATTER_INDEX.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            Date d = new Date(1709647629000L); // 2024-03-05 14:07:09 GMT
            assertEquals("[ds6w:created] > \"2024/03/05 14:07:09\"", XInvestigationRequestWhereDateClauses.CREATEDAFTER.getIndexFilter(d));
            assertEquals("[ds6w:modified] > \"2024/03/05 14:07:09\"", XInvestigationRequestWhereDateClauses.MODIFIEDAFTER.getIndexFilter(d));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
