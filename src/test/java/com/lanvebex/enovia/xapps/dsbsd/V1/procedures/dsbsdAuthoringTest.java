/*
 * Exercises the attach and detach procedures of the dsbsd modeler over HTTP, as the creator user
 * with the session from csrfSession. Tests build structures in a chosen state with terminology()
 * and read the links back from the store with attached(). This lets each response be compared with
 * what was actually connected. The second test walks the refusals in turn: an empty list, an entry
 * without identifier, a structure that is not released, and an unknown structure.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.procedures;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.json.JsonObject;

import org.junit.Test;

import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Store;
import start.TestServer;

/**
 * The dsbsd corpus (359_implementations, 356_dsbsd) at /plm/resources/v1/modeler/dsbsd: its attach and detach
 * procedures connect items of the store to a released browsing structure (a Terminology) and disconnect them; the
 * structure is read back through the public default mask; its input checks answer its own texts.
 */
public class dsbsdAuthoringTest {

    private static final String MODELER = "/plm/resources/v1/modeler";
    private static final Store STORE = Store.get();
    /**
     * This is the relationship type that links a browsing structure to each attached item,
     * resolved from the schema once.
     */
    private static final String ASSOCIATED = PropertyUtil.getSchemaProperty(null, "relationship_AssociatedTerminology");

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        // Every request goes to the modeler root as the creator user and carries the session
        // returned by TestServer.csrfSession.
        return TestServer.asCreator(method, MODELER + path, body, TestServer.csrfSession());
    }

    private static Store.Obj terminology(String state) {
        Store.Obj terminology = STORE.create(PropertyUtil.getSchemaProperty(null, "type_Terminology"), "h24a-" + UUID.randomUUID(), "",
                "Terminology", "vplm", "creator");
        // The state is set directly on the stored object, so a test can make a Released or an In
        // Work structure without going through a lifecycle.
        terminology.state = state;
        return terminology;
    }

    private static List<String> attached(Store.Obj terminology) {
        List<String> items = new ArrayList<>();
        // Reads the structure's AssociatedTerminology relationships and maps each far end to its
        // physical id, so the result compares with the identifiers that were sent.
        STORE.rels(terminology.id, ASSOCIATED, true).forEach(rel -> items.add(STORE.object(rel.to).physicalId));
        return items;
    }

    @Test
    public void twoItemsAreAttachedToAReleasedStructureAndOneIsDetached() throws Exception {
        Store.Obj structure = terminology("Released");
        Store.Obj first = STORE.create("VPMReference", "h24a-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        Store.Obj second = STORE.create("VPMReference", "h24a-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        String path = "/dsbsd/dsbsd:BrowsingStructure/" + structure.physicalId + "/invoke/";

        // Both items go in one request; the body is an array of objects, each giving a physical id
        // as its identifier.
        HttpResponse<String> attach = send("PATCH", path + "dsbsd:attach",
                "[{\"identifier\":\"" + first.physicalId + "\"},{\"identifier\":\"" + second.physicalId + "\"}]");
        assertEquals(attach.body(), 200, attach.statusCode());
        // The answer is the structure read back: member[0] carries its physical id and its state.
        JsonObject read = json(attach).getJsonArray("member").getJsonObject(0);
        assertEquals(structure.physicalId, read.getString("id"));
        assertEquals("Released", read.getString("state"));
        // The links are compared as sets because nothing fixes the order of the relationships.
        assertEquals(Set.of(first.physicalId, second.physicalId), new HashSet<>(attached(structure)));

        // Detaching the first item removes only its link, and the second stays attached.
        HttpResponse<String> detach = send("PATCH", path + "dsbsd:detach", "[{\"identifier\":\"" + first.physicalId + "\"}]");
        assertEquals(detach.body(), 200, detach.statusCode());
        assertEquals(List.of(second.physicalId), attached(structure));
    }

    @Test
    public void theAttachChecksTheStructureAndTheItems() throws Exception {
        String path = "/dsbsd/dsbsd:BrowsingStructure/" + terminology("Released").physicalId + "/invoke/dsbsd:attach";

        // An empty array is refused with 400 and the text "Give the items".
        HttpResponse<String> none = send("PATCH", path, "[]");
        assertEquals(none.body(), 400, none.statusCode());
        assertEquals("Give the items", json(none).getString("message"));

        // An entry that gives id instead of identifier is refused.
        HttpResponse<String> noIdentifier = send("PATCH", path, "[{\"id\":\"h24a\"}]");
        assertEquals(noIdentifier.body(), 400, noIdentifier.statusCode());
        assertEquals("Each item must give its identifier", json(noIdentifier).getString("message"));

        // h24a names no stored item, yet the answer concerns the structure: an In Work structure
        // is refused with 401.
        HttpResponse<String> inWork = send("PATCH", "/dsbsd/dsbsd:BrowsingStructure/" + terminology("In Work").physicalId
                + "/invoke/dsbsd:attach", "[{\"identifier\":\"h24a\"}]");
        assertEquals(inWork.body(), 401, inWork.statusCode());
        assertEquals("Items can be attached or detached only while the browsing structure is released", json(inWork).getString("message"));

        HttpResponse<String> unknown = send("PATCH", "/dsbsd/dsbsd:BrowsingStructure/h24a-no-such-structure/invoke/dsbsd:attach",
                "[{\"identifier\":\"h24a\"}]");
        // An unknown structure id ends in 500, with a message naming the missing id.
        assertEquals(unknown.body(), 500, unknown.statusCode());
        assertEquals("No business object with id 'h24a-no-such-structure'", json(unknown).getString("message"));
    }
}
