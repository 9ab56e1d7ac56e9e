package com.lanvebex.enovia.decision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The decisions modeler (jakarta) at /resources/v1/modeler/decisions: it hands each request to the e6w service bps.decision. */
public class DecisionModelerTest {

    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void aBodyThatIsNotJsonIsRejectedBeforeTheService() throws Exception {
        HttpResponse<String> response = send("POST", "/resources/v1/modeler/decisions/some-id/revise", "{\"data\":[", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }
}
