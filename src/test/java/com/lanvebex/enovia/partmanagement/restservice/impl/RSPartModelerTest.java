/*
 * Checks that a GET on the parts as the creator user is refused, and compares the exact envelope
 * of the no-access answer.
 */
package com.lanvebex.enovia.partmanagement.restservice.impl;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The part services at /resources/v2/partmodeler/parts: the parts service runs behind the foundation licence. */
public class RSPartModelerTest {

    @Test
    public void thePartsAreRefusedWithoutTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v2/partmodeler/parts", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        assertEquals(400, response.statusCode());
        // The envelope always carries success false, the status code, the error key, and empty
        // data and definitions arrays.
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
