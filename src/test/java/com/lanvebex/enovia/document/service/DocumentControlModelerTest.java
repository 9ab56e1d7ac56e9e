/*
 * Asks the controlled documents resource for the caller's documents and checks that the call stops
 * at the foundation licence: a 400 whose body holds the WidgetNoAccess error key.
 */
package com.lanvebex.enovia.document.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The controlled documents modeler (jakarta) at /resources/v1/modeler/controldocuments/myctrldocs: the e6w service controldocuments.myctrldocs. */
public class DocumentControlModelerTest {

    @Test
    public void myDocumentsStopAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/controldocuments/myctrldocs/", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        assertEquals(400, response.statusCode());
        // Only the error field is matched, so the other fields of the body may change without
        // failing this check.
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
