/*
 * Exercises the V0 service's argument checks and corpus lookups over HTTP, reading the JSON error
 * body of each failure. A one-time setup adds a type and three objects of it to the shared Store,
 * so type checks pass and paging has objects to skip over. Object names carry System.nanoTime(),
 * so repeated setups do not collide.
 */
package com.lanvebex.enovia.xapps.restservices.V0;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The V0 REST services at /v0: the objects of a type (classes), procedures (invoke) and the OpenAPI document of a
 * corpus. The build registers no corpus (ENOXRestInfraRegistry.properties is empty), so what needs one ends there.
 */
public class ENOXApplicationTest {

    /**
     * The space in this name is sent as %20 in the request paths.
     */
    private static final String TYPE = "H345 Thing";

    @BeforeClass
    public static void objectsOfAType() {
        // Once registered, the type is accepted by /classes. H345 Nothing is never added, so it is
        // refused.
        Store.get().addType(TYPE, null);
        for (int i = 0; i < 3; i++) {
            Store.get().create(TYPE, "h345-" + System.nanoTime(), "A", "", "eService Production", "creator");
        }
    }

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        // Every path gets the /v0 prefix and is sent as the creator user.
        return TestServer.asCreator(method, "/v0" + path, body);
    }

    private static JsonObject json(HttpResponse<String> response) {
        // Reads the whole body as a single JSON object; a body that is not an object fails here.
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void pagingNeedsAPageSize() throws Exception {
        HttpResponse<String> noTop = send("GET", "/classes/H345%20Thing?$skip=2", null);
        assertEquals(noTop.body(), 400, noTop.statusCode());
        // Giving $skip without $top is a 400 client error with this exact message.
        assertEquals("$top is mandatory when $skip is given", json(noTop).getString("message"));

        HttpResponse<String> negative = send("GET", "/classes/H345%20Thing?$top=-1", null);
        assertEquals(negative.body(), 400, negative.statusCode());
        // The error body repeats the HTTP status in its status field.
        assertEquals(400, json(negative).getInt("status"));
        assertEquals("$top must not be negative", json(negative).getString("message"));
    }

    @Test
    public void aTypeTheSchemaDoesNotHoldIsRefused() throws Exception {
        HttpResponse<String> response = send("GET", "/classes/H345%20Nothing", null);

        // A type unknown to the schema is answered with 500, not 400.
        assertEquals(response.body(), 500, response.statusCode());
        assertEquals("The provided type H345 Nothing is not valid", json(response).getString("message"));
    }

    @Test
    public void theObjectsOfATypeAreShownThroughAMaskOfARegisteredCorpus() throws Exception {
        HttpResponse<String> response = send("GET", "/classes/H345%20Thing?$top=2&$skip=2&$mask=h345:Mask", null);

        // Paging is valid and the type exists, yet the call fails. The mask's prefix, h345, names
        // no registered application.
        assertEquals(response.body(), 500, response.statusCode());
        assertEquals("h345 is not a registered application", json(response).getString("message"));
    }

    @Test
    public void theOpenApiOfACorpusNoRegistryHoldsIsAnError() throws Exception {
        HttpResponse<String> response = send("GET", "/openapi/h345", null);

        // Only the status is checked, since no corpus registry entry exists to build a document
        // from.
        assertEquals(500, response.statusCode());
    }

    @Test
    public void aProcedureOfNoRegisteredCorpusIsNotRun() throws Exception {
        HttpResponse<String> response = send("POST", "/invoke/h345:DoIt", "{}");

        // The procedure name carries the same unregistered prefix, so the call ends with 500.
        assertEquals(500, response.statusCode());
    }
}
