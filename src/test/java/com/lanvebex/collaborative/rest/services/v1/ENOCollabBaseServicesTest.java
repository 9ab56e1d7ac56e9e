/*
 * Calls the transfer-ownership endpoints as the creator user through TestServer and checks the
 * JSON they return. Objects are created in the store from Store.get() with random names, so tests
 * do not collide, and are referred to in requests by physical id. computeScope answers a succeed
 * flag and a results list of cargos, each naming one target owner or collaborative space and
 * grouping its elements by type under typeElem. The other endpoints answer results per requested
 * object or, for the transfer checks, flags that are matched as exact text. The last test first
 * gives persons security contexts through member, then asks who may receive an object.
 */
package com.lanvebex.collaborative.rest.services.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.UUID;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import matrix.db.Store;

import org.junit.Test;

import start.TestServer;

/**
 * The ownership transfer services at /resources/v1/collabServices/base: the scope of a transfer (what moves to the
 * target owner, grouped by target owner and type) and the security data of objects.
 */
public class ENOCollabBaseServicesTest {

    /**
     * Every endpoint path below is appended to this base.
     */
    private static final String BASE = "/resources/v1/collabServices/base/transferOwnership";

    private static Store.Obj object(String type) {
        // Names start with a fixed prefix and a random UUID, so each call yields a new object,
        // with revision A.1.
        return Store.get().create(type, "h009-" + UUID.randomUUID(), "A.1", "VPLM_SMB_Definition", "vplm", "creator");
    }

