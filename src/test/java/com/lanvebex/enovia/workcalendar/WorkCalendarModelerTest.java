package com.lanvebex.enovia.workcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The work calendars modeler (jakarta) at /resources/v1/modeler/workcalendars: it hands each request to the e6w service e6w.workcalendars. */
public class WorkCalendarModelerTest {

    /**
     * Every request authenticates as creator by basic auth with the given password and declares
     * JSON both ways, so a 400 can only come from the body.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void aCalendarThatIsNotJsonIsRejectedBeforeTheService() throws Exception {
        // The body is cut off inside the array, so parsing fails and the answer is a 400 with the
        // InvalidJson key before the service runs.
        HttpResponse<String> response = send("PUT", "/resources/v1/modeler/workcalendars", "{\"data\":[", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }
}
