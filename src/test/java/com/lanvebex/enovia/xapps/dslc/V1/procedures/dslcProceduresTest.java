package com.lanvebex.enovia.xapps.dslc.V1.procedures;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The dslc corpus (381_dslc, 380_V1): its change control extension (dslc:changeControl) on the items of the other
 * corpora, e.g. on a dseng engineering item; the licence refuses it past the corpus's type checks.
 */
public class dslcProceduresTest {

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, "/plm/resources/v1/modeler" + path, body);
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void anExtensionTheCorpusDoesNotDeclareIsNotFound() throws Exception {
        // The item id "h24" need not exist. The undeclared extension name alone is enough for 404
        // "The URI is not found".
        HttpResponse<String> response = send("POST", "/dseng/dseng:EngItem/h24/dslc:changeNothing", "{}");

        assertEquals(response.body(), 404, response.statusCode());
        assertEquals("The URI is not found", json(response).getString("message"));
    }
}
