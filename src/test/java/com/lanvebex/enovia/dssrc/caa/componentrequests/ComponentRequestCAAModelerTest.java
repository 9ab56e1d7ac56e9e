package com.lanvebex.enovia.dssrc.caa.componentrequests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The public component request services at /resources/v1/modeler/dssrc/requests: foundation services behind
 * their licence, which the stand-in grants to no one.
 */
public class ComponentRequestCAAModelerTest {

    private static final String BASE = "/resources/v1/modeler/dssrc/requests";

    @Test
    public void creatingAComponentRequestIsRefusedWithoutTheLicence() throws Exception {
        // asCreator logs in as creator. The empty data list shows that the refusal does not depend
        // on any posted item.
        HttpResponse<String> response = TestServer.asCreator("POST", BASE, "{\"data\":[]}");

        // The body is the message, so a wrong status shows the server's answer.
        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
