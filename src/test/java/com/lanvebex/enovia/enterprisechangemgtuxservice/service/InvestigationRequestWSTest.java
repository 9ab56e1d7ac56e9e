package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The investigation request services at /resources/v1/chguxservices/investigationRequest, behind the foundation licence (refused here). */
public class InvestigationRequestWSTest {

    private static final String BASE = "/resources/v1/chguxservices/investigationRequest";

    @Test
    public void theAffectedItemsOfAnInvestigationRequestAreRefusedWithoutTheLicence() throws Exception {
        HttpResponse<String> response = TestServer.asCreator("GET", BASE + "/h189-ir-affected/affectedItems", null);

        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
