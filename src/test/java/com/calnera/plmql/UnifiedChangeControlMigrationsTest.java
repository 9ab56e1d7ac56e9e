/*
 * Tests the migrations that add the Change Control interface to objects or take it away. Objects
 * are made with the attribute each migration reads, change actions are built with their activities
 * and paths to the impacted objects, a migration runs through Runner.migrate, and the interfaces
 * and Change Id attribute are then checked on the same instances. The interface is registered once
 * before any test, and one test turns an expression on for its run and back off in finally.
 */
package com.calnera.plmql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import matrix.db.ComposeeParameters;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.Store;

import org.junit.BeforeClass;
import org.junit.Test;

import start.Runner;

/** The migrations that put the objects under change control (the Change Control interface) or take them out of it. */
public class UnifiedChangeControlMigrationsTest {

    private static final String CHANGE_CONTROL = "Change Control";

    private final Store store = Store.get();

    /**
     * Registers the interface once for the class so objects can carry it.
     */
    @BeforeClass
    public static void changeControlInterface() {
        Store.get().addInterface(CHANGE_CONTROL, "");
    }

    /**
     * Returns the count Runner.migrate reports, which two tests require to be at least 1.
     */
    private static long migrate(Class<?> migration) throws Exception {
        return Runner.migrate(migration.getName());
    }

    /**
     * Names the object by its type plus System.nanoTime(), with the type as its policy, and sets
     * the one attribute the migration under test reads.
     */
    private Store.Obj create(String type, String attribute, String value) {
        Store.Obj obj = store.create(type, type + "-" + System.nanoTime(), "", type, "vplm", "creator");
        obj.attributes.put(attribute, value);
        return obj;
    }

    @Test
    public void aChangeControlledPartThatNoChangeActionImpactsGetsTheInterface() throws Exception {
        // "True" and "False" here, while the reference tests use "TRUE" and "FALSE" on another
        // attribute.
        Store.Obj controlled = create("Part", "Change Controlled", "True");
        Store.Obj free = create("Part", "Change Controlled", "False");

        migrate(UnifiedChangeControlERMigration.class);

        assertTrue(controlled.interfaces.contains(CHANGE_CONTROL));
        assertFalse(free.interfaces.contains(CHANGE_CONTROL));
    }

    @Test
    public void anAuthorityControlledReferenceThatNoChangeActionImpactsGetsTheInterface() throws Exception {
        Store.Obj controlled = create("PLMReference", "PLMReference.V_AuthorityControl", "TRUE");
        Store.Obj free = create("PLMReference", "PLMReference.V_AuthorityControl", "FALSE");

        migrate(UnifiedChangeControlIRPCMigration.class);

        assertTrue(controlled.interfaces.contains(CHANGE_CONTROL));
        assertFalse(free.interfaces.contains(CHANGE_CONTROL));
    }

    /** The change actions are read with their proposed activities that change a status (a connection's "match" clause). */
    @Test
    public void aReferenceGetsTheInterfaceBesideAChangeActionThatProposesAStatusChange() throws Exception {
        // The change action is made from symbolic type and policy names, unlike the plain "Change
        // Action" used in other tests.
        Store.Obj changeAction = store.create(store.schemaName("type_ChangeAction"), "CA-" + System.nanoTime(), "-",
                store.schemaName("policy_ChangeAction"), "vplm", "creator");
        Store.Obj proposedChange = create(store.schemaName("type_ProposedActivity"), "Proposed Operation", "");
        Store.Obj activity = create(store.schemaName("type_ProposedActivity"), "Proposed Operation", "ChangeStatus bo0");
        // Two levels under the change action: a proposed change with no operation, and below it an
        // activity whose operation is a status change.
        store.connect("Proposed Activities", changeAction.id, proposedChange.id);
        store.connect("Proposed Activities", proposedChange.id, activity.id);
        // The reference is on no path of the change action, yet it is expected to get the
        // interface.
        Store.Obj controlled = create("PLMReference", "PLMReference.V_AuthorityControl", "TRUE");

        migrate(UnifiedChangeControlIRPCMigration.class);

        assertTrue(controlled.interfaces.contains(CHANGE_CONTROL));
    }

