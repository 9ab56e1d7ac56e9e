package com.lanvebex.enovia.document;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The document services at /resources/v1/modeler/documents: the documents service runs behind the foundation licence. */
public class DocumentsModelerTest {

    @Test
    public void theDocumentsAreRefusedWithoutTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("POST", "/resources/v1/modeler/documents", "$fields=all",
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json",
                "Content-Type", "application/x-www-form-urlencoded");
        assertEquals(400, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
