/*
 * Sets up change objects directly in the Store, then posts JSON bodies as creator to the
 * ECMProcessStepsService entries. Each entry returns the proposed or realized items of a change
 * order or a change action. The answer wraps its list as a JSON string under data, so the tests
 * match escaped text.
 */
package com.lanvebex.enovia.ecmprocesssteps.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The change process steps service at /resources/ecmProcessSteps: the proposed and realized items of a change
 * action, or of the change actions of a change order, each listed item with its version status (from the
 * platform's document program: its revision, and who locked it).
 */
public class ECMProcessStepsServiceTest {

    private static final String SERVICE = "/resources/ecmProcessSteps/ECMProcessStepsService/";

    /**
     * A random UUID in each name keeps the objects of separate tests and runs from clashing, and
     * every object gets revision -.
     */
    private static Store.Obj create(String type, String policy) {
        return Store.get().create(type, "h181-" + UUID.randomUUID(), "-", policy, "eService Production", "creator");
    }

    private static HttpResponse<String> post(String method, String body) throws Exception {
        return TestServer.asCreator("POST", SERVICE + method, body);
    }

    @Test
    public void theProposedItemsOfAChangeOrderComeFromItsChangeActions() throws Exception {
        Store.Obj changeOrder = create("ChangeOrder", "FasttrackChange");
        Store.Obj changeAction = create("Change Action", "Change Action");
        // The service follows this change order to change action link when it is asked about a
        // change order.
        Store.get().connect("Change Action", changeOrder.id, changeAction.id);

        HttpResponse<String> response = post("getProposedChangesData", "{\"objectId\":\"" + changeOrder.id + "\"}");

        assertEquals(200, response.statusCode());
        // The change action has no affected items, so its single entry has an empty selection and
        // an empty ProposedItems list.
        assertEquals("{\"data\":\"[{\\\"selectedproposeditems\\\":\\\"\\\",\\\"ProposedItems\\\":[]}]\"}", response.body());
    }

    @Test
    public void theProposedItemsOfAChangeActionComeWithTheirVersionStatus() throws Exception {
        Store.Obj changeAction = create("Change Action", "Change Action");
        Store.Obj part = Store.get().create("Part", "h181-part-" + UUID.randomUUID(), "B", "", "eService Production", "creator");
        part.locker = "creator";
        // The link type comes from the symbolic name relationship_ChangeAffectedItem, which makes
        // the part a proposed item.
        Store.get().connect(Store.get().schemaName("relationship_ChangeAffectedItem"), changeAction.id, part.id);

        HttpResponse<String> response = post("getProposedChangesData", "{\"objectId\":\"" + changeAction.id + "\"}");

        assertEquals(200, response.statusCode());
        // The version status joins the part's revision B with its locker, giving B (locked by
        // creator).
        assertTrue(response.body(), response.body().contains("\\\"version\\\":\\\"B (locked by creator)\\\""));
    }

    @Test
    public void theRealizedItemsOfAChangeActionAnswerUnderRealizedItems() throws Exception {
        Store.Obj changeAction = create("Change Action", "Change Action");

        HttpResponse<String> response = post("getRealizedChangesData", "{\"objectId\":\"" + changeAction.id + "\"}");

        assertEquals(200, response.statusCode());
        assertEquals("{\"data\":\"[{\\\"selectedproposeditems\\\":\\\"\\\",\\\"RealizedItems\\\":[]}]\"}", response.body());
    }

    @Test
    public void aRequestWithoutObjectIdFails() throws Exception {
        // A body with no objectId member is answered with a server error, 500.
        assertEquals(500, post("getProposedChangesData", "{\"object\":\"x\"}").statusCode());
    }
}
