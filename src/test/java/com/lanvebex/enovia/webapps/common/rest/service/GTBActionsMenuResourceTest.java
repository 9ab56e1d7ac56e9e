package com.lanvebex.enovia.webapps.common.rest.service;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The global toolbar's data (/resources/bps/menu). */
public class GTBActionsMenuResourceTest {

    @Test
    public void thePlatformUrlsComeFromTheSettings() throws Exception {
        System.setProperty("3DPASSPORT", "https://passport.example/3dpassport");
        System.setProperty("SEARCH_URL", "https://search.example/federated");
        System.setProperty("SERVICE_URL", "https://space.example/3dspace");
        try {
            HttpResponse<String> response = TestServer.send("GET", "/resources/bps/menu/passport", null,
                    "authorization", TestServer.basic("creator", "creator"));

            assertEquals("{\"myAppsURL\":\"\",\"passportURL\":\"https://passport.example/3dpassport\","
                    + "\"searchURL\":\"https://search.example/federated\",\"curTenant\":\"\","
                    + "\"serviceURL\":\"https://space.example/3dspace\"}", response.body());
        } finally {
            System.clearProperty("3DPASSPORT");
            System.clearProperty("SEARCH_URL");
            System.clearProperty("SERVICE_URL");
        }
    }
}
