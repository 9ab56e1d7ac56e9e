/*
 * Sends requests under the dsdo modeler path and checks status codes and JSON messages. A derived
 * output rule read and a derived output job creation both answer 400, and the rule read carries
 * the licence message. A derived output type that the corpus does not declare answers 404 with the
 * not-found message. Both tests use the two helpers: send adds the path prefix and json parses the
 * body.
 */
package com.lanvebex.enovia.xapps.dsdo.V1.procedures;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The dsdo corpus (367_dsdo) at /plm/resources/v1/modeler/dsdo: its derived output types are resolved from its type
 * card, then the licence refuses its procedures (all of them items or contents).
 */
public class dsdoAuthoringTest {

    /**
     * Prefixes every path with the dsdo modeler root, so a test passes only the part after it; GET
     * requests pass a null body.
     */
    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, "/plm/resources/v1/modeler/dsdo" + path, body);
    }

    /**
     * Reads the whole body as one JSON object, so a body that is not an object makes the test fail
     * inside readObject.
     */
    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void aRuleAndAJobAreRefusedByTheLicence() throws Exception {
        HttpResponse<String> rule = send("GET", "/dsdo:DerivedOutputRules/0123456789ABCDEF0123456789ABCDEF", null);
        // The body is the assertion message, so a wrong status shows what the server actually
        // answered.
        assertEquals(rule.body(), 400, rule.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(rule).getString("message"));

        // The job request carries an empty conversionRequests array, and only its status is
        // checked.
        HttpResponse<String> job = send("POST", "/dsdo:DerivedOutputJobs", "{\"conversionRequests\":[]}");
        assertEquals(job.body(), 400, job.statusCode());
    }

    @Test
    public void aTypeTheCorpusDoesNotDeclareIsNotFound() throws Exception {
        HttpResponse<String> response = send("GET", "/dsdo:DerivedOutput/h24d", null);

        assertEquals(response.body(), 404, response.statusCode());
        assertEquals("The URI is not found", json(response).getString("message"));
    }
}
