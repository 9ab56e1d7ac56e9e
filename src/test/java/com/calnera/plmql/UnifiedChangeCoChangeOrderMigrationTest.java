/*
 * Tests the change order migration against the default mapping and against a custom mapping page.
 * Before any test, number generators for change requests and impact analyses are made if missing,
 * so new objects get names made of a prefix plus six digits. Orders are built in chosen states,
 * migrated with Runner.migrate, and then their policy, state and connections are checked, with
 * onlyFrom asserting that exactly one connection of a kind exists. The custom-page test stores its
 * page, runs, and removes the page in finally so later tests run with the default mapping.
 */
package com.calnera.plmql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import matrix.db.Store;

import org.junit.BeforeClass;
import org.junit.Test;

import start.Runner;

/**
 * The migration of the formal change orders to the fast-track policy: a change order without a change request gets
 * a new change request (and an impact analysis for each change action) in the mapped states; one that implements a
 * change request keeps it and is only moved.
 */
public class UnifiedChangeCoChangeOrderMigrationTest {

    private static final Store STORE = Store.get();

    /**
     * Relationship names are looked up from their symbolic names once, when the class loads.
     */
    private static final String CHANGE_IMPLEMENTATION = STORE.schemaName("relationship_ChangeImplementation");
    private static final String CHANGE_ANALYSIS = STORE.schemaName("relationship_ChangeAnalysis");

    /** The policies' states are the schema data's (plm-schema.properties). */
    @BeforeClass
    public static void numberGenerators() {
        numberGenerator("type_ChangeRequest", "CR-");
        numberGenerator("type_ChangeAnalysis", "IA-");
    }

    /**
     * Returns at once if an object generator for the symbolic type already exists, so repeated
     * classes or runs do not make a second one. Otherwise it makes the generator holding the name
     * prefix and retry settings, and a number generator starting at "000001" connected to it;
     * names such as "CR-" followed by six digits, checked later, come from this pair.
     */
    private static void numberGenerator(String symbolicType, String prefix) {
        if (!STORE.find("eService Object Generator", symbolicType, null, null, null).isEmpty()) {
            return;
        }
        Store.Obj names = STORE.create("eService Object Generator", symbolicType, "", "eService Object Generator",
                "eService Administration", "creator");
        names.attributes.put("eService Retry Count", "5");
        names.attributes.put("eService Retry Delay", "1");
        names.attributes.put("eService Name Prefix", prefix);
        Store.Obj numbers = STORE.create("eService Number Generator", symbolicType, "", "eService Object Generator",
                "eService Administration", "creator");
        numbers.attributes.put("eService Next Number", "000001");
        STORE.connect("eService Number Generator", names.id, numbers.id);
    }

    private static Store.Obj changeOrder(String state) {
        // The owner "designer" is the value later expected as the new request's owner and
        // originator.
        Store.Obj changeOrder = STORE.create("Change Order", "CO-" + System.nanoTime(), "-", "Formal Change", "vplm", "designer");
        changeOrder.state = state;
        return changeOrder;
    }

    /**
     * With from true it returns the object the single connection leads to, with from false the
     * object it comes from; the relationship name is the failure message when the count is not
     * exactly one.
     */
    private static Store.Obj onlyFrom(Store.Obj obj, String relationship, boolean from) {
        List<Store.Rel> rels = STORE.rels(obj.id, relationship, from);
        assertEquals(relationship, 1, rels.size());
        return STORE.object(from ? rels.get(0).to : rels.get(0).from);
    }

