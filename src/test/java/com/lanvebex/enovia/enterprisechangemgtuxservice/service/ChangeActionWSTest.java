package com.lanvebex.enovia.enterprisechangemgtuxservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The change action services at /resources/v1/chguxservices/changeaction: each call goes to the foundation's service
 * request, which logs the user in and reads the body before it checks the foundation licence (refused here).
 */
public class ChangeActionWSTest {

    private static final String BASE = "/resources/v1/chguxservices/changeaction";

    @Test
    public void aBodyThatIsNotJsonIsRejectedBeforeTheService() throws Exception {
        // "{cancel" is not JSON. The body is read before the licence check, so the answer is
        // InvalidJson and not a refusal.
        HttpResponse<String> notJson = TestServer.asCreator("PUT", BASE + "/h189-ca-cancel/cancel", "{cancel");

        assertEquals(notJson.body(), 400, notJson.statusCode());
        assertTrue(notJson.body(), notJson.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }
}
