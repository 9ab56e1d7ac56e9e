package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The widget services of the BPS application at /resources/bps: widgets by name, and the index tags of objects. */
public class WidgetResourceTest {

    @Test
    public void aWidgetIsLookedUpInTheMasterWidgets() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/bps/widget/json/h029-no-such-widget", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/ds-json");

        // no master widget page in the store defines it
        assertEquals(200, response.statusCode());
        assertEquals("{\"success\":false,\"error\":\"WidgetNotFound\"}", response.body());
    }

    @Test
    public void theTagsOfObjectsNeedTheIndexServer() throws Exception {
        HttpResponse<String> response = TestServer.send("POST", "/resources/bps/widgettagdata", "oid_list=1.2.3.4",
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/ds-json",
                "Content-Type", "application/x-www-form-urlencoded");

        // the search index is offline: no widget of tags is answered
        assertEquals(200, response.statusCode());
        assertEquals("{}", response.body());
    }
}
