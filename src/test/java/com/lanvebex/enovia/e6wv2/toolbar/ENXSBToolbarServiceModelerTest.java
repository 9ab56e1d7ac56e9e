/*
 * Checks that the toolbar entry getToolbar, called with a GET by the user creator with basic
 * authentication and an Accept of JSON, answers status 400 with the foundation's no-access error
 * key in its body.
 */
package com.lanvebex.enovia.e6wv2.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The toolbar application at /resources/v1/ui/toolbar: its service runs behind the foundation licence. */
public class ENXSBToolbarServiceModelerTest {

    private static HttpResponse<String> get(String path, String password) throws Exception {
        return TestServer.send("GET", path, null, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json");
    }

    @Test
    public void theToolbarIsRefusedWithoutTheFoundationLicence() throws Exception {
        HttpResponse<String> response = get("/resources/v1/ui/toolbar/getToolbar?toolbar=none", "creator");
        assertEquals(400, response.statusCode());
        // The body doubles as the assertion message, so a failing run shows the whole answer.
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
