package com.lanvebex.enovia.dssourcing.partrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The request source services at /resources/v1/modeler/dssourcing/sourcingrequestsources: the request's user logs
 * in, then the foundation service runs behind its licence, which the stand-in grants to no one.
 */
public class RequestSourceModelerTest {

    private static final String BASE = "/resources/v1/modeler/dssourcing/sourcingrequestsources";

    @Test
    public void readingTheDocumentsOfASourceIsRefusedWithoutTheLicence() throws Exception {
        // The creator logs in with basic credentials, so the refusal comes from the licence and
        // not from the login.
        HttpResponse<String> response = TestServer.send("GET", BASE + "/h161-source/documents", null,
                "Authorization", TestServer.basic("creator", "creator"));

        assertEquals(400, response.statusCode());
        // The key must appear as the exact JSON error field, quotes included.
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
