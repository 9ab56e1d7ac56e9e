/*
 * Exercises dsrsc flow creation end to end. Engineering items are created through dseng, instances
 * of them are connected to a new cell in the store, and createResourceFlow links two items. Then
 * dseno getInfo reads the resourceFlows field of an instance. All flow calls reuse one CSRF
 * session fetched before the tests. Body checks and an unknown source are tested separately, and
 * one test parses an instance-creation payload without any request.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import javax.json.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrscInstanceCreationPayload;
import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrscPayloadServices;

import matrix.db.Store;
import start.TestServer;

/**
 * The dsrsc corpus (402_dsrsc, 400_dsrsc) at /plm/resources/v1/modeler/dsrsc: its createResourceFlow cobot checks the
 * CSRF token of the session and its body, then creates the flow between the two resources through the CRUD service;
 * its resourceFlows field reads the flows back from an instance of the source.
 */
public class dsrscAuthoringTest {

    /**
     * Set once before the tests and passed with every flow call, so all tests of the class share
     * it.
     */
    private static String[] session;

    /**
     * Runs before the first test, so flow is always called with a session already fetched.
     */
    @BeforeClass
    public static void csrfTokenOfASession() throws Exception {
        session = TestServer.csrfSession();
    }

    /**
     * Every flow posts to the same procedure with the shared session appended.
     */
    private static HttpResponse<String> flow(String body) throws Exception {
        return TestServer.asCreator("POST", "/plm/resources/v1/modeler/dsrsc/invoke/dsrsc:createResourceFlow", body, session);
    }

    @Test
    public void aFlowBetweenTwoResourcesIsCreatedAndReadBackFromAnInstanceOfItsSource() throws Exception {
        // Two items are made through dseng; the mask returns each one's id and title.
        HttpResponse<String> items = TestServer.asCreator("POST", "/plm/resources/v1/modeler/dseng/invoke/dseng:createEngItems?$mask=dsmveng:EngItemMask.Default",
                "{\"items\":[{\"attributes\":{\"title\":\"h24e robot\"}},{\"attributes\":{\"title\":\"h24e conveyor\"}}]}");
        Map<String, String> ids = new HashMap<>();
        // Ids are stored by title, so answer order does not matter, but titles must be unique
        // within the request.
        json(items).getJsonArray("member").getValuesAs(JsonObject.class).forEach(item -> ids.put(item.getString("title"), item.getString("id")));
        // the cell that holds an instance of each (the store's VPMInstance connections)
        Store store = Store.get();
        Store.Obj cell = store.create("VPMReference", "h24e cell " + System.nanoTime(), "", "", "vplm", "creator");
        // The VPMInstance relationship ids are kept because they are the instance ids that getInfo
        // reads, while the flow is created between the item ids.
        String robot = store.connect("VPMInstance", cell.id, store.object(ids.get("h24e robot")).id).physicalId;
        String conveyor = store.connect("VPMInstance", cell.id, store.object(ids.get("h24e conveyor")).id).physicalId;

        // Source and target are item ids, not instance ids.
        HttpResponse<String> response = flow("{\"source\":\"" + ids.get("h24e robot") + "\",\"target\":\"" + ids.get("h24e conveyor") + "\"}");
        assertEquals(response.body(), 200, response.statusCode());
        assertEquals("The link is attached", json(response).getString("message"));

        HttpResponse<String> read = TestServer.asCreator("POST", "/plm/resources/v1/modeler/dseno/invoke/dseno:getInfo?$mask=dsmvrsc:ResourceItemInstanceMask.Details",
                "[\"" + robot + "\"]");
        assertEquals(read.body(), 200, read.statusCode());
        // getInfo gets the robot's instance. Its To list should point at the conveyor's instance,
        // with a DELRmiFlowCnx connection and the conveyor item as referencedObject, and its From
        // list should be empty.
        JsonObject flows = json(read).getJsonArray("member").getJsonObject(0).getJsonObject("resourceFlows");
        JsonObject to = flows.getJsonArray("To").getJsonObject(0);
        assertEquals(read.body(), conveyor, to.getString("id"));
        assertEquals(read.body(), "DELRmiFlowCnx", to.getJsonObject("cnx").getString("type"));
        assertEquals(read.body(), ids.get("h24e conveyor"), to.getJsonObject("referencedObject").getString("id"));
        assertEquals(read.body(), "h24e conveyor", to.getJsonObject("referencedObject").getString("title"));
        assertTrue(read.body(), flows.getJsonArray("From").isEmpty());
    }

