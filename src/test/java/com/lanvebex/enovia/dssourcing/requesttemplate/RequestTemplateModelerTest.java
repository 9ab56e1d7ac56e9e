package com.lanvebex.enovia.dssourcing.requesttemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The request template services at /resources/v1/modeler/dssourcing/sourcingrequesttemplates: the request's user
 * logs in, then the foundation service runs behind its licence, which the stand-in grants to no one.
 */
public class RequestTemplateModelerTest {

    private static final String BASE = "/resources/v1/modeler/dssourcing/sourcingrequesttemplates";

    @Test
    public void readingTheRequestTemplatesIsRefusedWithoutTheLicence() throws Exception {
        // A plain read of the whole collection with no body. The login succeeds and only the
        // licence refuses.
        HttpResponse<String> response = TestServer.send("GET", BASE, null, "Authorization", TestServer.basic("creator", "creator"));

        assertEquals(400, response.statusCode());
        // Matched as the exact field, quotes included, not as a loose substring.
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
