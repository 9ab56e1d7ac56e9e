/*
 * Tests the group services over HTTP and the update parser UserGroup.processUpdateInformation
 * directly. The HTTP tests create groups and persons in the store with nanoTime-suffixed names, so
 * repeated runs do not collide. They then read the configuration, read a group by its physical id,
 * and patch a missing group. The parser tests show how a JSON array of op, field and value entries
 * becomes one map: add and remove collect member names into lists, replace keeps one value per
 * field, and any other combination throws.
 */
package com.lanvebex.enovia.bps.usergroup;

import static org.junit.Assert.*;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The user group services (059's jakarta UserGroupServices, listed by the javax BPSModeler at /resources/bps): the
 * client configuration, a group read with its members, and the body of PATCH /resources/bps/application/{usergroupId}
 * (UserGroupServices.updateGroupDefinition).
 */
public class UserGroupTest {

    @Test
    public void theGroupServicesAnswerUnderTheBpsApplication() throws Exception {
        String auth = TestServer.basic("creator", "creator");
        // The header name is in lower case; HTTP header names are matched without regard to case.
        HttpResponse<String> configuration = TestServer.send("GET", "/resources/bps/application/configuration", null, "authorization", auth);
        // The body is passed as the assertion message so that a failure shows what the server
        // answered.
        assertEquals(configuration.body(), 200, configuration.statusCode());
        // The expected entry is matched as a raw substring of the JSON, with the escaping exactly
        // as the server writes it.
        assertTrue(configuration.body(), configuration.body().contains("\"FileBannedChars\":\"\\\\ / : * ? \\\" < > |\""));

        Store store = Store.get();
        Store.Obj group = store.create("Group", "h44-group-" + System.nanoTime(), "-", "Group Proxy", "vplm", "creator");
        // The Title attribute set here is what the read returns under the key "title".
        group.attributes.put("Title", "Welders");
        // Two Group Member links make the read report "members":2, a count rather than a list of
        // names.
        store.connect("Group Member", group.id, store.create("Person", "h44-ann-" + System.nanoTime(), "-", "Person", "vplm", "creator").id);
        store.connect("Group Member", group.id, store.create("Person", "h44-bob-" + System.nanoTime(), "-", "Person", "vplm", "creator").id);
        HttpResponse<String> read = TestServer.send("GET", "/resources/bps/application/usergroups/" + group.physicalId, null, "authorization", auth);
        assertEquals(read.body(), 200, read.statusCode());
        assertTrue(read.body(), read.body().contains("\"title\":\"Welders\""));
        assertTrue(read.body(), read.body().contains("\"members\":2"));
    }

    @Test
    public void addingMembersToAGroupThatDoesNotExistFails() throws Exception {
        Store.Obj person = Store.get().create("Person", "h47-ann-" + System.nanoTime(), "-", "Person", "vplm", "creator");
        // The group segment is a fresh name that no object has, so the add has no group to attach
        // to; the service answers 500, not 404.
        HttpResponse<String> update = TestServer.send("PATCH", "/resources/bps/application/h47-no-group-" + System.nanoTime(),
                "[{\"op\":\"add\",\"field\":\"members\",\"value\":\"" + person.name + "\"}]",
                "authorization", TestServer.basic("creator", "creator"), "content-type", "application/json");
        assertEquals(update.body(), 500, update.statusCode());
    }

    @Test
    public void updateOperationsAreGroupedAndDeduplicated() throws Exception {
        // In this trace bob, ann, bob becomes add [bob, ann]: first-seen order, with the duplicate
        // dropped. Of the two title replaces the last, Second, wins. The empty description is kept
        // as "", whereas a blank title is refused in the next test.
        HashMap<String, Object> ops = UserGroup.processUpdateInformation("["
                + "{\"op\":\"add\",\"field\":\"members\",\"value\":\"bob\"},"
                + "{\"op\":\"add\",\"field\":\"members\",\"value\":\"ann\"},"
                + "{\"op\":\"add\",\"field\":\"members\",\"value\":\"bob\"},"
                + "{\"op\":\"remove\",\"field\":\"members\",\"value\":\"cid\"},"
                + "{\"op\":\"replace\",\"field\":\"title\",\"value\":\"First\"},"
                + "{\"op\":\"replace\",\"field\":\"title\",\"value\":\"Second\"},"
                + "{\"op\":\"replace\",\"field\":\"description\",\"value\":\"\"}]");
        assertEquals(List.of("bob", "ann"), ops.get("add"));
        assertEquals(List.of("cid"), ops.get("remove"));
        assertEquals("Second", ops.get("title"));
        assertEquals("", ops.get("description"));
        // An empty operation array gives an empty map, not an error.
        assertTrue(UserGroup.processUpdateInformation("[]").isEmpty());
    }

    @Test
    public void invalidOperationsAreRefused() {
        // Each body fails for its own reason: a blank title, add on a single-valued field, remove
        // or replace on owner, an unknown op, and an entry without an op.
        String[] bad = {
            "[{\"op\":\"replace\",\"field\":\"title\",\"value\":\"  \"}]",
            "[{\"op\":\"add\",\"field\":\"title\",\"value\":\"x\"}]",
            "[{\"op\":\"remove\",\"field\":\"owner\",\"value\":\"x\"}]",
            "[{\"op\":\"replace\",\"field\":\"owner\",\"value\":\"x\"}]",
            "[{\"op\":\"move\",\"field\":\"members\",\"value\":\"x\"}]",
            "[{\"field\":\"members\",\"value\":\"x\"}]",
        };
        for (String body : bad) {
            try {
                UserGroup.processUpdateInformation(body);
                fail("accepted " + body);
            } catch (Exception expected) {
                // Any exception with a message passes; no particular type is required.
                assertNotNull(expected.getMessage());
            }
        }
    }
}
