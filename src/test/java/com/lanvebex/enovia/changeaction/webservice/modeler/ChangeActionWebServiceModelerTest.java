package com.lanvebex.enovia.changeaction.webservice.modeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The change action services at /resources/modeler/change: the user logs in, and every read or write of a change
 * action goes through the change licence check (refused here), whose notice comes back as the error message.
 */
public class ChangeActionWebServiceModelerTest {

    private static final String BASE = "/resources/modeler/change";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        // Every call is made as the creator user.
        return TestServer.asCreator(method, BASE + path, body);
    }

    @Test
    public void theDataModelIsTheNewOne() throws Exception {
        HttpResponse<String> response = send("GET", "/datatype", null);

        assertEquals(response.body(), 200, response.statusCode());
        // The whole body is pinned, key order included.
        assertEquals("{\"version\":\"v0\",\"datamodel\":\"new\"}", response.body());
    }

    @Test
    public void aUserWhoCannotOwnAChangeActionMayNotCreateOne() throws Exception {
        HttpResponse<String> response = send("GET", "/creationAllowed", null);

        assertEquals(response.body(), 200, response.statusCode());
        // The flag is the string "false", not a JSON boolean.
        assertEquals("{\"creationAllowed\":\"false\"}", response.body());
    }

    @Test
    public void typeIconsComeFromTheDictionaryForEachTypeAsked() throws Exception {
        // %7C is an encoded "|" that separates the types. A size such as "huge" still gets an
        // answer.
        HttpResponse<String> response = send("GET", "/icon?types=Issue%7CPart&size=huge", null);

        assertEquals(response.body(), 200, response.statusCode());
        assertEquals("{\"details\":{\"cestamp\":\"0000\",\"typeIcons\":{\"Issue\":\"../common/images/iconSmallDefault.png\","
                + "\"Part\":\"../common/images/iconSmallDefault.png\"}},\"version\":\"1.0.0\"}", response.body());
    }

    @Test
    public void theAmosOfAnObjectAreReadFromItsPaths() throws Exception {
        matrix.db.Store store = matrix.db.Store.get();
        // There are two objects, so the AMO of one must not show up in the answer for the other.
        matrix.db.Store.Obj part = store.create("VPMReference", "h029-" + java.util.UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        matrix.db.Store.Obj other = store.create("VPMReference", "h029-" + java.util.UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        matrix.db.Store.Obj changeAction = store.create("Change Action", "h029-" + java.util.UUID.randomUUID(), "-", "Change Action", "vplm", "creator");
        for (matrix.db.Store.Obj where : new matrix.db.Store.Obj[] {part, other}) {
            matrix.db.Store.Obj realized = store.create("Realized Activity", "h029-" + java.util.UUID.randomUUID(), "-", "Realized Activity", "vplm", "creator");
            // The composer ties each realized activity to the change action reported in
            // "changeAction".
            realized.composer = changeAction.id;
            realized.attributes.put("RealizedActivityStatus", "Pending");
            // The one path element carries the target's physical id, read back at index 2 below.
            store.addPath(realized.id, "Realized Activity.Where", new matrix.db.Path.Element[] {
                    new matrix.db.Path.Element(0, 1, where.type, where.physicalId, "", "", "", false)});
        }
        // The expected AMO is found through the stored path, the same way the service must match
        // it.
        String amo = store.paths(null, "Realized Activity.Where").stream().filter(path -> path.elements.get(0)[2].equals(part.physicalId))
                .map(path -> store.object(path.owner).physicalId).findFirst().get();

        HttpResponse<String> response = send("GET", "/amo/pid:" + part.physicalId, null);
        // An unknown id answers 500 with the store's message, not an empty list.
        HttpResponse<String> none = send("GET", "/amo/pid:h029-no-such-object", null);

        // the realized activity whose where path ends at the object is its AMO; the other object's is not
        assertEquals(response.body(), 200, response.statusCode());
        // The object's id is echoed with "pid:". Before and after are empty strings.
        assertEquals("{\"id\":\"pid:" + part.physicalId + "\",\"amos\":[{\"id\":\"pid:" + amo + "\",\"status\":\"Pending\",\"changeAction\":\"pid:"
                + changeAction.physicalId + "\",\"changeActionState\":\"Prepare\",\"before\":\"\",\"after\":\"\"}]}", response.body());
        assertEquals(500, none.statusCode());
        assertTrue(none.body(), none.body().contains("No business object with id 'h029-no-such-object'"));
    }

    /** No type of the schema data says it supports change management, so only the forbidden defaults are listed. */
    @Test
    public void theTypesAllowedInAChangeComeFromTheSchemasProperties() throws Exception {
        // "typeeallowed" is the path as the service exposes it.
        HttpResponse<String> types = send("GET", "/typeeallowed/enhanced", null);
        HttpResponse<String> changeRequired = send("GET", "/changecontrol/changerequiredavailability/Part", null);

        assertEquals(types.body(), 200, types.statusCode());
        // The allowed list is empty and the forbidden list starts with "Change".
        assertTrue(types.body(), types.body().contains("\"proposed\":{\"allowed\":[],\"forbidden\":[\"Change\","));
        // Change-required availability for Part is refused with 403.
        assertEquals(changeRequired.body(), 403, changeRequired.statusCode());
    }

    @Test
    public void theOperationsAllowedOnObjectsPassTheirCompletion() throws Exception {
        matrix.db.Store.Obj part = matrix.db.Store.get().create("VPMReference", "h029-" + java.util.UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");

        HttpResponse<String> response = send("POST", "/operation/fromIds", "{\"getOperationForPhysicalIds\":[\"pid:" + part.physicalId + "\"]}");

        assertEquals(response.body(), 200, response.statusCode());
        // A fresh part gets None as its default operation and may take None or Modify.
        assertEquals("{\"version\":\"v0\",\"listOfOperationPerObject\":[{\"id\":\"pid:" + part.physicalId
                + "\",\"defaultOperation\":\"None\",\"allowedOperation\":[\"None\",\"Modify\"]}]}", response.body());
    }

    /** The applicability is read by the handler of the object's kind: a change action's reads it behind the change licence check. */
    @Test
    public void theApplicabilityOfAChangeActionIsReadByItsHandler() throws Exception {
        matrix.db.Store store = matrix.db.Store.get();
        // Type and policy names are looked up through their schema symbols, not written out as
        // literal names.
        matrix.db.Store.Obj changeAction = store.create(store.schemaName("type_ChangeAction"), "h42-" + java.util.UUID.randomUUID(), "-",
                store.schemaName("policy_ChangeAction"), "vplm", "creator");
        matrix.db.Store.Obj part = store.create("Part", "h42-" + java.util.UUID.randomUUID(), "A", "EC Part", "vplm", "creator");

        HttpResponse<String> response = send("GET", "/changecommon/applicability/pid:" + changeAction.physicalId, null);
        HttpResponse<String> ofPart = send("GET", "/changecommon/applicability/pid:" + part.physicalId, null);

        // Only the body is compared. The error code 500 appears inside the JSON, and the HTTP
        // status is not checked.
        assertEquals(response.body(), "{\"errorCode\":\"500\",\"errorMessage\":\"Issue in getChangeFromCache : UnifiedChangeMgt.Notice.Licenses\"}", response.body());
        // A Part has no applicability handler.
        assertEquals(ofPart.body(), "{\"errorCode\":\"500\",\"errorMessage\":\"No valid handler found...\"}", ofPart.body());
    }

    /** A new change action is made under its type's policy and name, then read behind the read licence check, which refuses: the aborted creation leaves nothing. */
    @Test
    public void aChangeActionIsCreatedUpToTheReadLicenceCheckWhichUndoesIt() throws Exception {
        String description = "h42-" + java.util.UUID.randomUUID();

        // Only a description is sent. The type, policy and name come from the service.
        HttpResponse<String> response = send("POST", "/changeaction", "{\"changeaction\":{\"description\":\"" + description + "\"}}");

        assertEquals(response.body(), 500, response.statusCode());
        // The licence failure surfaces as errorID 1 with the framework exception text.
        assertEquals("{ \"errorID\": 1, \"errorMessage\": \"com.calnera.apps.domain.util.FrameworkException: No licence reserved for ENO_BPS_TP\" }", response.body());
        // The whole store is scanned: no object with this description may survive the aborted
        // creation.
        assertTrue(matrix.db.Store.get().find(null, null, null, null, null).stream().noneMatch(obj -> description.equals(obj.description)));
    }
}
