/*
 * Checks that a POST of an empty data array to the EBOM collaboration service, by the user creator
 * with basic authentication, is refused with status 400.
 */
package com.lanvebex.enovia.ebomcollaboration.restservice.impl;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The EBOM collaboration service at /resources/v2/partmodeler/ebomcollaboration: it runs behind the foundation licence. */
public class RSEBOMCollaborationModelerTest {

    @Test
    public void theCollaborationIsRefusedWithoutTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("POST", "/resources/v2/partmodeler/ebomcollaboration", "{\"data\":[]}",
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json",
                "Content-Type", "application/json");
        assertEquals(400, response.statusCode());
        // The refused answer carries success, the status code and the no-access key, with empty
        // data and definitions arrays.
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
