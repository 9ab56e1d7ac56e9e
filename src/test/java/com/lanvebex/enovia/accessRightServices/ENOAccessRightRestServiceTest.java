/*
 * Calls the access rights services as creator with a JSON body of physical ids and checks the
 * flags the reply gives for each id. Each test builds its own VPM objects with unique names and
 * links them with VPMInstance or VPMRepInstance connections, so the service's walk up or down the
 * structure meets only these objects. The results helper sends a PUT, requires status 200 and
 * picks out the array to check. Tests read that array by index, in the order the ids were sent.
 */
package com.lanvebex.enovia.accessRightServices;

import static org.junit.Assert.assertEquals;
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
 * The access rights services at /resources/accessRightServices: which requested objects are embedded component
 * data and whether their parent goes with them, and the mandatory items aggregated under the requested ones.
 */
public class ENOAccessRightRestServiceTest {

    /**
     * Prefix of every service path; each test appends the name of the service it calls.
     */
    private static final String BASE = "/resources/accessRightServices/ar";

    /**
     * A random UUID in each name keeps objects from different tests and runs apart.
     */
    private static Store.Obj object(String type) {
        return Store.get().create(type, "h009-" + UUID.randomUUID(), "A.1", "VPLM_SMB_Definition", "vplm", "creator");
    }

    private static JsonArray results(String path, String... ids) throws Exception {
        // The ids are quoted and joined, so ids a and b give {"requests":["a","b"]}.
        HttpResponse<String> response = TestServer.asCreator("PUT", BASE + path, "{\"requests\":[\"" + String.join("\",\"", ids) + "\"]}");
        // The reply body is the assertion message, so a failed status shows the server's answer.
        assertEquals(response.body(), 200, response.statusCode());
        JsonObject body = Json.createReader(new StringReader(response.body())).readObject();
        // getAggrList nests its list under results.aggrItems; the other services put the array
        // directly under results.
        return path.endsWith("getAggrList") ? body.getJsonObject("results").getJsonArray("aggrItems") : body.getJsonArray("results");
    }

    @Test
    public void embeddedComponentDataIsKeptOutOfTheTransferUnlessItsParentIsRequestedToo() throws Exception {
        Store.Obj product = object("VPMReference");
        Store.Obj embedded = object("VPMReference");
        // This attribute set to TRUE is what marks an object as an embedded component.
        embedded.attributes.put("XCADEmbeddedCmp.V_IsEmbeddedComponent", "TRUE");
        // The product becomes the embedded object's parent through a VPMInstance connection.
        Store.get().connect("VPMInstance", product.id, embedded.id);
        Store.Obj plain = object("VPMReference");

        // The embedded object is requested without its parent, so its data is flagged not to
        // transfer; the plain object is not embedded and is flagged as context information.
        JsonArray alone = results("/getEmbeddedAndAggregatedComponentDataList", embedded.physicalId, plain.physicalId);
        assertEquals(embedded.physicalId, alone.getJsonObject(0).getString("physicalId"));
        assertEquals(true, alone.getJsonObject(0).getBoolean("EmbeddedComponent"));
        assertEquals(true, alone.getJsonObject(0).getBoolean("ECDataNotToTransfer"));
        assertEquals(false, alone.getJsonObject(1).getBoolean("EmbeddedComponent"));
        assertEquals(true, alone.getJsonObject(1).getBoolean("ContextInformation"));

        // With its parent in the same request, the embedded object's data is no longer held back.
        JsonArray withParent = results("/getEmbeddedAndAggregatedComponentDataList", embedded.physicalId, product.physicalId);
        assertEquals(false, withParent.getJsonObject(0).getBoolean("ECDataNotToTransfer"));
    }

