/*
 * Sends a logged-in GET to the CSRF service under the E6WFoundation application and expects the
 * same 400 refusal envelope as the CSRF application path.
 */
package com.lanvebex.enovia.e6wv2.foundation.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The foundation services at /resources/v1/application/E6WFoundation: they run as services, behind the foundation licence. */
public class FoundationApplicationTest {

    @Test
    public void theCsrfServiceIsRefusedWithoutTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/application/E6WFoundation/CSRF", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        assertEquals(400, response.statusCode());
        // Compares the whole body, so any added field, reordered key or non-empty data or
        // definitions array fails the test.
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