    @Test
    public void whereTheExpressionEnablesItAReferenceNoChangeActionImpactsLeavesChangeControl() throws Exception {
        Store.Obj controlled = create("PLMReference", "PLMReference.V_AuthorityControl", "TRUE");
        // Both references start with the interface; only one is in a state that keeps it.
        controlled.interfaces.add(CHANGE_CONTROL);
        Store.Obj frozen = store.create("VPMReference", "R-" + System.nanoTime(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        frozen.state = "FROZEN"; // the frozen state of its policy (state_UnderEvaluation) keeps change control
        frozen.attributes.put("PLMReference.V_AuthorityControl", "TRUE");
        frozen.interfaces.add(CHANGE_CONTROL);
        // The run is made with this expression set to "true"; the finally block sets it back to
        // "false" even if the run throws, so other tests run with it off.
        store.setExpression("Enable_Update_CC_Migration_Issue", "true");
        try {
            migrate(UnifiedChangeControlIRPCIssueMigration.class);
        } finally {
            store.setExpression("Enable_Update_CC_Migration_Issue", "false");
        }

        // The unfrozen reference loses the interface and its authority control turns FALSE, while
        // the frozen one keeps both.
        assertFalse(controlled.interfaces.contains(CHANGE_CONTROL));
        assertEquals("FALSE", controlled.attributes.get("PLMReference.V_AuthorityControl"));
        assertTrue(frozen.interfaces.contains(CHANGE_CONTROL));
        assertEquals("TRUE", frozen.attributes.get("PLMReference.V_AuthorityControl"));
    }

    @Test
    public void aChangeControlledPartThatAnOpenChangeActionImpactsTakesItAsChangeId() throws Exception {
        // An open change action with one realized activity under it; the path to the part is added
        // by the shared helper.
        Store.Obj changeAction = openChangeAction();
        Store.Obj realized = store.create("Realized Activity", "RA-" + System.nanoTime(), "-", "Realized Activity", "vplm", "creator");
        store.connect("Realized Activities", changeAction.id, realized.id);

        // The realized activity's Where path is the one that names the impacted part.
        assertAChangeControlledPartOnThePathTakesItsId(changeAction, realized, "Realized Activity.Where");
    }

    @Test
    public void aChangeControlledPartThatAnOpenChangeActionProposesToChangeTakesItAsChangeId() throws Exception {
        Store.Obj changeAction = openChangeAction();
        Store.Obj proposedChange = create(store.schemaName("type_ProposedActivity"), "Proposed Operation", "");
        // The activity proposes a status change and sits two levels under the change action.
        Store.Obj activity = create(store.schemaName("type_ProposedActivity"), "Proposed Operation", "ChangeStatus Release");
        store.connect("Proposed Activities", changeAction.id, proposedChange.id);
        store.connect("Proposed Activities", proposedChange.id, activity.id);

        // Here the part is on the activity's What path.
        assertAChangeControlledPartOnThePathTakesItsId(changeAction, activity, "Proposed Activity.What");
    }

    /** A change-controlled part on the activity's path of the type, migrated, is change controlled by the change action. */
    private void assertAChangeControlledPartOnThePathTakesItsId(Store.Obj changeAction, Store.Obj activity, String pathType) throws Exception {
        Store.Obj impacted = create("Part", "Change Controlled", "True");
        // One path element whose fourth argument is the part's physical id, the value that leads
        // from the path to the part.
        store.addPath(activity.id, pathType, new Path.Element[] {new Path.Element(0, 1, "Part", impacted.physicalId, "", "", "", false)});

        migrate(UnifiedChangeControlERMigration.class);

        assertTrue(impacted.interfaces.contains(CHANGE_CONTROL));
        // The Change Id holds the change action's physical id, not its object id.
        assertEquals(changeAction.physicalId, impacted.attributes.get("Change Id"));
    }

    /** A change action In Work. */
    private Store.Obj openChangeAction() {
        Store.Obj changeAction = store.create("Change Action", "CA-" + System.nanoTime(), "-", "Change Action", "vplm", "creator");
        // In Work is the state these tests treat as open.
        changeAction.state = "In Work";
        return changeAction;
    }

    /** A realized activity made under a new change action, as the change code composes it. */
    private String realizedActivity() throws Exception {
        Store.Obj changeAction = store.create("Change Action", "CA-" + System.nanoTime(), "", "Change Action", "vplm", "creator");
        Context context = new Context("", "creator", "creator");
        // Composed under a new change action with the Realized Activities relationship; the
        // context is shut down after the id is read.
        String realized = ComposeeParameters.getParams().setType(store.schemaName("type_RealizedActivity"))
                .setName("RA-" + System.nanoTime()).setRevision("-").setPolicy("Realized Activity").setRelType("Realized Activities")
                .setComposerId(changeAction.id).create(context).getObjectId();
        context.shutdown();
        return realized;
    }

    @Test
    public void aRealizedActivityWithoutAnAfterPathLeavesItsChangeActionsConnectionsAlone() throws Exception {
        String realized = realizedActivity();
        // The one Realized Activities connection arriving at the activity, the one from its change
        // action.
        Store.Rel realizedActivities = store.rels(realized, "Realized Activities", false).get(0);

        // At least one object is expected to be counted by the run.
        assertTrue(migrate(UnifiedChangeControl23xFD01Migration.class) >= 1);

        assertFalse(realizedActivities.interfaces.contains(CHANGE_CONTROL));
        assertFalse(realizedActivities.attributes.containsKey("Change Id"));
    }

    /**
     * The after connection of a realized activity is read from its after path; it takes change control only under a
     * configured where object, and no reference type is configurable here, so it is left alone.
     */
    @Test
    public void theAfterConnectionOfARealizedActivityIsLeftAloneUnderAWhereThatIsNotConfigured() throws Exception {
        String realized = realizedActivity();
        Store.Obj where = create("PLMReference", "PLMReference.V_AuthorityControl", "TRUE");
        Store.Rel after = store.connect("VPMInstance", where.id, create("PLMReference", "PLMReference.V_AuthorityControl", "TRUE").id);
        // Path types are built from the activity's actual type so they match whatever the symbolic
        // name resolves to.
        String type = store.object(realized).type;
        store.addPath(realized, type + ".Where", new Path.Element[] {new Path.Element(0, 1, where.type, where.physicalId, "", "", "", false)});
        // The After path names the connection by its physical id rather than an object.
        store.addPath(realized, type + ".After", new Path.Element[] {new Path.Element(0, 2, after.type, after.physicalId, "", "", "", false)});

        assertTrue(migrate(UnifiedChangeControl23xFD01Migration.class) >= 1);

        assertFalse(after.interfaces.contains(CHANGE_CONTROL));
        assertFalse(after.attributes.containsKey("Change Id"));
    }

    /**
     * Under a configured where (a configurable reference with the configured reference interface), the after connection
     * of a realized activity that adds it takes change control with its change action as change id, and keeps its
     * modified date.
     */
    @Test
    public void theAfterConnectionOfARealizedActivityUnderAConfiguredWhereTakesItsChangeAction() throws Exception {
        Store.Obj changeAction = openChangeAction();
        // The activity records an Add operation and a Pending status, the case expected to put the
        // added connection under change control.
        Store.Obj realized = create("Realized Activity", "OperationSummary", "Add");
        realized.attributes.put("RealizedActivityStatus", "Pending");
        // The composer is set by hand since this activity is made with create, not composed.
        realized.composer = changeAction.id; // a realized activity is composed under its change action
        store.connect("Realized Activities", changeAction.id, realized.id);
        Store.Obj where = store.create("VPMReference", "R-" + System.nanoTime(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        where.interfaces.add("ConfiguredReference");
        Store.Rel after = store.connect("VPMInstance", where.id,
                store.create("VPMReference", "R-" + System.nanoTime(), "A", "VPLM_SMB_Definition", "vplm", "creator").id);
        // Drops the milliseconds and moves the date an hour back, e.g. 1_700_000_123_456 ms
        // becomes 1_700_000_123_000 and then 1_699_996_523_000, so a date rewritten during the run
        // would differ from the one saved below.
        after.modified = new java.util.Date(after.modified.getTime() / 1000 * 1000 - 3_600_000);
        java.util.Date modified = after.modified;
        store.addPath(realized.id, "Realized Activity.Where", new Path.Element[] {new Path.Element(0, 1, where.type, where.physicalId, "", "", "", false)});
        store.addPath(realized.id, "Realized Activity.After", new Path.Element[] {new Path.Element(0, 2, after.type, after.physicalId, "", "", "", false)});

        migrate(UnifiedChangeControl23xFD01Migration.class);

        assertTrue(after.interfaces.contains(CHANGE_CONTROL));
        assertEquals(changeAction.physicalId, after.attributes.get("Change Id"));
        // The connection's modified date is expected unchanged after it gains the interface and
        // the Change Id.
        assertEquals(modified, after.modified);
    }
}
