/*
 * Checks that both classification REST paths reject a JSON POST from the user creator with status
 * 400 and the foundation widget no-access error. The v1 modeler path reports that error under an
 * "error" key, and the v2 classified-items fetch reports it as a "title" object.
 */
package com.lanvebex.enovia.classification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The classification applications: /resources/v1/modeler/classification (the e6w service lbc.classifiedItems) and
 * /resources/classification/v2/classifiedItems (the e6w v3 service lbc.classItems).
 */
public class ClassificationModelersTest {

    /**
     * Each request goes through the shared test server with basic credentials creator/creator and
     * both JSON headers, so the tests differ only in method, path and body.
     */
    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void theAttributesOfAClassStopAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = send("POST", "/resources/v1/modeler/classification/class/some-class", "{\"data\":[]}");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }

    @Test
    public void fetchingClassItemsStopsAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = send("POST", "/resources/classification/v2/classifiedItems/fetch", "{\"data\":[]}");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("{\"title\":\"emxFoundation.Widget.Error.WidgetNoAccess\"}"));
    }
}
