/*
 * Calls the first table views application with malformed JSON, which is refused before the service
 * is reached. The file also holds the package-visible send and assertNoAccess helpers, which the
 * mappings and second table views tests reuse with their own full paths.
 */
package com.lanvebex.enovia.msf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The office table views application, first form (jakarta), at /resources/v1/application/msf/tableviews: it hands each request to the e6w service msf.tableviews. */
public class TableViewApplicationServicesTest {

    /**
     * Takes the full path, with no prefix added, so that tests for other applications in the
     * package can use it.
     */
    static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    /**
     * The foundation's no-access answer is a 400 whose JSON error field is the WidgetNoAccess key.
     */
    static void assertNoAccess(HttpResponse<String> response) {
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }

    @Test
    public void columnsThatAreNotJsonAreRejectedBeforeTheService() throws Exception {
        // The body "{"data":[" is cut short, so it cannot be parsed as JSON.
        HttpResponse<String> response = send("PUT", "/resources/v1/application/msf/tableviews", "{\"data\":[", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }
}
