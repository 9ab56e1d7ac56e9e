/*
 * Sends three requests through one helper and checks each full JSON body. A valid user on a real
 * request gets the licence refusal (400). A wrong password gets 401 with a login failure naming
 * the user. A malformed body gets 400 InvalidJson. All three share the success, statusCode, error,
 * data and definitions envelope.
 */
package com.lanvebex.enovia.e6wv2.foundation.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The e6w services at /resources/v2/e6w/service/...: each request needs the foundation licence (ENO6WGV_TP). */
public class ServicesModelerTest {

    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        // Always sends JSON Accept and Content-Type headers, so only the method, path, body and
        // password vary between tests.
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void aServiceIsRefusedWithoutTheFoundationLicence() throws Exception {
        // Uses a path with an id segment after the service name; the refusal is the same as
        // without one.
        HttpResponse<String> response = send("GET", "/resources/v2/e6w/service/e6w.anything/some-id", null, "creator");
        assertEquals(400, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }

    @Test
    public void aWrongPasswordIsUnauthorized() throws Exception {
        HttpResponse<String> response = send("GET", "/resources/v2/e6w/service/e6w.anything", null, "wrong");
        assertEquals(401, response.statusCode());
        // The error text echoes the user name taken from the basic credentials.
        assertEquals("{\"success\":false,\"statusCode\":401,\"error\":\"Login failed for user 'creator'\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }

    @Test
    public void aBodyThatIsNotJsonIsRejectedBeforeTheService() throws Exception {
        // The body is an unterminated array, so parsing fails; the user is valid, yet the answer
        // is InvalidJson rather than the licence refusal.
        HttpResponse<String> response = send("PUT", "/resources/v2/e6w/service/e6w.anything", "{\"data\":[", "creator");
        assertEquals(400, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Error.InvalidJson\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
