/*
 * Exercises the configuration rule REST service over HTTP against rules created directly in the
 * store. A helper makes a fresh rule with a known description and a Layout Data attribute, so each
 * test reads or changes only data it owns. Each test then sends requests with basic credentials
 * through the test server and parses the JSON answer. One test checks the read shape, with
 * attributes returned only when the query asks for them; the other checks that an update is
 * refused and the stored description stays as it was.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/** The configuration rule service (/resources/modeler/configurationrule) on rules made here in the store. */
public class ConfigurationRuleWebServicesTest {

    /**
     * Requests append the rule's physical id right after "pid:", and sub-paths or query parameters
     * follow it.
     */
    private static final String RULES = "/resources/modeler/configurationrule/pid:";

    /**
     * The random UUID in the name keeps rules from separate tests or runs from clashing in the
     * shared store.
     */
    private static Store.Obj rule() {
        Store.Obj rule = Store.get().create("Rule", "h110-rule-" + UUID.randomUUID(), "A", "Rule", "vault", "creator");
        rule.description = "no two engines";
        rule.attributes.put("Layout Data", "{\"x\":1}");
        return rule;
    }

    private static JsonObject object(String json) {
        return Json.createReader(new StringReader(json)).readObject();
    }

    @Test
    public void aRuleIsReadWithItsAttributesOnlyWhenAsked() throws Exception {
        Store.Obj rule = rule();
        HttpResponse<String> response = TestServer.send("GET", RULES + rule.physicalId + "?attributes=1", null,
                "Authorization", TestServer.basic("creator", "creator"));
        // The body is passed as the assertion message, so a failing status shows what the service
        // answered.
        assertEquals(response.body(), 200, response.statusCode());
        JsonObject read = object(response.body());
        assertEquals("0.0.9", read.getString("version"));
        JsonObject info = read.getJsonObject("configurationRule");
        assertEquals(rule.id, info.getString("id"));
        assertEquals("Rule", info.getString("type"));
        assertEquals(rule.name, info.getString("name"));
        assertEquals("no two engines", info.getString("description"));
        assertEquals("TRUE", info.getString("isModifiable"));
        // The stored attribute "Layout Data" is expected back under the key "LayoutData", without
        // the space.
        assertEquals("{\"x\":1}", info.getJsonObject("attributes").getString("LayoutData"));

        // The same request without the attributes query parameter must leave the attributes key
        // out entirely, not send it empty.
        JsonObject plain = object(TestServer.send("GET", RULES + rule.physicalId, null,
                "Authorization", TestServer.basic("creator", "creator")).body()).getJsonObject("configurationRule");
        assertTrue(!plain.containsKey("attributes"));
    }

    @Test
    public void anUpdateStopsAtTheLicenceBeforeWriting() throws Exception {
        Store.Obj rule = rule();
        HttpResponse<String> update = TestServer.send("PUT", RULES + rule.physicalId, "{\"description\":\"changed\"}",
                "Authorization", TestServer.basic("creator", "creator"), "Content-Type", "application/json");
        // The update is expected to fail with 500 on the missing ENO_FTR_TP licence.
        assertEquals(500, update.statusCode());
        assertEquals("Unknown error occured: No licence reserved for ENO_FTR_TP", object(update.body()).getString("errorMessage"));
        // The store object still holds its old description, showing the licence check stopped the
        // call before anything was written.
        assertEquals("no two engines", rule.description);
    }
}
