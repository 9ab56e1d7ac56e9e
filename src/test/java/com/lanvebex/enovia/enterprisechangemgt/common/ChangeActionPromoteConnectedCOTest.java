package com.lanvebex.enovia.enterprisechangemgt.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.Runner;

/**
 * The change action's program that moves its change order on (promoteConnectedCO), run through the program runner:
 * a fast-track change order in Prepare, the first state of its policy in the schema data, moves to In Work, the next
 * one, which its history shows (modifyState); an order of another policy stays where it is.
 */
public class ChangeActionPromoteConnectedCOTest {

    private final Store store = Store.get();

    private Store.Obj orderOf(String policy) throws Exception {
        // A random suffix keeps every order and action distinct in the shared store across runs.
        Store.Obj order = store.create(ChangeConstants.TYPE_CHANGE_ORDER, "h25b-CO-" + UUID.randomUUID(), "-", policy, "", "creator");
        Store.Obj action = store.create(ChangeConstants.TYPE_CHANGE_ACTION, "h25b-CA-" + UUID.randomUUID(), "-",
                ChangeConstants.POLICY_CHANGE_ACTION, "", "creator");
        // The order is on the from side of the Change Action relationship. The program reaches it
        // from the action.
        store.connect(ChangeConstants.RELATIONSHIP_CHANGE_ACTION, order.id, action.id);
        Runner.run(ChangeAction.class.getName(), "promoteConnectedCO", action.id);
        return order;
    }

    @Test
    public void aFastTrackOrderInPrepareMovesToInWorkAndAFormalOneStays() throws Exception {
        Store.Obj fastTrack = orderOf("FasttrackChange");
        assertEquals("In Work", fastTrack.state);
        // The last history entry is the state change, made as the user the program ran as.
        assertTrue(store.selectAll(fastTrack, "history").get(fastTrack.history.size() - 1).startsWith("modifyState - user: creator"));
        assertEquals("In Work", fastTrack.history.get(fastTrack.history.size() - 1).state);
        // A Formal Change order is not moved and stays in Propose.
        assertEquals("Propose", orderOf("Formal Change").state);
    }
}
