/*
 * Tests the change request migration with the default mapping and with a custom mapping page.
 * Requests are built in chosen policies and states with change actions, orders or impact analyses
 * connected under them, migrated with Runner.migrate, and then their policy, state, title and
 * outgoing connections are checked. Only the impact analysis number generator is made before the
 * tests, since the migration is expected to make new analyses but no new requests. The custom page
 * is removed in finally so other tests run with the default mapping.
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
 * The migration of the change requests to the request-for-change policy: a request's change actions and change
 * orders are joined to it as its implementation, a change action without an impact analysis gets a new one under
 * the request, and the request and its analyses are moved to the mapped states; a cancelled request keeps its policy.
 */
public class UnifiedChangeCoChangeRequestMigrationTest {

    private static final Store STORE = Store.get();

    /**
     * Relationship names are looked up once from their symbolic names when the class loads.
     */
    private static final String CHANGE_ACTION = STORE.schemaName("relationship_ChangeAction");
    private static final String CHANGE_ORDER = STORE.schemaName("relationship_ChangeOrder");
    private static final String CHANGE_IMPLEMENTATION = STORE.schemaName("relationship_ChangeImplementation");
    private static final String CHANGE_ANALYSIS = STORE.schemaName("relationship_ChangeAnalysis");

    /** The policies' states are the schema data's (plm-schema.properties). */
    @BeforeClass
    public static void numberGenerators() {
        numberGenerator("type_ChangeAnalysis", "IA-");
    }

    /**
     * Returns early when a generator for the symbolic type exists, so it is made only once per
     * store; otherwise it makes the generator with prefix and retry settings and a number
     * generator starting at "000001", which gives names like "IA-" followed by six digits.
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

    /**
     * The policy is a parameter so that a request can be made under the Cancelled policy as well
     * as the Change Request one.
     */
    private static Store.Obj changeRequest(String policy, String state) {
        Store.Obj changeRequest = STORE.create("Change Request", "CRM-" + System.nanoTime(), "-", policy, "vplm", "designer");
        changeRequest.state = state;
        return changeRequest;
    }

    /**
     * Creates an object of the type, named by the type without spaces plus System.nanoTime(), with
     * the given owner, and connects it from the given object; that owner is what a new analysis is
     * later expected to take.
     */
    private static Store.Obj connected(Store.Obj from, String relationship, String type, String owner) {
        Store.Obj to = STORE.create(type, type.replace(" ", "") + "-" + System.nanoTime(), "-", type, "vplm", owner);
        STORE.connect(relationship, from.id, to.id);
        return to;
    }

    /**
     * Only connections leaving the object, so each check looks at what hangs off the request.
     */
    private static List<Store.Rel> from(Store.Obj obj, String relationship) {
        return STORE.rels(obj.id, relationship, true);
    }

