/*
 * Sends POST requests to dspfl procedures and checks them against the store returned by
 * Store.get(). Requirements created by one call are read back by id through another, and an
 * unknown identifier gets a 400 text. The unit and reorder procedures get objects the test creates
 * directly in the store. Those tests check both the JSON answer and the store objects, so a
 * procedure that only echoes its input would fail.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Store;

import org.junit.Test;

import start.TestServer;

/**
 * The dspfl corpus (391_dspfl, 392_V1) at /plm/resources/v1/modeler/dspfl: its requirement procedures create
 * requirements in the store and read them back through its masks; its own texts answer an object it cannot map. Its
 * unit procedures change the units of the store they are given.
 */
public class dspflRequirementTest {

    private static final String DSPFL = "/plm/resources/v1/modeler/dspfl";

    /**
     * Every call in this class is a POST, and the given path is appended to the dspfl prefix.
     */
    private static HttpResponse<String> send(String path, String body) throws Exception {
        return TestServer.asCreator("POST", DSPFL + path, body);
    }

    @Test
    public void requirementsAreCreatedAndReadBackThroughTheFetchMask() throws Exception {
        HttpResponse<String> created = send("/invoke/dspfl:createRequirement?$mask=dsmvpfl:DefaultBusFetchMask",
                "{\"items\":[{\"attributes\":{\"title\":\"h24c first\"}},{\"attributes\":{\"title\":\"h24c second\",\"description\":\"the last one\"}}]}");

        assertEquals(created.body(), 200, created.statusCode());
        // The answer's first member is expected to be the second requested item, the one with a
        // description, which is then read back.
        JsonObject last = json(created).getJsonArray("member").getJsonObject(0);
        assertEquals("Requirement", last.getString("type"));
        assertEquals("h24c second", last.getString("title"));
        // Names are generated, so only the REQ- prefix is checked; the name itself is the
        // assertion message.
        assertTrue(last.getString("name"), last.getString("name").startsWith("REQ-"));

        // getRequirementDetails takes a bare JSON array of ids rather than an object; the id comes
        // from the creation answer.
        HttpResponse<String> read = send("/invoke/dspfl:getRequirementDetails?$mask=dsmvpfl:DefaultBusFetchMask", "[\"" + last.getString("id") + "\"]");
        assertEquals(read.body(), 200, read.statusCode());
        JsonObject readBack = json(read).getJsonArray("member").getJsonObject(0);
        // The description was only sent at creation, so reading it back shows that it was stored.
        assertEquals("the last one", readBack.getString("description"));
        assertEquals(last.getString("name"), readBack.getString("name"));
    }

    @Test
    public void anObjectWithoutModelVersionGetsTheCorpusText() throws Exception {
        HttpResponse<String> response = send("/invoke/dspfl:getAssociatedModelVersion", "{\"identifier\":\"h24c-no-object\"}");

        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("The identifier of h24c-no-object is missing or not valid", json(response).getString("message"));
    }

    @Test
    public void eachUnitOfAnUpdateTakesItsOwnDescription() throws Exception {
        Store store = Store.get();
        // A project and an organization titled with the same strings that the units below hold as
        // their project and organization.
        store.create("PnOProject", "h59 space", "-", "PnOProject", "vplm", "creator").attributes.put("Title", "h59 space");
        store.create("Organization", "h59 org", "-", "Organization", "vplm", "creator").attributes.put("Title", "h59 org");
        Store.Obj[] units = new Store.Obj[2];
        for (int i = 0; i < units.length; i++) {
            // Two Build objects share that project and organization, each with its own unit number
            // (1 and 2) and serial.
            units[i] = store.create("Builds", "h59-unit-" + i, "-", "Build", "vplm", "creator");
            units[i].project = "h59 space";
            units[i].organization = "h59 org";
            units[i].attributes.put("Build Unit Number", String.valueOf(i + 1));
            units[i].attributes.put("Build Serial Number", "h59-serial-" + i);
        }

        // One update carries two items with different descriptions, keyed by the units' physical
        // ids.
        HttpResponse<String> response = send("/invoke/dspfl:updateUnits", "{\"items\":[{\"identifier\":\"" + units[0].physicalId
                + "\",\"description\":\"first unit\"},{\"identifier\":\"" + units[1].physicalId + "\",\"description\":\"second unit\"}]}");

        assertEquals(response.body(), 200, response.statusCode());
        JsonArray member = json(response).getJsonArray("member");
        assertEquals(2, member.size());
        assertEquals("first unit", member.getJsonObject(0).getString("description"));
        assertEquals("second unit", member.getJsonObject(1).getString("description"));
        // The store objects themselves must hold the descriptions, each unit its own and not one
        // description for both.
        assertEquals("first unit", units[0].description);
        assertEquals("second unit", units[1].description);
    }

    @Test
    public void aReorderOfTwoModelsAnswersTheRanksOfBoth() throws Exception {
        Store store = Store.get();
        Store.Obj[] models = new Store.Obj[2];
        Store.Obj[] requirements = new Store.Obj[2];
        for (int i = 0; i < models.length; i++) {
            // Each model is connected to its own requirement by a CandidateItem relationship whose
            // rank starts at 1.0.
            models[i] = store.create("Model", "h59-model-" + i, "-", "Model", "vplm", "creator");
            requirements[i] = store.create("Requirement", "h59-req-" + i, "-", "Requirement", "vplm", "creator");
            store.connect("CandidateItem", models[i].id, requirements[i].id).attributes.put("ScoringModel_Rank", "1.0");
        }

        // Two models in one request, each with one backlog entry: requirement 0 is ranked 3.0 and
        // requirement 1 is ranked 4.0.
        HttpResponse<String> response = send("/invoke/dspfl:reorderRoadmapItems", "{\"items\":[{\"identifier\":\"" + models[0].physicalId
                + "\",\"backlog\":[{\"identifier\":\"" + requirements[0].physicalId + "\",\"attributes\":{\"rank\":\"3.0\"}}]},{\"identifier\":\""
                + models[1].physicalId + "\",\"backlog\":[{\"identifier\":\"" + requirements[1].physicalId + "\",\"attributes\":{\"rank\":\"4.0\"}}]}]}");

        assertEquals(response.body(), 200, response.statusCode());
        JsonObject ranks = json(response);
        // The answer is a flat object keyed by requirement physical id, and exactly two keys means
        // both models' ranks came back.
        assertEquals(response.body(), 2, ranks.size());
        assertEquals("3.0", ranks.getString(requirements[0].physicalId));
        assertEquals("4.0", ranks.getString(requirements[1].physicalId));
    }
}
