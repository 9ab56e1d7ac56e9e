package com.lanvebex.enovia.e6wv2.foundation.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The CSRF token service at /resources/v1/application/CSRF: the token comes from the CSRF service, behind the foundation licence. */
public class CSRFApplicationTest {

    @Test
    public void theTokenIsRefusedWithoutTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/application/CSRF", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        assertEquals(400, response.statusCode());
        // The whole body is compared: success false, the status repeated inside, and empty data
        // and definitions arrays.
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
