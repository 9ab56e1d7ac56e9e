/*
 * Calls the getEffectivityContent procedure of the dscfg modeler over HTTP as the creator user. It
 * builds two instance relationships in the store and checks the entry returned for each identifier
 * sent, including one that is not an instance. Responses are parsed by this file's own json
 * helper, and a second test checks how the input is validated.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The dscfg corpus (362_dscfg, 360_V1) at /plm/resources/v1/modeler/dscfg: its getEffectivityContent procedure reads
 * the effectivities of instances of the store (the store keeps none: each is filterable with no effectivity) and
 * reports the identifiers that are no instances; its input checks answer its own texts.
 */
public class dscfgProceduresTest {

    private static final Store STORE = Store.get();

    private static HttpResponse<String> effectivityContent(String body) throws Exception {
        return TestServer.asCreator("POST", "/plm/resources/v1/modeler/dscfg/invoke/dscfg:getEffectivityContent", body);
    }

    /**
     * Parses the response body as a JSON object with javax.json.
     */
    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void theEffectivitiesOfTwoInstancesAreRead() throws Exception {
        Store.Obj parent = STORE.create("VPMReference", "h24a-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        Store.Obj child = STORE.create("VPMReference", "h24a-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        // Two instance relationships between the same parent and child are separate instances,
        // each with its own physical id.
        Store.Rel first = STORE.connect("VPMInstance", parent.id, child.id);
        Store.Rel second = STORE.connect("VPMInstance", parent.id, child.id);

        // The third identifier is the parent, a reference rather than an instance, and TXT is one
        // of the two formats the procedure accepts.
        HttpResponse<String> response = effectivityContent("{\"ids\":[\"" + first.physicalId + "\",\"" + second.physicalId + "\",\""
                + parent.physicalId + "\"],\"format\":\"TXT\"}");

        assertEquals(response.body(), 200, response.statusCode());
        Map<String, JsonObject> byId = new HashMap<>();
        // Entries are keyed by id so the assertions do not depend on their order in the array.
        json(response).getJsonArray("effectivitiesContent").getValuesAs(JsonObject.class).forEach(item -> byId.put(item.getString("id"), item));
        // With no effectivity stored, an instance is filterable and has none; only the parent's
        // entry carries errorDetails.
        assertEquals("YES", byId.get(first.physicalId).getString("isFilterable"));
        assertEquals("NO", byId.get(second.physicalId).getString("hasEffectivity"));
        assertFalse(byId.get(first.physicalId).containsKey("errorDetails"));
        assertEquals("Error : ID provided is invalid or cannot be processed for Effectivity", byId.get(parent.physicalId).getString("errorDetails"));
    }

    @Test
    public void theReadChecksItsInput() throws Exception {
        // Giving the key id instead of ids is refused with 400.
        HttpResponse<String> noIds = effectivityContent("{\"id\":[\"h24a\"]}");
        assertEquals(noIds.body(), 400, noIds.statusCode());
        assertEquals("The input must give the identifiers under \"ids\"", json(noIds).getString("message"));

        // Any format other than TXT or XML, here PDF, is refused with 400.
        HttpResponse<String> format = effectivityContent("{\"ids\":[\"h24a\"],\"format\":\"PDF\"}");
        assertEquals(format.body(), 400, format.statusCode());
        assertEquals("The \"format\" of the input is not valid: TXT or XML", json(format).getString("message"));
    }
}
