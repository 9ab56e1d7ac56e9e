package com.lanvebex.enovia.dssrc.caa.requesttemplates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The public request template services at /resources/v1/modeler/dssrc/requesttemplates: foundation services
 * behind their licence, which the stand-in grants to no one.
 */
public class RequestTemplateCAAModelerTest {

    private static final String BASE = "/resources/v1/modeler/dssrc/requesttemplates";

    @Test
    public void aRequestTemplateIsRefusedWithoutTheLicence() throws Exception {
        // No template with this id is created, and the answer is the licence refusal all the same.
        HttpResponse<String> response = TestServer.send("GET", BASE + "/h168-template", null, "Authorization",
                TestServer.basic("creator", "creator"));

        assertEquals(400, response.statusCode());
        // The key must appear as the exact JSON error field.
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
