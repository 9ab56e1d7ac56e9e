/*
 * Checks two outcomes of requests sent under the dsmfg modeler prefix. A procedure call, and URIs
 * whose segments match the type card, stop with 400 and the licence refusal text. A URI that
 * starts with an instance type gets 404. Each request goes through send, which adds the prefix,
 * and message, which reads the message field of the JSON answer.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.procedures;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The dsmfg corpus (389_dsmfg, 388_V1) at /plm/resources/v1/modeler/dsmfg: its cobots ask the licence for their
 * options, and its manufacturing items, their instances and extensions resolve from its type card before the licence
 * refuses them.
 */
public class dsmfgNavigationTest {

    private static final String DSMFG = "/plm/resources/v1/modeler/dsmfg";

    /**
     * Compared word for word against the message field, so any change to the refusal text has to
     * be made here too.
     */
    private static final String REFUSED = "You are not authorized to use this service: your licence does not grant it";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, DSMFG + path, body);
    }

    private static String message(HttpResponse<String> response) {
        return json(response).getString("message");
    }

    @Test
    public void theManufacturingItemsOfTwoEngineeringItemsAreRefusedByTheLicence() throws Exception {
        HttpResponse<String> response = send("POST", "/invoke/dsmfg:getMfgItemsFromEngItem",
                "{\"engItemIds\":[\"h24b-eng-1\",\"h24b-eng-2\"]}");

        // The body is the assertion message, so a failing status shows what was answered.
        assertEquals(response.body(), 400, response.statusCode());
        assertEquals(REFUSED, message(response));
    }

    @Test
    public void theUriMustFollowTheTypeCard() throws Exception {
        HttpResponse<String> instances = send("GET", "/dsmfg:MfgItem/h24b-no-such-item/dsmfg:MfgItemInstance", null);
        assertEquals(instances.body(), 400, instances.statusCode());
        assertEquals(REFUSED, message(instances));

        // For this POST only the status is checked, not its message.
        HttpResponse<String> scope = send("POST", "/dsmfg:MfgItem/h24b-no-such-item/dsmfg:ScopeEngItem", "{}");
        assertEquals(scope.body(), 400, scope.statusCode());

        // With the instance type as root and the item type after the id, the path does not follow
        // the type card, so the answer is 404 instead of the licence refusal.
        HttpResponse<String> instanceAsRoot = send("GET", "/dsmfg:MfgItemInstance/h24b-no-such-item/dsmfg:MfgItem", null);
        assertEquals(instanceAsRoot.body(), 404, instanceAsRoot.statusCode());
        assertEquals("The URI is not found", message(instanceAsRoot));
    }
}
