package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The tag data of objects (/resources/bps/sbtagdata), as a table of one row an object. */
public class SBTagDataResourceTest {

    private static final String AUTH = TestServer.basic("creator", "creator");
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>";

    /**
     * Copies the caller's header name and value pairs into an array two longer and puts
     * content-type last. For example, authorization and AUTH become four entries with content-type
     * third; passing no headers leaves just the content type.
     */
    private static HttpResponse<String> post(String path, String form, String... headers) throws Exception {
        String[] all = new String[headers.length + 2];
        System.arraycopy(headers, 0, all, 0, headers.length);
        all[headers.length] = "content-type";
        all[headers.length + 1] = "application/x-www-form-urlencoded";
        return TestServer.send("POST", "/resources/bps/sbtagdata" + path, form, all);
    }

    @Test
    public void eachObjectGetsARowWithItsPhysicalIdEvenWithoutSearchHits() throws Exception {
        Store.Obj first = Store.get().create("Part", "bps-tag-" + System.nanoTime(), "A", "", "", "creator");
        Store.Obj second = Store.get().create("Part", "bps-tag-" + System.nanoTime(), "A", "", "", "creator");

        // Neither part has any search data, yet each id still gets a row, in the order of the
        // list.
        HttpResponse<String> response = post("/sbtagdata", "oid_list=" + first.id + "," + second.id, "authorization", AUTH);

        assertEquals(XML + "<mxRoot><columns/><rows><r o=\"pid://" + first.physicalId + "\"/><r o=\"pid://"
                + second.physicalId + "\"/></rows></mxRoot>", response.body());
    }

    @Test
    public void anEmptyListIsRefusedBeforeAnyLoginAndAnUnknownIdGivesNoRows() throws Exception {
        // No authorization header is sent, and the empty list still fails with 500 rather than
        // with an authentication error.
        assertEquals(500, post("/sbtagdata", "oid_list=").statusCode());
        // An id that matches no object gives an empty rows element rather than an error.
        assertEquals(XML + "<mxRoot><columns/><rows/></mxRoot>",
                post("/sbtagdata", "oid_list=bps-no-such-id", "authorization", AUTH).body());
    }

    @Test
    public void theDeprecatedSearchAnswersOneRowSayingSo() throws Exception {
        // The search service answers a single row whose one cell says the service is deprecated.
        assertEquals(XML + "<mxRoot><columns/><rows><r o=\"pid://00000000000000000000000000000000000\"><c>Service Deprecated</c></r></rows></mxRoot>",
                post("/sbtagdatasearch", "table=AEFGeneralSearchResults", "authorization", AUTH).body());
    }
}
