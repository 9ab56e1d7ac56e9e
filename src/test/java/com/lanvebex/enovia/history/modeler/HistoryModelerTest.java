/*
 * Exercises the history REST service. Each test builds objects and connections in the Store and
 * names them with random suffixes. Attribute changes are written through a BusinessObject, and
 * each write shows up as a modifyAttribute event. The ids are then posted, and the answer array is
 * read back. history asserts 200 and returns one object per requested id, keyed by that id. entry
 * picks an id's object by position and key, and events filters its historyData by action. Together
 * they let each test assert the type, title, icon and the ordered create, modify and connect
 * records with their descriptions.
 */
package com.lanvebex.enovia.history.modeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import start.TestServer;

public class HistoryModelerTest {

    private static final String PATH = "/resources/v1/application/history";
    /**
     * Basic credentials of the creator user, computed once for every call.
     */
    private static final String AUTH = TestServer.basic("creator", "creator");

    /**
     * A random UUID suffix keeps names distinct across tests and repeated runs that share the
     * Store.
     */
    private static String unique(String prefix) {
        return prefix + "-" + UUID.randomUUID();
    }

    private static Store.Obj create(String type, String name) {
        // Type and name vary; revision A and policy Production are fixed, and revision A is what
        // the create event reports.
        return Store.get().create(type, name, "A", "Production", "eService Production", "creator");
    }

    private static void set(Store.Obj obj, String attribute, String value) throws Exception {
        // try-with-resources closes the Context as soon as the single write is done.
        try (Context context = new Context("", "creator", "creator")) {
            new BusinessObject(obj.id).setAttributeValue(context, attribute, value);
        }
    }

    private static HttpResponse<String> post(String path, String body) throws Exception {
        // Unlike the formulated product calls, no Accept header and no CSRF pairs are sent.
        return TestServer.send("POST", path, body, "Authorization", AUTH, "Content-Type", "application/json");
    }

    /** The history answer for the ids: one object per id, keyed by it. */
    private static JsonArray history(String body) throws Exception {
        HttpResponse<String> response = post(PATH, body);
        assertEquals(response.body(), 200, response.statusCode());
        return Json.createReader(new StringReader(response.body())).readArray();
    }

    /**
     * index selects the array position and id the key inside it, so the answer order must follow
     * the request order.
     */
    private static JsonObject entry(JsonArray answer, int index, String id) {
        return answer.getJsonObject(index).getJsonObject(id);
    }

