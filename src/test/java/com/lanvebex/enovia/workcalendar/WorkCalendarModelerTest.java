package com.lanvebex.enovia.workcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The work calendars modeler (jakarta) at /resources/v1/modeler/workcalendars: it hands each request to the e6w service e6w.workcalendars. */
public class WorkCalendarModelerTest {

    private static final String NO_ACCESS = "\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\"";

    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void listingWorkCalendarsStopsAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/workcalendars", null, "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains(NO_ACCESS));
        assertEquals("application/json", response.headers().firstValue("Content-Type").orElse(""));
    }

    @Test
    public void readingCalendarsByPostedIdsIsHandedOnAsARead() throws Exception {
        HttpResponse<String> response = send("POST", "/resources/v1/modeler/workcalendars/ids",
                "{\"data\":[{\"id\":\"some-calendar\"}]}", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains(NO_ACCESS));
    }

    @Test
    public void aCalendarThatIsNotJsonIsRejectedBeforeTheService() throws Exception {
        HttpResponse<String> response = send("PUT", "/resources/v1/modeler/workcalendars", "{\"data\":[", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }

    @Test
    public void aWrongPasswordIsUnauthorized() throws Exception {
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/workcalendars/some-calendar/exceptions", null, "wrong");
        assertEquals(401, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"Login failed for user 'creator'\""));
    }
}
