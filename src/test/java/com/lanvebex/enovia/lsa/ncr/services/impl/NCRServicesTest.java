/*
 * Calls the nonconformance REST services through the test server as creator, after wiring NCRs,
 * parts, product controls and a change order directly in the store. Each answer must be 200 and is
 * read as a JSON array. Impacted items come from Impacted Item relationships and carry the part's
 * Title. Product controls are narrowed to those linked to the impacted item asked for. Data
 * sources are the objects on the from-end of DataSource relationships that point to the NCR.
 */
package com.lanvebex.enovia.lsa.ncr.services.impl;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.UUID;

import javax.json.Json;
import javax.json.JsonArray;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The nonconformance services at /resources/nonconformance: the impacted items, product controls and data sources of an NCR. */
public class NCRServicesTest {

    private static final String SERVICE = "/resources/nonconformance/NCRServices/";

    /**
     * Type and policy are separate because some objects here use a policy whose name differs from
     * their type. The random name keeps objects from colliding across tests.
     */
    private static Store.Obj create(String type, String policy) {
        return Store.get().create(type, "h222-" + UUID.randomUUID(), "-", policy, "eService Production", "creator");
    }

    private static HttpResponse<String> get(String pathAndQuery) throws Exception {
        return TestServer.send("GET", SERVICE + pathAndQuery, null, "Authorization", TestServer.basic("creator", "creator"));
    }

    /**
     * Fails with the body as the message on any status but 200, then parses the whole body as a
     * top-level array.
     */
    private static JsonArray items(HttpResponse<String> response) {
        assertEquals(response.body(), 200, response.statusCode());
        return Json.createReader(new StringReader(response.body())).readArray();
    }

    @Test
    public void theImpactedItemsOfAnNcrComeWithTheirTitle() throws Exception {
        Store.Obj ncr = create("NCR", "NCR");
        Store.Obj part = create("Part", "EC Part");
        part.attributes.put("Title", "impacted part");
        // connect takes the relationship name, then the from and to ids, so the NCR is the
        // from-end.
        Store.get().connect("Impacted Item", ncr.id, part.id);

        JsonArray items = items(get("getImpactedItemsInfo?objectId=" + ncr.id));

        assertEquals(1, items.size());
        assertEquals(part.id, items.getJsonObject(0).getString("id"));
        assertEquals("impacted part", items.getJsonObject(0).getString("attribute[Title]"));
    }

    @Test
    public void theProductControlsOfAnNcrAreThoseOfTheImpactedItemAsked() throws Exception {
        Store.Obj ncr = create("NCR", "NCR");
        Store.Obj part = create("Part", "EC Part");
        Store.Obj otherPart = create("Part", "EC Part");
        Store.Obj control = create("NCR Product Control", "NCR Product Control");
        Store.get().connect("NCR Product Control", ncr.id, control.id);
        // The control is reached in two hops, NCR to control and then control to part. The service
        // returns a control only when its product end is the impacted item asked for.
        Store.get().connect("NCR Product Control Product", control.id, part.id);

        JsonArray controls = items(get("getProductControlInfo?objectId=" + ncr.id + "&impactedItemID=" + part.id));
        assertEquals(1, controls.size());
        assertEquals(control.id, controls.getJsonObject(0).getString("id"));
        assertEquals(control.physicalId, controls.getJsonObject(0).getString("physicalid"));

        // otherPart has no linked control, so the answer is an empty array rather than an error.
        assertEquals(0, items(get("getProductControlInfo?objectId=" + ncr.id + "&impactedItemID=" + otherPart.id)).size());
        // Only an NCR has product controls.
        assertEquals(500, get("getProductControlInfo?objectId=" + part.id + "&impactedItemID=" + otherPart.id).statusCode());
    }

    @Test
    public void theDataSourcesOfAnNcrAreTheObjectsThatPointToIt() throws Exception {
        Store.Obj ncr = create("NCR", "NCR");
        Store.Obj changeOrder = create("ChangeOrder", "FasttrackChange");
        // Here the change order is the from-end and the NCR the to-end, the reverse of the
        // impacted item link.
        Store.get().connect("DataSource", changeOrder.id, ncr.id);

        JsonArray sources = items(get("getConnectedDataSource?objectId=" + ncr.id));

        assertEquals(1, sources.size());
        assertEquals(changeOrder.id, sources.getJsonObject(0).getString("id"));
        assertEquals("ChangeOrder", sources.getJsonObject(0).getString("type"));
    }
}
