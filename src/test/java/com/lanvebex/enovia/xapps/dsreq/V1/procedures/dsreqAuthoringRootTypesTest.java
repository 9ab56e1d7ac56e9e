/*
 * Sends GET requests under the dsreq prefix to show how the type card decides a URI. An undeclared
 * type, or a type where an id belongs, gets 404. A declared specification/usage path passes
 * routing and stops with 400.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.procedures;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The dsreq corpus (398_dsreq, 397_V1) at /plm/resources/v1/modeler/dsreq: its types are resolved from its type card,
 * then the licence refuses its procedures (creations and reads alike).
 */
public class dsreqAuthoringRootTypesTest {

    private static final String DSREQ = "/plm/resources/v1/modeler/dsreq";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, DSREQ + path, body);
    }

    @Test
    public void theUriMustFollowTheTypeCard() throws Exception {
        HttpResponse<String> unknownType = send("GET", "/dsreq:Nothing/h24", null);
        assertEquals(unknownType.body(), 404, unknownType.statusCode());
        assertEquals("The URI is not found", json(unknownType).getString("message"));

        // Three type segments in a row put dsreq:Chapter where an id is expected, so routing
        // rejects the path.
        HttpResponse<String> typeForAnId = send("GET", "/dsreq:Requirement/dsreq:Chapter/dsreq:RequirementUsage/h24", null);
        assertEquals(typeForAnId.body(), 404, typeForAnId.statusCode());

        HttpResponse<String> usage = send("GET", "/dsreq:RequirementSpecification/h24/dsreq:RequirementUsage/h24", null);
        // Only the status is checked here; the 400 marks a path that the card accepts.
        assertEquals(usage.body(), 400, usage.statusCode());
    }
}
