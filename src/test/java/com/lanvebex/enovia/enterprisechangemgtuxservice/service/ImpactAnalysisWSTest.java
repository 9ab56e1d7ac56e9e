/*
 * Sends a contributor update for an impact analysis and expects a 400 answer with the no-access
 * error key.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The impact analysis services at /resources/v1/chguxservices/impactAnalysis, behind the foundation licence (refused here). */
public class ImpactAnalysisWSTest {

    private static final String BASE = "/resources/v1/chguxservices/impactAnalysis";

    @Test
    public void changingTheContributorsOfAnImpactAnalysisIsRefusedWithoutTheLicence() throws Exception {
        // An empty data array is still valid JSON, so the request is not stopped at parsing.
        HttpResponse<String> response = TestServer.asCreator("PUT", BASE + "/h189-ia-contributors/contributors", "{\"data\":[]}");

        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
