package com.lanvebex.enovia.e6wproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The proxy application /resources/v1/modeler/e6wproxy: each route hands its path on to the e6w service
 * e6w.proxy/..., which checks the foundation licence first.
 */
public class ProxyServiceTest {

    /**
     * Logs in as creator with the given password, and sends and accepts JSON.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void readingAProxyStopsAtTheFoundationLicence() throws Exception {
        // A new path each run, so no proxy of that name exists. The answer is still the licence
        // refusal.
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/e6wproxy/proxy-" + System.nanoTime(), null, "creator");
        // A 400 carrying the foundation key, not a not-found.
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