    @Test
    public void aRequestIsJoinedToItsActionsAndOrdersAndGetsAnAnalysisOrKeepsItsCancelledPolicy() throws Exception {
        // An evaluated request with an action and an order, and a cancelled request with one
        // action.
        Store.Obj evaluated = changeRequest("Change Request", "Evaluate");
        Store.Obj changeAction = connected(evaluated, CHANGE_ACTION, "Change Action", "engineer");
        Store.Obj changeOrder = connected(evaluated, CHANGE_ORDER, "Change Order", "designer");
        Store.Obj cancelled = changeRequest("Cancelled", "Cancelled");
        Store.Obj cancelledAction = connected(cancelled, CHANGE_ACTION, "Change Action", "engineer");

        // At least 2, as both requests, the cancelled one too, are expected to be counted.
        assertTrue(Runner.migrate(UnifiedChangeCoChangeRequestMigration.class.getName()) >= 2);

        // Evaluate: the request moves to In Work of the request-for-change policy and is titled by its name
        assertEquals("Request For Change", evaluated.policy);
        assertEquals("In Work", evaluated.state);
        assertEquals(evaluated.name, evaluated.attributes.get("Title"));
        // its action and order hang off it as its implementation, no more through their old links
        assertEquals(0, from(evaluated, CHANGE_ACTION).size());
        assertEquals(0, from(evaluated, CHANGE_ORDER).size());
        List<Store.Rel> implementation = from(evaluated, CHANGE_IMPLEMENTATION);
        // Both joined objects are found with anyMatch, so their order in the list does not matter.
        assertEquals(2, implementation.size());
        assertTrue(implementation.stream().anyMatch(rel -> rel.to.equals(changeAction.id)));
        assertTrue(implementation.stream().anyMatch(rel -> rel.to.equals(changeOrder.id)));
        // the action had no impact analysis: a new one, owned as the action, in the analysis state of Evaluate
        List<Store.Rel> analyses = from(evaluated, CHANGE_ANALYSIS);
        // One analysis although two objects were joined: it is made for the change action, not for
        // the change order.
        assertEquals(1, analyses.size());
        Store.Obj analysis = STORE.object(analyses.get(0).to);
        assertEquals("Change Analysis", analysis.type);
        assertTrue(analysis.name, analysis.name.matches("IA-\\d{6}"));
        // The analysis is titled by its name, as the request is.
        assertEquals(analysis.name, analysis.attributes.get("Title"));
        assertEquals("Change Analysis", analysis.policy);
        assertEquals("In Work", analysis.state);
        assertEquals("engineer", analysis.owner);

        // Cancelled: the policy and state stay, the action is joined, no analysis is made for it
        assertEquals("Cancelled", cancelled.policy);
        assertEquals("Cancelled", cancelled.state);
        assertEquals(cancelled.name, cancelled.attributes.get("Title"));
        assertEquals(cancelledAction.id, from(cancelled, CHANGE_IMPLEMENTATION).get(0).to);
        assertEquals(0, from(cancelled, CHANGE_ACTION).size());
        // No analysis is made for the cancelled request's action.
        assertEquals(0, from(cancelled, CHANGE_ANALYSIS).size());
    }

    @Test
    public void anImpactAnalysisDirectlyUnderTheRequestBeforeAnyActionDoesNotStopItsMigration() throws Exception {
        Store.Obj changeRequest = changeRequest("Change Request", "Evaluate");
        // The impact analysis is connected before the action, so it is met under the request ahead
        // of the action.
        connected(changeRequest, STORE.schemaName("relationship_ImpactAnalysis"), "Impact Analysis", "designer");
        Store.Obj changeAction = connected(changeRequest, CHANGE_ACTION, "Change Action", "engineer");

        // The count is not checked here, only that the request is migrated and its action joined.
        Runner.migrate(UnifiedChangeCoChangeRequestMigration.class.getName());

        assertEquals("Request For Change", changeRequest.policy);
        assertEquals(changeAction.id, from(changeRequest, CHANGE_IMPLEMENTATION).get(0).to);
    }

    @Test
    public void aMappingThatLeavesAStateOfTheRequestPolicyUnmappedStopsTheMigrationBeforeAnyRequest() throws Exception {
        Store.Obj changeRequest = changeRequest("Change Request", "Create");
        // The mapping covers Create only, leaving the request policy's other states unmapped.
        STORE.setPage("CustomChangeRequestMigration", "{\"type\":\"Change Request\",\"policyMatch\":[{"
                + "\"originPolicy\":\"policy_ChangeRequest\",\"targetPolicy\":\"policy_RequestForChange\","
                + "\"IATargetPolicy\":\"policy_ChangeAnalysis\",\"stateMatch\":[{\"originState\":\"state_Create\","
                + "\"targetState\":\"state_Prepare\",\"IATargetState\":\"state_InWork\"}]}]}");
        try {
            Runner.migrate(UnifiedChangeCoChangeRequestMigration.class.getName());
            fail("the migration ran with a mapping that leaves Evaluate, In Review, In Process CO and Complete out");
        } catch (Exception e) {
            // The exact message is expected, not just any exception.
            assertEquals("Error, json defined is invalid", e.getMessage());
        } finally {
            STORE.removePage("CustomChangeRequestMigration");
        }
        // The request keeps its policy and state, so the mapping is rejected before any request
        // changes; it is then deleted so later runs do not meet it.
        assertEquals("Change Request", changeRequest.policy);
        assertEquals("Create", changeRequest.state);
        STORE.delete(changeRequest.id);
    }
}
