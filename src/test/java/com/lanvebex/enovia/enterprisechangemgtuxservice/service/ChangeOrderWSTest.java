/*
 * Sends a member update for a change order as the creator user through the test server. It checks
 * that the answer is a 400 carrying the foundation's no-access error key.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The change order services at /resources/v1/chguxservices/changeorder, behind the foundation licence (refused here). */
public class ChangeOrderWSTest {

    private static final String BASE = "/resources/v1/chguxservices/changeorder";

    @Test
    public void changingTheMembersOfAChangeOrderIsRefusedWithoutTheLicence() throws Exception {
        // The body is well-formed JSON, so the request gets past parsing and the answer is the
        // licence error rather than the invalid-JSON one.
        HttpResponse<String> response = TestServer.asCreator("PUT", BASE + "/h189-co-members/members", "{\"data\":[{\"id\":\"h189-co-members\"}]}");

        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