    /**
     * Keeps matching records in history order; with no match the list is empty and a later get(0)
     * throws IndexOutOfBoundsException.
     */
    private static List<JsonObject> events(JsonObject entry, String action) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonValue value : entry.getJsonArray("historyData")) {
            if (value.asJsonObject().getString("action").equals(action)) {
                found.add(value.asJsonObject());
            }
        }
        return found;
    }

    @Test
    public void historyOfObjectsListsCreateAttributeChangesAndConnectsInOrder() throws Exception {
        Store.Obj wheel = create("Part", unique("wheel"));
        Store.Obj rim = create("Part", unique("rim"));
        // The state is set before the changes so the attribute events carry "In Work".
        wheel.state = "In Work";
        set(wheel, "Title", "Wheel");
        set(wheel, "Title", "Wheel 2");
        // Connecting after the two title writes fixes the expected order create, modifyAttribute,
        // modifyAttribute, connect.
        Store.get().connect("EBOM", wheel.id, rim.id, "creator");

        JsonArray answer = history("{\"phyIds\":[\"" + wheel.physicalId + "\",\"" + rim.physicalId + "\"]}");

        assertEquals(2, answer.size());
        JsonObject of = entry(answer, 0, wheel.physicalId);
        assertEquals("Part", of.getJsonObject("objProperties").getString("type"));
        assertEquals("Wheel 2", of.getJsonObject("objProperties").getString("title"));
        List<String> actions = new ArrayList<>();
        for (JsonValue value : of.getJsonArray("historyData")) {
            actions.add(value.asJsonObject().getString("action"));
            // Each raw description starts with its action followed by " - user: creator".
            assertTrue(value.asJsonObject().getString("rawDesc").startsWith(value.asJsonObject().getString("action") + " - user: creator"));
        }
        assertEquals(List.of("create", "modifyAttribute", "modifyAttribute", "connect"), actions);

        JsonObject created = events(of, "create").get(0).getJsonObject("modDesc");
        assertEquals(wheel.name, created.getString("name"));
        assertEquals("A", created.getString("revision"));
        assertEquals("Part", created.getString("typeNLS"));

        // Index 1 is the second title write; its description puts the new value first and the old
        // one last, "Title: Wheel 2 ... : Wheel".
        JsonObject renamed = events(of, "modifyAttribute").get(1);
        assertEquals("Title", renamed.getString("attribute"));
        assertEquals("In Work", renamed.getString("state"));
        assertEquals("In Work", renamed.getString("stateNLS"));
        // No state color is set, so the field is the empty string rather than absent.
        assertEquals("", renamed.getString("stateColor"));
        assertTrue(renamed.getString("modDesc"), renamed.getString("modDesc").startsWith("Title: Wheel 2 "));
        assertTrue(renamed.getString("modDesc"), renamed.getString("modDesc").endsWith(": Wheel"));

        JsonObject toRim = events(of, "connect").get(0).getJsonObject("modDesc");
        assertEquals("EBOM", toRim.getString("relation"));
        assertEquals(rim.name, toRim.getString("name"));
        assertEquals("Part", toRim.getString("type"));

        // The rim's history also records the connect, naming the wheel, but with a relType
        // different from the wheel's side.
        JsonObject fromWheel = events(entry(answer, 1, rim.physicalId), "connect").get(0).getJsonObject("modDesc");
        assertEquals(wheel.name, fromWheel.getString("name"));
        assertFalse(fromWheel.getString("relType").equals(toRim.getString("relType")));
    }

    @Test
    public void historyOfAConnectionDescribesItsCreation() throws Exception {
        // Connection ids go under connectionIds; the entry's type is the relationship name and its
        // state and revision are empty strings.
        Store.Rel rel = Store.get().connect("Reference Document", create("Part", unique("p")).id,
                create("Document", unique("d")).id, "creator");

        JsonObject of = entry(history("{\"connectionIds\":[\"" + rel.physicalId + "\"]}"), 0, rel.physicalId);

        assertEquals("Reference Document", of.getJsonObject("objProperties").getString("type"));
        JsonObject created = events(of, "create").get(0);
        assertEquals("", created.getString("state"));
        assertEquals("Reference Document", created.getJsonObject("modDesc").getString("type"));
        assertEquals("", created.getJsonObject("modDesc").getString("revision"));
    }

    @Test
    public void valuesAreShownDecodedAndSystemUsersAsSystemAdmin() throws Exception {
        Store.Obj part = create("Part", unique("part"));
        // Stored as the "#eNcOdEd#" marker plus the Base64 of the UTF-8 bytes; history must show
        // the decoded text, umlaut and angle brackets intact.
        String text = "Größe 10 <mm>";
        set(part, "Note", "#eNcOdEd#" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        set(part, "Approver", "creator");
        set(part, "Approver", "User Agent");

        List<JsonObject> changes = events(entry(history("{\"phyIds\":[\"" + part.physicalId + "\"]}"), 0, part.physicalId),
                "modifyAttribute");

        assertTrue(changes.get(0).getString("modDesc"), changes.get(0).getString("modDesc").startsWith("Note: " + text + " "));
        // creator is shown as System Admin, both as the new value here and as the old value at the
        // end of the next change.
        assertTrue(changes.get(1).getString("modDesc"), changes.get(1).getString("modDesc").startsWith("Approver: System Admin "));
        assertTrue(changes.get(2).getString("modDesc"), changes.get(2).getString("modDesc").endsWith(": System Admin"));
    }

    @Test
    public void titleFallsBackThroughTheNameAttributesToTheName() throws Exception {
        // The V_Name attribute supplies the title; the second object has none and falls back to
        // its name.
        Store.Obj named = create("VPMReference", unique("prd"));
        set(named, "PLMEntity.V_Name", "Bracket");
        Store.Obj plain = create("VPMReference", unique("prd"));

        JsonArray answer = history("{\"phyIds\":[\"" + named.physicalId + "\",\"" + plain.physicalId + "\"]}");

        assertEquals("Bracket", entry(answer, 0, named.physicalId).getJsonObject("objProperties").getString("title"));
        assertEquals(plain.name, entry(answer, 1, plain.physicalId).getJsonObject("objProperties").getString("title"));
    }

    @Test
    public void agentsAreShownByTheirPersonsFullNameAndTypesWithTheirAncestors() throws Exception {
        String user = unique("jdoe");
        // The Person is named by the user id, and its name attributes go straight into the Store
        // object's map.
        Store.Obj person = create("Person", user);
        person.attributes.put("First Name", "Jane");
        person.attributes.put("Last Name", "Doe");
        String type = unique("Wheel Part");
        // A new type under Part; its create event lists the taxonomy as the type followed by Part.
        Store.get().addType(type, "Part");
        Store.Obj wheel = create(type, unique("wheel"));
        // Connected as the new user, so the event carries that user, the Person's first and last
        // name joined by a space, and the Person's physical id.
        Store.get().connect("EBOM", wheel.id, create("Part", unique("rim")).id, user);

        JsonObject of = entry(history("{\"phyIds\":[\"" + wheel.physicalId + "\"]}"), 0, wheel.physicalId);

        JsonObject connect = events(of, "connect").get(0);
        assertEquals(user, connect.getString("user"));
        assertEquals("Jane Doe", connect.getString("fullName"));
        assertEquals(person.physicalId, connect.getString("personPhysicalId"));
        assertEquals(Json.createArrayBuilder().add(type).add("Part").build(),
                events(of, "create").get(0).getJsonObject("modDesc").getJsonArray("typeTaxonomies"));
    }

    @Test
    public void physicalIdIsFoundByTypeNameAndRevision() throws Exception {
        Store.Obj part = create("Part", unique("part"));
        String body = "{\"type\":\"Part\",\"name\":\"%s\",\"revision\":\"%s\"}";

        // Lookup by type, name and revision: revision B or a "*" name finds nothing and answers an
        // empty physicalid rather than an error.
        HttpResponse<String> found = post(PATH + "/physicalId", String.format(body, part.name, "A"));
        HttpResponse<String> other = post(PATH + "/physicalId", String.format(body, part.name, "B"));
        HttpResponse<String> pattern = post(PATH + "/physicalId", String.format(body, "*", "A"));

        assertEquals(200, found.statusCode());
        assertEquals(part.physicalId, Json.createReader(new StringReader(found.body())).readObject().getString("physicalid"));
        assertEquals("", Json.createReader(new StringReader(other.body())).readObject().getString("physicalid"));
        assertEquals("", Json.createReader(new StringReader(pattern.body())).readObject().getString("physicalid"));
    }

    @Test
    public void failuresAnswer500() throws Exception {
        String part = "{\"phyIds\":[\"" + create("Part", unique("part")).physicalId + "\"]}";
        // An unknown id and a lookup without revision both answer 500.
        assertEquals(500, post(PATH, "{\"phyIds\":[\"0000NOSUCHOBJECT\"]}").statusCode());
        assertEquals(500, post(PATH + "/physicalId", "{\"type\":\"Part\",\"name\":\"x\"}").statusCode());
    }

    /** An object's icon is its type's (or the nearest parent type's) small icon of the framework settings, none where none is set. */
    @Test
    public void theIconOfAnObjectIsItsTypesSmallIconSetting() throws Exception {
        // ChangeOrder has a small-icon setting; Part has none, so its icon is the empty string.
        Store.Obj change = create("ChangeOrder", unique("h39a-co"));
        Store.Obj part = create("Part", unique("h39a-part"));

        JsonArray answer = history("{\"phyIds\":[\"" + change.physicalId + "\",\"" + part.physicalId + "\"]}");

        assertEquals("iconSmallChangeOrder.png", entry(answer, 0, change.physicalId).getJsonObject("objProperties").getString("icon"));
        assertEquals("", entry(answer, 1, part.physicalId).getJsonObject("objProperties").getString("icon"));
    }
}
