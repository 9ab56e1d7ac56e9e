/*
 * Calls the process steps referential service over HTTP through TestServer, always as POST with
 * basic authentication as creator. The objects involved are created directly in Store, and the
 * tests check the JSON answers and the relationships the calls leave. The tests cover connecting a
 * reference document and the drop program's type check, direction and refusals. They also cover
 * the error for an object whose policy and type have no referential page, and the list of recent
 * controlled documents shown beside an open one.
 */
package com.lanvebex.enovia.processstepsrefrential.services;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/**
 * The process steps referential services at /resources/processStepsReferential/ReferentialService; the referential
 * pages of controlled documents (policy_ControlledDocuments_Design.json, policy_ControlledDocuments_Recents.json) come
 * with 129_dcl.
 */
public class ReferentialServiceTest {

    private static final String PATH = "/resources/processStepsReferential/ReferentialService";

    /**
     * Every route here is POST; every call passes creator as the password.
     */
    private static HttpResponse<String> send(String path, String body, String password) throws Exception {
        return TestServer.send("POST", PATH + path, body, "Authorization", TestServer.basic("creator", password),
                "Content-Type", "application/json", "Accept", "application/json");
    }

    private static String create(String type) {
        // Created with revision A and empty policy and vault; only the id is kept, since the
        // requests refer to objects by id.
        return Store.get().create(type, "ref-" + UUID.randomUUID(), "A", "", "", "creator").id;
    }

    @Test
    public void aReferenceDocumentIsConnectedToTheObject() throws Exception {
        String change = create("Change Action");
        String document = create("Document");
        HttpResponse<String> response = send("/addReferenceDocument",
                "{\"objectId\":\"" + change + "\",\"referenceObjectId\":\"" + document + "\"}", "creator");
        assertEquals(200, response.statusCode());
        // On success the body holds an empty "data" string.
        assertEquals("{\"data\":\"\"}", response.body());
        // Exactly one Reference Document relationship leaves the change action, and its other end
        // is the document.
        List<Store.Rel> rels = Store.get().rels(change, "Reference Document", true);
        assertEquals(1, rels.size());
        assertEquals(document, rels.get(0).to);
    }

    @Test
    public void aDropChecksTheTypeAndConnectsInTheGivenDirection() throws Exception {
        String drag = create("Part");
        String drop = create("Change Action");
        // The drag object is a Part but only type_Document is allowed, so the body carries "Type
        // Not Supported"; the status is not checked.
        HttpResponse<String> refused = send("/dropProgram", "{\"dragObjectId\":\"" + drag + "\",\"dropObjectId\":\"" + drop
                + "\",\"program\":\"\",\"types\":\"type_Document\",\"message\":\"done\"}", "creator");
        assertEquals("{\"message\":\"Type Not Supported\"}", refused.body());

        // type_Part now matches; with direction TO the relationship runs from the drag object to
        // the drop object, and the given message is echoed back.
        HttpResponse<String> to = send("/dropProgram", "{\"dragObjectId\":\"" + drag + "\",\"dropObjectId\":\"" + drop
                + "\",\"program\":\"\",\"types\":\"type_Part\",\"message\":\"done\",\"relationship\":\"relationship_Affected\","
                + "\"typedirection\":\"TO\"}", "creator");
        assertEquals("{\"message\":\"done\"}", to.body());
        assertEquals(drop, Store.get().rels(drag, "Affected", true).get(0).to);

        // FROM reverses the relationship, so it now leaves the drop object towards the drag
        // object; an empty types value does not stop the connection.
        send("/dropProgram", "{\"dragObjectId\":\"" + drag + "\",\"dropObjectId\":\"" + drop + "\",\"program\":\"\",\"types\":\"\","
                + "\"message\":\"\",\"relationship\":\"relationship_Affected\",\"typedirection\":\"FROM\"}", "creator");
        assertEquals(drag, Store.get().rels(drop, "Affected", true).get(0).to);

        // a missing field is answered as an error
        HttpResponse<String> missing = send("/dropProgram", "{\"dragObjectId\":\"" + drag + "\"}", "creator");
        assertEquals(200, missing.statusCode());
        assertEquals(true, missing.body().startsWith("{\"error\":"));
    }

