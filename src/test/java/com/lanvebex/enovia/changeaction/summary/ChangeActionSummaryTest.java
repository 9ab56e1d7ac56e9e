package com.lanvebex.enovia.changeaction.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The change action summary at /resources/modeler/change/changeactions reads its start and end dates before the
 * query: a value with a dash is a yyyy-MM-dd date, any other value is epoch seconds. A date that reads neither way
 * is answered as an error before the query (and its licence check) runs; dates that read go on to the query.
 */
public class ChangeActionSummaryTest {

    private static HttpResponse<String> get(String query) throws Exception {
        return TestServer.asCreator("GET", "/resources/modeler/change/changeactions" + query, null);
    }

    @Test
    public void datesAreReadAsCalendarDatesOrEpochSecondsAndOthersAreRefusedBeforeTheQuery() throws Exception {
        // No dash, so "abc" is read as epoch seconds and fails as a number.
        HttpResponse<String> notNumeric = get("?startDate=abc");
        // The dash makes this a yyyy-MM-dd date, and "xx" fails to parse.
        HttpResponse<String> badCalendarDate = get("?endDate=2024-xx-01");
        // "86400" has no dash and is read as epoch seconds. Both dates here parse.
        HttpResponse<String> readable = get("?startDate=2024-01-01&endDate=86400");

        assertEquals(notNumeric.body(), 500, notNumeric.statusCode());
        // The quotes come back escaped because the exception text sits inside a JSON body.
        assertTrue(notNumeric.body(), notNumeric.body().contains("For input string: \\\"abc\\\""));
        assertEquals(badCalendarDate.body(), 500, badCalendarDate.statusCode());
        assertTrue(badCalendarDate.body(), badCalendarDate.body().contains("Unparseable date"));
        // Both dates read, so the call reaches the query, whose licence check refuses.
        assertEquals(readable.body(), 401, readable.statusCode());
        // The licence notice proves the call got past date parsing into the query.
        assertTrue(readable.body(), readable.body().contains("UnifiedChangeMgt.Notice.Licenses"));
    }
}
