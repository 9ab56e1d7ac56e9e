package com.lanvebex.enovia.xapps.application.V1;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The V1 REST services, served alike at every corpus path (/resources/v1/modeler/{corpus} and the older
 * /resources/v1/{corpus}): the corpus comes from the path and must be registered, which none is in this build.
 */
public class ENOXApplicationV1Test {

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.send(method, path, body, "Content-Type", "application/json", "Authorization",
                TestServer.basic("creator", "creator"));
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void changeControlNeedsTheTypesCorpusRegistered() throws Exception {
        HttpResponse<String> modeler = send("GET", "/resources/v1/modeler/dseng/dseng:EngItem/h345/dslc:changeControl", null);
        assertEquals(modeler.body(), 500, modeler.statusCode());
        assertEquals("dseng is not a registered application", json(modeler).getString("message"));

        HttpResponse<String> older = send("POST", "/resources/v1/dseng/dseng:EngItem/h345/dslc:changeControl", "{}");
        assertEquals(older.body(), 500, older.statusCode());
        assertEquals("dseng is not a registered application", json(older).getString("message"));
    }

    @Test
    public void theOpenApiOfTheCorpusOfThePathIsAnErrorWhileNotRegistered() throws Exception {
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/dsmer/openapi", null);

        assertEquals(500, response.statusCode());
    }

    @Test
    public void theOtherCorpusPathsServeTheSameServices() throws Exception {
        HttpResponse<String> response = send("DELETE", "/resources/v1/modeler/dsreq/dsreq:Requirement/h347/dslc:changeControl", null);

        assertEquals(response.body(), 500, response.statusCode());
        assertEquals("dsreq is not a registered application", json(response).getString("message"));
    }
}
