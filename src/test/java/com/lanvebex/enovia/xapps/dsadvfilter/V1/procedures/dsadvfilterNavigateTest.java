/*
 * Exercises the dsadvfilter modeler over HTTP as the creator user. A locate of two filters must be
 * refused by the licence, and a GET must match the type segment of its path before the identifier
 * is considered.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.V1.procedures;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The dsadvfilter corpus (352_dsadvfilter, 349_dsadvfilter) at /plm/resources/v1/modeler/dsadvfilter: its filter type
 * is resolved from its type card, then the licence refuses its procedures.
 */
public class dsadvfilterNavigateTest {

    private static final String DSADVFILTER = "/plm/resources/v1/modeler/dsadvfilter";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        // The path is appended to the modeler root, so "/dsadvfilter:AdvFilter/locate" reaches the
        // locate procedure of the AdvFilter type.
        return TestServer.asCreator(method, DSADVFILTER + path, body);
    }

    private static String message(HttpResponse<String> response) {
        return json(response).getString("message");
    }

    @Test
    public void locatingTheFiltersOfTwoObjectsIsRefusedByTheLicence() throws Exception {
        HttpResponse<String> response = send("POST", "/dsadvfilter:AdvFilter/locate",
                "[{\"identifier\":\"h24b-object-1\"},{\"identifier\":\"h24b-object-2\"}]");

        // The body is the assertion's failure text, so a wrong status shows the server's own
        // answer.
        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", message(response));
    }

    @Test
    public void theUriMustFollowTheTypeCard() throws Exception {
        // A known type with an unknown identifier gets 400, while an unknown type gets 404 with
        // its own text, so the type segment is judged before the identifier.
        HttpResponse<String> unknownId = send("GET", "/dsadvfilter:AdvFilter/h24b-no-such-filter", null);
        assertEquals(unknownId.body(), 400, unknownId.statusCode());

        HttpResponse<String> unknownType = send("GET", "/dsadvfilter:Filter/h24b-no-such-filter", null);
        assertEquals(unknownType.body(), 404, unknownType.statusCode());
        assertEquals("The URI is not found", message(unknownType));
    }
}
