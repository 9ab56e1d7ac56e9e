package com.lanvebex.enovia.riskconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The risk matrix configuration modeler (jakarta) at /resources/v1/modeler/riskconfigurations: it hands each request to the e6w service dpm.riskmatrix. */
public class RiskConfigurationModelerTest {

    @Test
    public void listingConfigurationsStopsAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/riskconfigurations", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        // The licence check stops the call with 400 and the foundation widget error key before any
        // configuration is read.
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
