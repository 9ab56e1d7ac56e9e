/*
 * Sends requests as the creator user to the test server at the corpus paths and checks the status
 * and JSON message of each refusal. A corpus with no registry gives a 500 at both the modeler path
 * and the older path. A registered corpus answers 404 for any type it does not declare, at any
 * depth of path segments, and for a PATCH that reaches no operation.
 */
package com.lanvebex.enovia.xapps.application.V1;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The corpus REST services (434_rest's ENOXRestServices1PathParam..7PathParam), served alike at every corpus path
 * (/resources/v1/modeler/{corpus} and the older /resources/v1/{corpus}): the corpus comes from the path and must be
 * registered (340_xapps crs/service/3DSpace.properties).
 */
public class ENOXApplicationV1Test {

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, path, body);
    }

    /**
     * Reads the response body as a single JSON object so the message field can be checked.
     */
    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void aCorpusThatIsNotRegisteredIsAnInternalErrorAtBothPaths() throws Exception {
        // dsmer has no registry, so even a well-formed item path gives a 500 with the generic
        // message.
        HttpResponse<String> modeler = send("GET", "/resources/v1/modeler/dsmer/dsmer:Thing/h24", null);
        assertEquals(modeler.body(), 500, modeler.statusCode());
        assertEquals("Internal Error. Please, contact your administrator.", json(modeler).getString("message"));

        // The older path without the modeler segment refuses the same corpus in the same way, here
        // with a POST.
        HttpResponse<String> older = send("POST", "/resources/v1/dsmer/dsmer:Thing", "{}");
        assertEquals(older.body(), 500, older.statusCode());
    }

    @Test
    public void aTypeTheCorpusDoesNotDeclareIsNotFoundWhateverTheNumberOfSegments() throws Exception {
        // An undeclared type gives 404 whether it comes first, in the second resource pair, or
        // after a declared type.
        for (String path : new String[] {"/dseng:Nothing", "/dseng:Nothing/h24", "/dseng:EngItem/h24/dseng:Nothing",
                "/dseng:Nothing/h24/dseng:EngInstance/h24"}) {
            HttpResponse<String> response = send("GET", "/resources/v1/dseng" + path, null);
            assertEquals(path + ": " + response.body(), 404, response.statusCode());
            assertEquals("The URI is not found", json(response).getString("message"));
        }
    }

    @Test
    public void aSevenSegmentPatchThatInvokesNothingIsNotFound() throws Exception {
        // Seven segments follow the corpus; since nothing is invoked, the answer is 404 and not
        // 500.
        HttpResponse<String> response = send("PATCH", "/resources/v1/dseng/dseng:EngItem/h24/dseng:EngInstance/h24/a/b/c", "{}");
        assertEquals(response.body(), 404, response.statusCode());
        assertEquals("The URI is not found", json(response).getString("message"));
    }
}
