package com.lanvebex.enovia.riskprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The risk profile modeler (jakarta) at /resources/v1/modeler/riskprofiles: it hands each request to the e6w service dpm.riskprofile. */
public class RiskProfileModelerTest {

    @Test
    public void listingProfilesStopsAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/riskprofiles", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        // The licence check stops the call with 400 and the foundation widget error key before any
        // profile is read.
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
