package com.lanvebex.enovia.pno.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The organizations modeler (javax) at /resources/v1/modeler/organizations: it hands each request to the e6w service bps.organization. */
public class OrganizationModelerTest {

    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void listingOrganizationsStopsAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/organizations", null, "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
        assertEquals("application/json", response.headers().firstValue("Content-Type").orElse(""));
    }

    @Test
    public void theHostUpdateIsServedAsPatchAndStopsAtTheLicence() throws Exception {
        HttpResponse<String> response = send("PATCH", "/resources/v1/modeler/organizations/host",
                "{\"data\":[{\"dataelements\":{\"title\":\"host\"}}]}", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }

    @Test
    public void aWrongPasswordIsUnauthorized() throws Exception {
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/organizations/some-id/plants", null, "wrong");
        assertEquals(401, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"Login failed for user 'creator'\""));
    }

    @Test
    public void aCompanyThatIsNotJsonIsRejectedBeforeTheService() throws Exception {
        HttpResponse<String> response = send("POST", "/resources/v1/modeler/organizations/company", "{\"data\":[", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }
}
