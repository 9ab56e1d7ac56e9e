package com.lanvebex.enovia.dsvcp.caa.datapackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The data package services at /resources/v1/modeler/dsvcp/packages: foundation services behind their licence,
 * which the stand-in grants to no one.
 */
public class PackageCAAModelerTest {

    private static final String BASE = "/resources/v1/modeler/dsvcp/packages";

    @Test
    public void aPackageBodyThatIsNoJsonIsRefused() throws Exception {
        // A malformed body fails as invalid JSON with 400, before any licence refusal.
        HttpResponse<String> response = TestServer.asCreator("POST", BASE, "{not json");

        assertEquals(response.body(), 400, response.statusCode());
        // The error key differs from the licence one, which shows the parse check runs first.
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }
}
