package com.lanvebex.enovia.raw_materials.services.restapp;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import start.TestServer;

/**
 * The raw materials at /resources/RawMaterial/v1/Raw_Material, served by start.Server. Every call, reads included,
 * needs the CSRF token of the session, which this application does not hand out; what runs before it is tested here.
 */
public class RawMaterialsRestAppTest {

    private static final String PATH = "/resources/RawMaterial/v1/Raw_Material";

    private static HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        String[] all = new String[headers.length + 4];
        all[0] = "Content-Type";
        all[1] = "application/json";
        all[2] = "Accept";
        all[3] = "application/json";
        System.arraycopy(headers, 0, all, 4, headers.length);
        return TestServer.send(method, PATH + path, body, all);
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void aRawMaterialIsNotCreatedWithoutTheCsrfToken() throws Exception {
        HttpResponse<String> response = send("POST", "", "{\"title\":\"h195 Steel\"}", "Authorization", TestServer.basic("creator", "creator"));
        assertEquals(400, response.statusCode());
        JsonObject body = json(response);
        assertEquals(false, body.getBoolean("success"));
        assertEquals("CSRF token error: ENO_CSRF_TOKEN header is missing", body.getJsonObject("result").getString("message"));
    }

    @Test
    public void readsNeedTheTokenToo() throws Exception {
        HttpResponse<String> wrong = send("GET", "/getAllUOMTypes", null, "Authorization", TestServer.basic("creator", "creator"),
                "ENO_CSRF_TOKEN", "h195-not-the-token");
        assertEquals(400, wrong.statusCode());
        assertEquals("CSRF token error: Invalid CSRF token", json(wrong).getJsonObject("result").getString("message"));
        // without a login, the error answer has no context to read the session language from
        assertEquals(500, send("GET", "/getRawMaterialSubTypes", null).statusCode());
    }
}
