package com.lanvebex.enovia.risk;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

/** The date conversions of the risk services. */
public class ServiceUtilTest {

    /** A date given in UTC (trailing Z) is stored as the same instant in the server's time zone. */
    @Test
    public void aUtcDateIsStoredInTheServersTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A fixed offset with no daylight saving, so the result holds for any date.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try {
            // 12:00 UTC plus two hours is 02:00 PM. The first argument may be null for this
            // conversion.
            assertEquals("08/25/2016 02:00:00 PM", ServiceUtil.formatDBDate(null, "2016-08-25T12:00:00.000Z"));
        } finally {
            // Restored in finally so later tests see the JVM's own zone.
            TimeZone.setDefault(zone);
        }
    }
}