    @Test
    public void aDropRunsNoProgramThatTheDropObjectsPageDoesNotName() throws Exception {
        // Both are controlled documents, whose page is the one the service looks up for the drop
        // object.
        Store.Obj drag = document("Released");
        Store.Obj drop = document("Draft");
        // the controlled documents' page names no drop program
        HttpResponse<String> response = send("/dropProgram", "{\"dragObjectId\":\"" + drag.id + "\",\"dropObjectId\":\"" + drop.id
                + "\",\"program\":\"com.lanvebex.enovia.dcl.service.DocumentReferntialService:getImagePath\",\"types\":\"\",\"message\":\"done\"}",
                "creator");
        // The named class and method are not listed on that page, so nothing runs and the body
        // says "Program Not Supported".
        assertEquals("{\"message\":\"Program Not Supported\"}", response.body());
    }

    @Test
    public void referentialDataNeedsTheReferentialPage() throws Exception {
        String change = create("Change Action");
        // the store holds no referential page for the object's policy and type
        HttpResponse<String> response = send("/getProcessStepsReferentialData",
                "{\"objectId\":\"" + change + "\",\"mcsurl\":\"http://localhost\"}", "creator");
        // Without a page for the object's policy and type, the service answers with status 500
        // rather than an empty list.
        assertEquals(500, response.statusCode());
    }

    private static Store.Obj document(String state) {
        // Type CONTROLLED DOCUMENTS under policy Controlled Documents, owned by creator, with the
        // attribute named by attribute_IsVersionObject set to False.
        Store.Obj document = Store.get().create("CONTROLLED DOCUMENTS", "doc-" + UUID.randomUUID(), "A", "Controlled Documents", "", "creator");
        document.state = state;
        document.attributes.put(Store.get().schemaName("attribute_IsVersionObject"), "False");
        return document;
    }

    @Test
    public void theRecentDocumentsOfTheUserAreListedBesideADocument() throws Exception {
        // Both documents belong to creator; open is the one shown, and recent should appear in its
        // list.
        Store.Obj open = document("Draft");
        Store.Obj recent = document("Released");
        HttpResponse<String> response = send("/getProcessStepsReferentialData",
                "{\"objectId\":\"" + open.id + "\",\"mcsurl\":\"http://localhost\"}", "creator");
        assertEquals(200, response.statusCode());
        JsonArray data = Json.createReader(new StringReader(response.body())).readObject().getJsonArray("data");
        List<String> names = new ArrayList<>();
        JsonObject listed = null;
        // Gathers every listed name and picks out the entry whose id is recent's.
        for (JsonObject entry : data.getValuesAs(JsonObject.class)) {
            JsonObject details = entry.getJsonObject("identifier").getJsonObject("objectDetails");
            names.add(details.getString("name"));
            if (details.getString("id").equals(recent.id)) {
                listed = entry;
            }
        }
        // the document shown is not among its own recents
        assertEquals(false, names.contains(open.name));
        // If recent were missing, listed would still be null here and the test would fail with a
        // NullPointerException.
        assertEquals(recent.name, listed.getJsonObject("identifier").getJsonObject("objectDetails").getString("name"));
        // The link opens the object's tree page with its id as objectId.
        assertEquals("../common/emxTree.jsp?objectId=" + recent.id,
                listed.getJsonObject("identifier").getJsonObject("objectDetails").getString("href"));
        JsonObject icon = listed.getJsonObject("identifier").getJsonObject("typeIcon");
        // The icon's tooltip is the document's state, and the image file is named after the policy
        // and that state.
        assertEquals("Released", icon.getString("tooltip"));
        assertEquals(true, icon.getString("image").endsWith("ControlledDocuments_Released.png"));
    }
}
