/*
 * Checks that listing opportunities as the creator user gets the foundation's no-access answer: a
 * 400 whose error field is WidgetNoAccess.
 */
package com.lanvebex.enovia.opportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The opportunity modeler (jakarta) at /resources/v1/modeler/opportunities: it hands each request to the e6w service dpm.opportunity. */
public class OpportunityModelerTest {

    @Test
    public void listingOpportunitiesStopsAtTheFoundationLicence() throws Exception {
        // A plain authenticated GET with no body is enough to hit the licence check.
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/opportunities", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
