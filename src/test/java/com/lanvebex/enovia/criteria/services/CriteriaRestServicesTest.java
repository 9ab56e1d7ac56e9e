package com.lanvebex.enovia.criteria.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import start.TestServer;

/**
 * The criteria configuration services at /resources/v0/criteria. The criteria configuration is kept in a page of the
 * platform, which the stand-in's store does not hold.
 */
public class CriteriaRestServicesTest {

    private static final String PATH = "/resources/v0/criteria/services";

    private static JsonObject send(String method, String path, String body, String... headers) throws Exception {
        String[] all = new String[headers.length + 2];
        all[0] = "Content-Type";
        all[1] = "application/json";
        System.arraycopy(headers, 0, all, 2, headers.length);
        HttpResponse<String> response = TestServer.send(method, PATH + path, body, all);
        assertEquals(response.body(), 200, response.statusCode());
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    private static final String AUTH = TestServer.basic("creator", "creator");

    @Test
    public void withoutTheConfigurationPageTheConfigurationIsEmpty() throws Exception {
        assertEquals(0, send("GET", "/getConfigurationData/CriteriaAttributes", null, "Authorization", AUTH).getJsonObject("result").size());
        assertEquals(0, send("GET", "/getConfigurationData/Unknown", null, "Authorization", AUTH).getJsonObject("result").size());
    }

    @Test
    public void anUpdateNeedsTheCsrfTokenOfTheSession() throws Exception {
        JsonObject reply = send("PUT", "/updateConfiguration/CriteriaAttributes", "{\"rows\":[]}", "Authorization", AUTH);
        assertEquals("CSRF token error: ENO_CSRF_TOKEN header is missing", reply.getString("error"));
        reply = send("PUT", "/updateConfiguration/CriteriaAttributes", "{\"rows\":[]}", "Authorization", AUTH, "ENO_CSRF_TOKEN", "forged");
        assertEquals("Invalid CSRF token", reply.getString("error"));
    }

    @Test
    public void aRequestWithoutLoginGetsAnError() throws Exception {
        JsonObject reply = send("GET", "/getConfigurationData/CriteriaAttributes", null);
        assertTrue(reply.toString(), reply.containsKey("error"));
    }
}
