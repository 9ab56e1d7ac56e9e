/*
 * Checks that a DELETE on the part specifications, even with an empty data array, is refused with
 * the foundation's exact no-access envelope.
 */
package com.lanvebex.enovia.partspecificationmanagement.restservices.impl;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The specification services at /resources/v2/partspecificationmodeler/partspecifications: they run behind the foundation licence. */
public class RSPartSpecificationModelerTest {

    @Test
    public void theSpecificationsAreRefusedWithoutTheFoundationLicence() throws Exception {
        // The JSON body and Content-Type are sent even though the call is refused before the body
        // is used.
        HttpResponse<String> response = TestServer.send("DELETE", "/resources/v2/partspecificationmodeler/partspecifications",
                "{\"data\":[]}", "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json",
                "Content-Type", "application/json");
        assertEquals(400, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