    @Test
    public void aChangeOrderGetsANewChangeRequestAndImpactAnalysisOrKeepsItsChangeRequest() throws Exception {
        // Three orders: one in Prepare with a change action but no request, one In Work
        // implementing an existing request in Prepare, and one Complete.
        Store.Obj alone = changeOrder("Prepare");
        Store.Obj changeAction = STORE.create("Change Action", "CA-" + System.nanoTime(), "-", "Change Action", "vplm", "engineer");
        STORE.connect(STORE.schemaName("relationship_ChangeAction"), alone.id, changeAction.id);
        Store.Obj implementing = changeOrder("In Work");
        Store.Obj request = STORE.create("Change Request", "CR-" + System.nanoTime(), "-", "Request For Change", "vplm", "designer");
        STORE.connect(CHANGE_IMPLEMENTATION, request.id, implementing.id);
        Store.Obj complete = changeOrder("Complete");

        // The count must be at least 2, for the two orders that are migrated.
        assertTrue(Runner.migrate(UnifiedChangeCoChangeOrderMigration.class.getName()) >= 2);

        // Prepare: the order stays in Prepare of the fast-track policy, a new request in In Work implements it
        assertEquals("FasttrackChange", alone.policy);
        assertEquals("Prepare", alone.state);
        // The new request is the from end of the single change implementation arriving at the
        // order.
        Store.Obj newRequest = onlyFrom(alone, CHANGE_IMPLEMENTATION, false);
        assertEquals("Change Request", newRequest.type);
        assertTrue(newRequest.name, newRequest.name.matches("CR-\\d{6}"));
        assertEquals("Request For Change", newRequest.policy);
        assertEquals("In Work", newRequest.state);
        assertEquals("designer", newRequest.owner);
        assertEquals(newRequest.name, newRequest.attributes.get("Title"));
        assertEquals("designer", newRequest.attributes.get("Originator"));
        // the change action without an impact analysis gets one, under the new request, owned as the action
        Store.Obj analysis = onlyFrom(newRequest, CHANGE_ANALYSIS, true);
        assertEquals("Change Analysis", analysis.type);
        assertTrue(analysis.name, analysis.name.matches("IA-\\d{6}"));
        assertEquals("Change Analysis", analysis.policy);
        assertEquals("In Work", analysis.state);
        assertEquals("engineer", analysis.owner);

        // In Work with a request: the order is moved, its request is neither replaced nor moved
        assertEquals("FasttrackChange", implementing.policy);
        assertEquals("In Work", implementing.state);
        // The same request object, so it was not replaced.
        assertEquals(request, onlyFrom(implementing, CHANGE_IMPLEMENTATION, false));
        assertEquals("Request For Change", request.policy);
        // The request stays in Prepare, its state before the run.
        assertEquals("Prepare", request.state);

        // a complete order is not migrated
        assertEquals("Formal Change", complete.policy);
        assertEquals("Complete", complete.state);
    }

    @Test
    public void aMappingThatNamesAStateTheTargetPolicyLacksStopsTheMigrationBeforeAnyOrder() throws Exception {
        Store.Obj changeOrder = changeOrder("Propose");
        // The mapping sends Propose to a Propose state of the fast-track policy, which the test
        // expects that policy lacks.
        STORE.setPage("CustomChangeOrderMigration", "{\"type\":\"Change Order\",\"policyMatch\":[{"
                + "\"originPolicy\":\"policy_FormalChange\",\"targetPolicy\":\"policy_FasttrackChange\","
                + "\"CRTargetPolicy\":\"policy_RequestForChange\",\"IATargetPolicy\":\"policy_ChangeAnalysis\","
                + "\"stateMatch\":[{\"originState\":\"state_Propose\",\"targetState\":\"state_Propose\","
                + "\"CRTargetState\":\"state_Prepare\",\"IATargetState\":\"state_InWork\",\"objectRouteUnderNewCR\":true}],"
                + "\"stateAvoid\":[\"Prepare\",\"In Review\",\"In Work\",\"In Approval\",\"Approved\",\"Complete\",\"Implemented\"]}]}");
        try {
            Runner.migrate(UnifiedChangeCoChangeOrderMigration.class.getName());
            fail("the migration ran with a mapping to a state that Fasttrack Change does not have");
        } catch (Exception e) {
            // The exact message is expected, not just any exception.
            assertEquals("Error, json defined is invalid", e.getMessage());
        } finally {
            STORE.removePage("CustomChangeOrderMigration");
        }
        // The order keeps its policy and state, so the mapping is rejected before any order
        // changes; it is then deleted to keep it out of later runs.
        assertEquals("Formal Change", changeOrder.policy);
        assertEquals("Propose", changeOrder.state);
        STORE.delete(changeOrder.id);
    }
}
