/*
 * Posts a paged search for change requests as form parameters and expects a 400 answer with the
 * no-access error key.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The change request services at /resources/v1/chguxservices/changerequest, behind the foundation licence (refused here). */
public class ChangeRequestWSTest {

    private static final String BASE = "/resources/v1/chguxservices/changerequest";

    @Test
    public void searchingTheUsersChangeRequestsIsRefusedWithoutTheLicence() throws Exception {
        // This calls send directly rather than asCreator so it can set a form-encoded content
        // type. The creator's basic credentials go in as a header pair, and BASE plus an empty
        // string is the collection path itself.
        HttpResponse<String> response = TestServer.send("POST", BASE + "", "page=1&pageSize=10",
                "Content-Type", "application/x-www-form-urlencoded", "Authorization", TestServer.basic("creator", "creator"));

        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
