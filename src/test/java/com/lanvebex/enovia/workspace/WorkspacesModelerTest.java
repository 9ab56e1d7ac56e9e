/*
 * Sends a GET to the workspaces REST path on the test server with basic credentials for creator
 * and checks the refusal that comes back when the user lacks the foundation licence: a 400 whose
 * JSON body names the error by its message key and carries empty data and definitions.
 */
package com.lanvebex.enovia.workspace;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The workspaces application at /resources/v1/modeler/workspaces: it hands each request to the e6w workspaces service. */
public class WorkspacesModelerTest {

    @Test
    public void theWorkspacesOfTheUserAreRefusedWithoutTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/workspaces", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");

        assertEquals(400, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
