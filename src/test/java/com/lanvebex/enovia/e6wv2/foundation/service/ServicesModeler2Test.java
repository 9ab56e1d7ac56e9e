/*
 * Sends one GET to a v3 service path and checks the full refusal body. Unlike the v2 envelope,
 * this one has no definitions array.
 */
package com.lanvebex.enovia.e6wv2.foundation.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The e6w services of the simplified payload at /resources/v3/e6w/service/...: they need the foundation licence too. */
public class ServicesModeler2Test {

    @Test
    public void aServiceIsRefusedWithoutTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v3/e6w/service/e6w.anything", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        assertEquals(400, response.statusCode());
        // Exact match: success false, status 400, the no-access key and an empty data array, in
        // that order.
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\",\"data\":[]}",
                response.body());
    }
}
