package com.lanvebex.enovia.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The meetings application at /resources/v1/modeler/meetings: every path is forwarded to the bps.meeting service. */
public class MeetingViewApplicationServiceTest {

    private static final String PATH = "/resources/v1/modeler/meetings";

    /**
     * Authenticates as "creator" and sends and accepts JSON; the path is relative to PATH.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, PATH + path, body, "Authorization", TestServer.basic("creator", password),
                "Content-Type", "application/json", "Accept", "application/json");
    }

    @Test
    public void requestsReachTheMeetingService() throws Exception {
        // the store defines no bps.meeting service for the user: the service engine answers no access
        for (String[] request : new String[][] {{"GET", ""}, {"GET", "/m1/attendees"}, {"POST", "/typeDerivatives"},
            {"GET", "/m1/coowners"}, {"POST", "/m1/coowners"}, {"PUT", "/m1/coowners"}}) {
            // GET carries no body; the other methods send an empty JSON object.
            HttpResponse<String> response = send(request[0], request[1], request[0].equals("GET") ? null : "{}", "creator");
            // The path labels the assertion, so a failing request can be told apart.
            assertEquals(request[1], 400, response.statusCode());
            assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
        }
    }
}
