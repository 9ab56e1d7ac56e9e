/*
 * Calls replaceSolutions over HTTP on logical references built in the store. It checks the
 * ProposedSolution relation moves to the latest released revision, and that a second call leaves
 * an already moved relation alone. The object helper creates store objects with a chosen state.
 * The replace helper asserts 200 and parses the answer. Each requested id gets its own entry in
 * responseData, keyed by that id.
 */
package com.lanvebex.enovia.xapps.dslog.V1.proposedsolution.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The proposed solution application (/resources/v1/ProposedSolution) through the server start, under the web
 * application's name (its services read the version from the path).
 */
public class ProposedSolutionWebServiceModelerTest {

    /**
     * Asserts 200 before parsing, so tests read only successful answers; the refused call is sent
     * directly instead.
     */
    private static JsonObject replace(String body) throws Exception {
        HttpResponse<String> response = TestServer.asCreator("POST", "/plm/resources/v1/ProposedSolution/replaceSolutions", body);
        assertEquals(response.body(), 200, response.statusCode());
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    /**
     * The state is set on the object after creation, so each revision gets the maturity the test
     * needs.
     */
    private static Store.Obj object(String type, String name, String revision, String state) {
        Store.Obj obj = Store.get().create(type, name, revision, "", "vplm", "creator");
        obj.state = state;
        return obj;
    }

    @Test
    public void movesEachSolutionToItsLatestReleasedRevision() throws Exception {
        String name = "Solution-" + System.nanoTime();
        // Revisions A.1, A.2 and A.10 are released and A.11 is in work; the relation starts on
        // A.1.
        Store.Obj logical = object("RFLVPMLogicalReference", "Logical-" + name, "A.1", "IN_WORK");
        Store.Obj first = object("VPMReference", name, "A.1", "RELEASED");
        object("VPMReference", name, "A.2", "RELEASED");
        Store.Obj latest = object("VPMReference", name, "A.10", "RELEASED");
        object("VPMReference", name, "A.11", "IN_WORK");
        Store.Rel solution = Store.get().connect("ProposedSolution", logical.id, first.id);

        // The logical reference's result sits in the first responseData entry, keyed by its
        // physical id.
        JsonObject result = replace("{\"refIds\":[\"" + logical.physicalId + "\"]}").getJsonArray("responseData")
                .getJsonObject(0).getJsonObject(logical.physicalId);
        assertEquals(result.toString(), "OK", result.getString("status"));
        // Exactly one relation was moved.
        assertEquals(1, result.getJsonArray("success").size());
        // A.10 comes after A.2 (the number after the dot counts), and the work in progress A.11 is left out
        assertEquals(latest.id, Store.get().rel(solution.id).to);

        // once on the latest, the solution is left as it is
        result = replace("{\"refIds\":[\"" + logical.physicalId + "\"]}").getJsonArray("responseData")
                .getJsonObject(0).getJsonObject(logical.physicalId);
        // On the second call nothing is replaced: the relation already points to A.10 and is
        // reported under ignoreLatestSolutionAlreadyConnected.
        assertEquals(result.toString(), 0, result.getJsonArray("success").size());
        assertEquals(1, result.getJsonArray("ignoreLatestSolutionAlreadyConnected").size());
        assertEquals(latest.id, Store.get().rel(solution.id).to);
    }

    @Test
    public void reportsAnIdThatIsNoLogicalReferenceAndRefusesABodyWithoutIds() throws Exception {
        Store.Obj physical = object("VPMReference", "NotLogical-" + System.nanoTime(), "A.1", "RELEASED");
        // A physical reference and an unknown id; the overall status stays 200 and each id gets
        // its own entry, in the order sent.
        JsonObject result = replace("{\"refIds\":[\"" + physical.physicalId + "\",\"no-such-id\"]}");
        assertEquals(200, result.getInt("status"));
        JsonObject notLogical = result.getJsonArray("responseData").getJsonObject(0).getJsonObject(physical.physicalId);
        assertEquals("KO", notLogical.getString("status"));
        assertTrue(notLogical.getBoolean("isIncompatibleLogicalReference"));
        assertTrue(result.getJsonArray("responseData").getJsonObject(1).getJsonObject("no-such-id").getBoolean("isIncompatibleLogicalReference"));

        // The key is "ids" instead of "refIds", which is refused with 400.
        HttpResponse<String> refused = TestServer.asCreator("POST", "/plm/resources/v1/ProposedSolution/replaceSolutions", "{\"ids\":[]}");
        assertEquals(refused.body(), 400, refused.statusCode());
    }
}
