/*
 * Sends a replace-by-revision request to the common documents action resource with form-encoded
 * ids and checks that it is refused. The reply is a 400 whose body is compared whole, field order
 * included, so it carries the WidgetNoAccess error with empty data and definitions.
 */
package com.lanvebex.enovia.document.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The document actions at /resources/v1/modeler/commondocuments/documentaction: the service runs behind the foundation licence. */
public class DocumentCommonModelerTest {

    @Test
    public void replaceByRevisionIsRefusedWithoutTheFoundationLicence() throws Exception {
        // The ids in the form body name no stored objects; the licence check refuses the call
        // before they matter.
        HttpResponse<String> response = TestServer.send("PUT", "/resources/v1/modeler/commondocuments/documentaction/replacebyrevision",
                "parentId=h140-parent&oldDocumentId=h140-old&newDocumentId=h140-new&relationship=Reference+Document",
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json",
                "Content-Type", "application/x-www-form-urlencoded");
        assertEquals(400, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
