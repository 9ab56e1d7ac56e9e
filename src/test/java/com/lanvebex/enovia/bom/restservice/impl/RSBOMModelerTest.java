package com.lanvebex.enovia.bom.restservice.impl;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The EBOM service at /resources/v2/BOMModeler/EBOM/{objectId}: an e6w service, behind the foundation licence. */
public class RSBOMModelerTest {

    @Test
    public void theBomIsRefusedWithoutTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v2/BOMModeler/EBOM/some-part-id", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        assertEquals(400, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[],\"definitions\":[]}", response.body());
    }
}