    private static JsonObject computeScope(String body) throws Exception {
        HttpResponse<String> response = TestServer.asCreator("POST", BASE + "/computeScope", body);
        // The body is the assertion message, so a wrong status shows what the server answered.
        assertEquals(response.body(), 200, response.statusCode());
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void theScopeOfATransferToAPersonListsTheObjectUnderItsNewOwner() throws Exception {
        Store.Obj part = object("VPMReference");

        // Request shape: the new owner under owner.person.personID and the objects to move as a
        // tosBusinessObject list of ids.
        JsonObject scope = computeScope("{\"owner\":{\"person\":{\"personID\":\"h009-target\"}},"
                + "\"tosBusinessObject\":[{\"id\":\"" + part.physicalId + "\"}]}");

        assertTrue(scope.getBoolean("succeed"));
        JsonArray cargos = scope.getJsonArray("results");
        // One target owner gives one cargo.
        assertEquals(1, cargos.size());
        JsonObject cargo = cargos.getJsonObject(0);
        assertEquals("h009-target", cargo.getString("owner"));
        JsonObject group = cargo.getJsonArray("typeElem").getJsonObject(0);
        assertEquals("VPMReference", group.getString("nameType"));
        // Objects are grouped under the prefix Class; connections come under RelationClass, which
        // the next test relies on.
        assertEquals("Class", group.getString("prefixForType"));
        JsonObject element = group.getJsonArray("element").getJsonObject(0);
        assertEquals(part.physicalId, element.getString("id"));
        assertEquals(part.name, element.getString("objectName"));
    }

    @Test
    public void aPersonOnlyTransferLeavesTheConnectionsToChildrenWhileACollaborativeSpaceTransferTakesThem() throws Exception {
        Store.Obj parent = object("VPMReference");
        Store.Obj child = object("VPMReference");
        // The parent instantiates the child through a VPMInstance connection, the link a space
        // transfer must take along.
        Store.Rel instance = Store.get().connect("VPMInstance", parent.id, child.id);
        String request = "\"tosBusinessObject\":[{\"id\":\"" + parent.physicalId + "\"}]}";

        JsonObject personOnly = computeScope("{\"owner\":{\"person\":{\"personID\":\"h009-target\"}}," + request);
        // Searching the whole serialized answer proves the connection's id appears nowhere, not
        // only outside the first cargo.
        assertFalse(personOnly.toString().contains(instance.physicalId));

        JsonObject toSpace = computeScope("{\"owner\":{\"collabSpace\":{\"collabSpaceID\":\"h009-space\"}}," + request);
        JsonObject relationCargo = null;
        // Picks the cargo whose first type group is a relation class; if several match, the last
        // one is kept.
        for (JsonObject cargo : toSpace.getJsonArray("results").getValuesAs(JsonObject.class)) {
            if ("RelationClass".equals(cargo.getJsonArray("typeElem").getJsonObject(0).getString("prefixForType"))) {
                relationCargo = cargo;
            }
        }
        // A space owner is reported under collaborativeSpace rather than owner.
        assertEquals("h009-space", relationCargo.getString("collaborativeSpace"));
        JsonObject group = relationCargo.getJsonArray("typeElem").getJsonObject(0);
        assertEquals("VPMInstance", group.getString("nameType"));
        assertEquals(instance.physicalId, group.getJsonArray("element").getJsonObject(0).getString("id"));
        // the child itself is not taken: it is neither once instantiable nor a composee
        assertFalse(toSpace.toString().contains(child.physicalId));
    }

    @Test
    public void anUnknownObjectFailsTheScopeEvenWhenALaterObjectExpands() throws Exception {
        Store.Obj part = object("VPMReference");

        // The unknown id comes first and the valid part second, so the scope must fail even though
        // the later object exists.
        JsonObject scope = computeScope("{\"owner\":{\"person\":{\"personID\":\"h009-target\"}},"
                + "\"tosBusinessObject\":[{\"id\":\"h009-no-such-object\"},{\"id\":\"" + part.physicalId + "\"}]}");

        assertFalse(scope.getBoolean("succeed"));
        // Failure comes as succeed false plus an error message key, not as an HTTP error, since
        // computeScope has already required status 200.
        assertEquals("lifecycle.error.notExist", scope.getJsonObject("error").getString("message"));
    }

    /** The owner of an object is answered by the full name of the person object of its owner (First Name Last Name). */
    @Test
    public void theContextOfAnObjectNamesItsOwnerByTheFullNameOfThePerson() throws Exception {
        // The person's name is random; its First Name and Last Name attributes are what the owner
        // is answered with.
        Store.Obj person = Store.get().create("Person", "h026-" + UUID.randomUUID(), "-", "Person", "vplm", "creator");
        person.attributes.put("First Name", "Ada");
        person.attributes.put("Last Name", "Lovelace");
        Store.Obj part = object("VPMReference");
        // The part's owner is the person's name, which the service resolves back to this Person
        // object.
        part.owner = person.name;

        HttpResponse<String> response = TestServer.asCreator("PUT", BASE + "/getContext", "{\"requests\":[\"" + part.physicalId + "\"]}");

        assertEquals(response.body(), 200, response.statusCode());
        JsonObject result = Json.createReader(new StringReader(response.body())).readObject().getJsonArray("results").getJsonObject(0);
        // The owner is answered as the first name, a space, then the last name.
        assertEquals("Ada Lovelace", result.getString("owner"));
        assertEquals(part.physicalId, result.getString("objectId"));
    }

    @Test
    public void theSecurityDataOfObjectsAreTheirOrganizationAndCollaborativeSpace() throws Exception {
        Store.Obj first = object("VPMReference");
        first.organization = "h009-org";
        first.project = "h009-space";
        Store.Obj second = object("Document");
        second.organization = "h009-org2";
        second.project = "h009-space2";

        // Both objects are asked for in one request.
        HttpResponse<String> response = TestServer.asCreator("PUT", BASE + "/getContextPCS",
                "{\"requests\":[\"" + first.physicalId + "\",\"" + second.physicalId + "\"]}");

        assertEquals(200, response.statusCode());
        JsonArray results = Json.createReader(new StringReader(response.body())).readObject().getJsonArray("results");
        assertEquals(2, results.size());
        // Results come back in request order; the organization is answered as org and the project
        // as collab.
        assertEquals("h009-org", results.getJsonObject(0).getString("org"));
        assertEquals("h009-space", results.getJsonObject(0).getString("collab"));
        assertEquals(first.physicalId, results.getJsonObject(0).getString("objectId"));
        assertEquals("h009-space2", results.getJsonObject(1).getString("collab"));
    }

    /** A person of the store with a security context ROLE.ORGANIZATION.PROJECT. */
    private static Store.Obj member(String name, String organization, String project) {
        // An existing Person of that name is reused, so calling member twice for the same user
        // gives one person two contexts; a new Security Context named
        // VPLMCreator.organization.project is created on every call and assigned to the person.
        Store.Obj person = Store.get().find("Person", name, null, null, null).stream().findFirst()
                .orElseGet(() -> Store.get().create("Person", name, "-", "Person", "vplm", "creator"));
        Store.Obj securityContext = Store.get().create("Security Context", "VPLMCreator." + organization + "." + project, "-",
                "Security Context", "vplm", "creator");
        Store.get().connect("Assigned Security Context", person.id, securityContext.id);
        return person;
    }

    /** The checks of an ownership transfer answer from the team: the user's and the new owner's security contexts. */
    @Test
    public void theTransferChecksAnswerWhetherTheNewOwnerWorksInTheChosenOrganizationAndSpace() throws Exception {
        // A fresh organization per run keeps contexts from other runs out of the checks.
        String org = "h41-org-" + UUID.randomUUID();
        // The creator works in Wheels and Doors of the organization, the target only in Doors.
        member("creator", org, "Wheels");
        member("creator", org, "Doors");
        Store.Obj target = member("h41-" + UUID.randomUUID(), org, "Doors");
        Store.Obj part = object("VPMReference");
        part.organization = org;
        part.project = "Wheels";

        String before = TestServer.asCreator("PUT", BASE + "/canUserChangePOV", "{\"requests\":[\"" + part.physicalId + "\"]}").body();
        // The check matches an exact JSON fragment, so key order and the string value true both
        // matter; the part lies in Wheels, one of the creator's spaces.
        assertTrue(before, before.contains("{\"CSTransferFlag\":\"true\",\"physicalId\":\"" + part.physicalId + "\"}"));

        // The precheck takes its arguments by position: target name, organization, collaborative
        // space, then the object's physical id.
        String toDoors = TestServer.asCreator("PUT", BASE + "/transferOwnershipPreCheck",
                "{\"requests\":[\"" + target.name + "\",\"" + org + "\",\"Doors\",\"" + part.physicalId + "\"]}").body();
        assertTrue(toDoors, toDoors.contains("{\"TransferFlag\":\"true\",\"physicalId\":\"" + part.physicalId + "\"}"));
        // The target has no context in Wheels, and the flag must come back false.
        String toWheels = TestServer.asCreator("PUT", BASE + "/transferOwnershipPreCheck",
                "{\"requests\":[\"" + target.name + "\",\"" + org + "\",\"Wheels\",\"" + part.physicalId + "\"]}").body();
        assertTrue(toWheels, toWheels.contains("{\"TransferFlag\":\"false\",\"physicalId\":\"" + part.physicalId + "\"}"));

        // Searches for candidate owners by the name pattern h41-*, filtered by organization and
        // space; the target, with a context in Doors, must be listed by its name.
        String owners = TestServer.asCreator("PUT", BASE + "/canUserChangePOV_ChecksWithUserQuery/user?user=h41-*&org=" + org
                + "&collabSpace=Doors", "{\"businessObject\":[{\"objectID\":\"" + part.physicalId + "\"}]}").body();
        assertTrue(owners, owners.contains("\"personID\":\"" + target.name + "\""));
    }
}