    /** An embedded component under an embedded parent that has no parent of its own answers instead of hanging. */
    @Test(timeout = 30000)
    public void anEmbeddedChainWithoutANonEmbeddedParentEndsAtItsTopObject() throws Exception {
        Store.Obj top = object("VPMReference");
        top.attributes.put("XCADEmbeddedCmp.V_IsEmbeddedComponent", "TRUE");
        Store.Obj embedded = object("VPMReference");
        embedded.attributes.put("XCADEmbeddedCmp.V_IsEmbeddedComponent", "TRUE");
        // Both objects are embedded and top has no parent, so walking up from embedded ends at
        // top; the 30 second timeout fails the test if that walk does not end.
        Store.get().connect("VPMInstance", top.id, embedded.id);

        // Requested alone, the embedded data is held back.
        JsonArray alone = results("/getEmbeddedAndAggregatedComponentDataList", embedded.physicalId);
        assertEquals(true, alone.getJsonObject(0).getBoolean("ECDataNotToTransfer"));
        // top counts as the parent when it is requested too, even though it is embedded itself.
        JsonArray withTop = results("/getEmbeddedAndAggregatedComponentDataList", embedded.physicalId, top.physicalId);
        assertEquals(false, withTop.getJsonObject(0).getBoolean("ECDataNotToTransfer"));
    }

    @Test
    public void onlyMandatoryOnceInstantiableItemsUnderTheRequestedOnesAreAggregated() throws Exception {
        Store.Obj product = object("VPMReference");
        Store.Obj mandatory = object("VPMRepReference");
        // An item needs both flags TRUE to be aggregated; the optional one differs only in
        // V_isMandatory.
        mandatory.attributes.put("PLMCoreRepReference.V_isOnceInstantiable", "TRUE");
        mandatory.attributes.put("LPAbstractRepReference.V_isMandatory", "TRUE");
        Store.Obj optional = object("VPMRepReference");
        optional.attributes.put("PLMCoreRepReference.V_isOnceInstantiable", "TRUE");
        optional.attributes.put("LPAbstractRepReference.V_isMandatory", "FALSE");
        // Both rep references hang under the product by VPMRepInstance, so only their flags decide
        // which one is returned.
        Store.get().connect("VPMRepInstance", product.id, mandatory.id);
        Store.get().connect("VPMRepInstance", product.id, optional.id);

        JsonArray aggregated = results("/getAggrList", product.physicalId);

        // Only the mandatory item comes back, marked with aggrObj true.
        assertEquals(1, aggregated.size());
        assertEquals(mandatory.physicalId, aggregated.getJsonObject(0).getString("physicalId"));
        assertEquals(true, aggregated.getJsonObject(0).getBoolean("aggrObj"));
    }

    /** The responsible of an object is the full name of the person object of its owner; an owner without one gives none. */
    @Test
    public void theAttributesForAccessRightsNameTheResponsibleByFullName() throws Exception {
        // A Person object whose name will be the owner; its first and last names make up the
        // expected full name.
        Store.Obj person = Store.get().create("Person", "h026-" + UUID.randomUUID(), "-", "Person", "vplm", "creator");
        person.attributes.put("First Name", "Grace");
        person.attributes.put("Last Name", "Hopper");
        Store.Obj owned = object("VPMReference");
        // Ownership is by the person's name, not by its id.
        owned.owner = person.name;
        Store.Obj unknownOwner = object("VPMReference");
        // No Person object has this name, so no full name can be found.
        unknownOwner.owner = "h026-no-person";

        // This service is called with POST rather than through results, and its reply is checked
        // as text.
        HttpResponse<String> response = TestServer.asCreator("POST", BASE + "/getAttributesForAccessRights",
                "{\"requests\":[\"" + owned.physicalId + "\",\"" + unknownOwner.physicalId + "\"]}");

        assertEquals(response.body(), 200, response.statusCode());
        String body = response.body();
        assertTrue(body, body.contains("\"responsibleName\":\"Grace Hopper\""));
        // The owner without a person object gets an empty responsibleName, not a missing key.
        assertTrue(body, body.contains("\"responsibleName\":\"\""));
    }
}