    @Test
    public void eachFlowIntoAnInstanceIsReadBackWithItsOwnConnection() throws Exception {
        HttpResponse<String> items = TestServer.asCreator("POST", "/plm/resources/v1/modeler/dseng/invoke/dseng:createEngItems?$mask=dsmveng:EngItemMask.Default",
                "{\"items\":[{\"attributes\":{\"title\":\"h59b robot\"}},{\"attributes\":{\"title\":\"h59b welder\"}},{\"attributes\":{\"title\":\"h59b conveyor\"}}]}");
        Map<String, String> ids = new HashMap<>();
        json(items).getJsonArray("member").getValuesAs(JsonObject.class).forEach(item -> ids.put(item.getString("title"), item.getString("id")));
        Store store = Store.get();
        Store.Obj cell = store.create("VPMReference", "h59b cell " + System.nanoTime(), "", "", "vplm", "creator");
        // Robot and welder each get an instance in the cell and then a flow to the conveyor, one
        // after the other.
        for (String title : new String[] {"h59b robot", "h59b welder"}) {
            store.connect("VPMInstance", cell.id, store.object(ids.get(title)).id);
            HttpResponse<String> response = flow("{\"source\":\"" + ids.get(title) + "\",\"target\":\"" + ids.get("h59b conveyor") + "\"}");
            assertEquals(response.body(), 200, response.statusCode());
        }
        // The conveyor instance is connected only after both flows exist, and getInfo on it then
        // reports the two incoming flows.
        String conveyor = store.connect("VPMInstance", cell.id, store.object(ids.get("h59b conveyor")).id).physicalId;

        HttpResponse<String> read = TestServer.asCreator("POST", "/plm/resources/v1/modeler/dseno/invoke/dseno:getInfo?$mask=dsmvrsc:ResourceItemInstanceMask.Details",
                "[\"" + conveyor + "\"]");
        assertEquals(read.body(), 200, read.statusCode());
        java.util.List<JsonObject> from = json(read).getJsonArray("member").getJsonObject(0).getJsonObject("resourceFlows").getJsonArray("From").getValuesAs(JsonObject.class);
        // Two From entries, one per source.
        assertEquals(read.body(), 2, from.size());
        // each entry's cnx is its own flow alone, not the flows before it too
        for (JsonObject source : from)
            assertTrue(read.body(), read.body().contains("\"cnx\":{\"id\":\"" + source.getJsonObject("cnx").getString("id") + "\",\"type\":\"DELRmiFlowCnx\"}"));
        // The two connection ids must differ, so the second entry does not repeat the first flow.
        assertNotEquals(read.body(), from.get(0).getJsonObject("cnx").getString("id"), from.get(1).getJsonObject("cnx").getString("id"));
    }

    @Test
    public void eachInstanceToCreateKeepsItsOwnReferencedObject() throws Exception {
        // No request here: the JSON with two instances is parsed straight into
        // dsrscInstanceCreationPayload.
        dsrscInstanceCreationPayload payload = (dsrscInstanceCreationPayload) dsrscPayloadServices.JSONToPayload(
                "{\"instances\":[{\"referencedObject\":{\"identifier\":\"h59b-robot\"}},{\"referencedObject\":{\"identifier\":\"h59b-conveyor\"}}]}",
                dsrscInstanceCreationPayload.class);

        // Index 0 and index 1 must carry different identifiers, in request order.
        assertEquals("h59b-robot", payload.getInstanceArray().get(0).getReferencedObject().getIdentifier());
        assertEquals("h59b-conveyor", payload.getInstanceArray().get(1).getReferencedObject().getIdentifier());
    }

    @Test
    public void aFlowToAnObjectThatIsNotInTheStoreIsRefusedByTheCrudService() throws Exception {
        // Neither id exists in the store, so the create fails and the message gives the source id
        // after CREATE_FAILED;.
        HttpResponse<String> response = flow("{\"source\":\"h24e-no-such-resource\",\"target\":\"h24e-no-such-either\"}");

        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("CREATE_FAILED;h24e-no-such-resource", json(response).getString("message"));
    }

    @Test
    public void theFlowChecksItsBody() throws Exception {
        // An empty object is refused with HTTP 400 and its own text.
        HttpResponse<String> empty = flow("{}");
        assertEquals(empty.body(), 400, empty.statusCode());
        assertEquals("The request body is empty", json(empty).getString("message"));

        HttpResponse<String> noTarget = flow("{\"source\":\"h24b-resource\"}");
        // A source without a target answers HTTP 200 and carries status 400 inside the JSON,
        // unlike the empty body.
        assertEquals(noTarget.body(), 200, noTarget.statusCode());
        assertEquals(400, json(noTarget).getInt("status"));
        assertEquals("The link cannot be attached", json(noTarget).getString("message"));
    }
}
