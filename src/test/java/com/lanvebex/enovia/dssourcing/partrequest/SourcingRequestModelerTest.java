package com.lanvebex.enovia.dssourcing.partrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The sourcing request services at /resources/v1/modeler/dssourcing/sourcingrequests: reads go to the foundation
 * service, changes through the sourcing services' entry; either way the request's user logs in, then the service
 * runs behind its licence, which the stand-in grants to no one.
 */
public class SourcingRequestModelerTest {

    private static final String BASE = "/resources/v1/modeler/dssourcing/sourcingrequests";

    @Test
    public void aRefusedDeleteReachesTheCallerThroughTheErrorRewrite() throws Exception {
        // A DELETE with an empty JSON body. The refused change must come back as a 400 carrying
        // the foundation's error key.
        HttpResponse<String> response = TestServer.send("DELETE", BASE + "/h163-request", "{}",
                "Authorization", TestServer.basic("creator", "creator"));

        // The answer is 400, not 500: the refusal is rewritten into the foundation's error answer.
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
