package com.lanvebex.enovia.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The risk modeler, second version (jakarta), at /resources/v1/modeler/risks: it hands each request to the e6w service dpm.risk. */
public class RiskModelerV2Test {

    @Test
    public void listingRisksStopsAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/risks", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        // Refused at the licence like the first version: 400 carrying the foundation widget error
        // key.
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
