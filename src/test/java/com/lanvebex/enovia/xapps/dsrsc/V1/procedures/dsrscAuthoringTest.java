package com.lanvebex.enovia.xapps.dsrsc.V1.procedures;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

import start.TestServer;

/**
 * The dsrsc corpus (402_dsrsc, 400_dsrsc) at /plm/resources/v1/modeler/dsrsc: its createResourceFlow cobot checks the
 * CSRF token of the session and its body, then hands the flow between the two resources to the CRUD service.
 */
public class dsrscAuthoringTest {

    private static String cookie;

    private static String token;

    @BeforeClass
    public static void csrfTokenOfASession() throws Exception {
        HttpResponse<String> csrf = TestServer.send("GET", "/resources/v1/modeler/performancecharacteristic/dimensions_and_units/csrf",
                null, "Authorization", TestServer.basic("creator", "creator"));
        cookie = csrf.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];
        token = json(csrf).getString("CSRFToken");
    }

    private static HttpResponse<String> flow(String body) throws Exception {
        return TestServer.send("POST", "/plm/resources/v1/modeler/dsrsc/invoke/dsrsc:createResourceFlow", body, "Content-Type",
                "application/json", "Authorization", TestServer.basic("creator", "creator"), "Cookie", cookie, "ENO_CSRF_TOKEN", token);
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void aFlowBetweenTwoResourcesPassesTheChecksToTheCrudService() throws Exception {
        HttpResponse<String> items = TestServer.send("POST", "/plm/resources/v1/modeler/dseng/invoke/dseng:createEngItems?$mask=dsmveng:EngItemMask.Default",
                "{\"items\":[{\"attributes\":{\"title\":\"h24b robot\"}},{\"attributes\":{\"title\":\"h24b conveyor\"}}]}",
                "Content-Type", "application/json", "Authorization", TestServer.basic("creator", "creator"));
        JsonArray member = json(items).getJsonArray("member");

        HttpResponse<String> response = flow("{\"source\":\"" + member.getJsonObject(0).getString("id") + "\",\"target\":\""
                + member.getJsonObject(1).getString("id") + "\"}");

        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("No CRUD service is known to the stand-in", json(response).getString("message"));
    }

    @Test
    public void theFlowChecksItsBody() throws Exception {
        HttpResponse<String> empty = flow("{}");
        assertEquals(empty.body(), 400, empty.statusCode());
        assertEquals("The request body is empty", json(empty).getString("message"));

        HttpResponse<String> noTarget = flow("{\"source\":\"h24b-resource\"}");
        assertEquals(noTarget.body(), 200, noTarget.statusCode());
        assertEquals(400, json(noTarget).getInt("status"));
        assertEquals("The link cannot be attached", json(noTarget).getString("message"));
    }
}
