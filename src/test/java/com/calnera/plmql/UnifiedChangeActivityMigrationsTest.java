/*
 * Tests the migrations of the proposed and realized activities of change actions by building
 * activities, mostly through ComposeeParameters under a change action, running each migration
 * through Runner.main and comparing the activities' automation attribute or grants afterwards.
 * Grants are flattened to "composer|key|access" strings so whole lists can be compared, and
 * running a migration twice shows whether a grant is added twice.
 */
package com.calnera.plmql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.ComposeeParameters;
import matrix.db.Context;
import matrix.db.Store;

import org.junit.Test;

import start.Runner;

/** The migrations of the proposed and realized activities of change actions: their automation flag and their access. */
public class UnifiedChangeActivityMigrationsTest {

    private final Store store = Store.get();

    /**
     * Passes the class name as the --migration argument to the runner's main method; no count
     * comes back, unlike Runner.migrate.
     */
    private static void migrate(Class<?> migration) throws Exception {
        Runner.main(new String[] {"--migration", migration.getName()});
    }

    private Store.Obj create(String type) {
        return store.create(type, type + "-" + System.nanoTime(), "", type, "vplm", "creator");
    }

    /** An activity created under the change action, as the change action's services create them. */
    private Store.Obj composee(Store.Obj changeAction, String type, String relationship) throws Exception {
        // The context is opened only for the creation and shut down in the finally block even when
        // creation throws.
        Context context = new Context("", "creator", "creator");
        try {
            // The policy is given the same value as the type; the new object's id is then looked
            // up in the store to get its Store.Obj.
            String id = ComposeeParameters.getParams().setType(type).setName(type + "-" + System.nanoTime()).setRevision("-")
                    .setPolicy(type).setRelType(relationship).setComposerId(changeAction.id).create(context).getObjectId();
            return store.object(id);
        } finally {
            context.shutdown();
        }
    }

    /**
     * Each grant array is joined with "|", e.g. {id, "Older", "all"} gives id + "|Older|all".
     */
    private static List<String> grants(Store.Obj obj) {
        return obj.grants.stream().map(grant -> String.join("|", grant)).collect(Collectors.toList());
    }

    @Test
    public void completedActivitiesThatChangeAVersionOrAStatusBecomeAutomatedAndOthersStayManual() throws Exception {
        Store.Obj changeAction = create("Change Action");
        // Two completed activities that differ only in their operation: the NewVersion one is
        // expected to turn TRUE and the Modify one to stay FALSE.
        Store.Obj newVersion = composee(changeAction, "Proposed Activity", "Proposed Activities");
        newVersion.attributes.put("Proposed Activity Status", "Complete");
        newVersion.attributes.put("Proposed Activity Automation", "FALSE");
        newVersion.attributes.put("Proposed Operation", "NewVersion bo0");
        Store.Obj modify = composee(changeAction, "Proposed Activity", "Proposed Activities");
        modify.attributes.put("Proposed Activity Status", "Complete");
        modify.attributes.put("Proposed Activity Automation", "FALSE");
        modify.attributes.put("Proposed Operation", "Modify bo0");

        migrate(UnifiedChangeProposedStatusMigration.class);

        assertEquals("TRUE", newVersion.attributes.get("Proposed Activity Automation"));
        assertEquals("FALSE", modify.attributes.get("Proposed Activity Automation"));
    }

    @Test
    public void aProposedActivityInheritsReadAndShowFromItsChangeActionOnce() throws Exception {
        Store.Obj changeAction = create("Change Action");
        Store.Obj activity = composee(changeAction, store.schemaName("type_ProposedActivity"), "Proposed Activities");

        // Running twice and still expecting a single grant shows that the second run adds no
        // duplicate.
        migrate(UnifiedChangeProposedActivityAccessMigration.class);
        migrate(UnifiedChangeProposedActivityAccessMigration.class);

        assertEquals(Arrays.asList(changeAction.id + "|FromRelationshipKernel|read,show"), grants(activity));
    }

    /** Activities made directly have no change action above them: the others are migrated first, theirs have no composer to grant from. */
    @Test
    public void proposedActivitiesMadeDirectlyComeAfterTheChangeActionsOnes() throws Exception {
        Store.Obj changeAction = create("Change Action");
        Store.Obj activity = composee(changeAction, store.schemaName("type_ProposedActivity"), "Proposed Activities");
        // Two activities with no change action above them, made with create rather than composed.
        Store.Obj[] direct = {create("Proposed Activity"), create("Proposed Activity")};
        try {
            // The run is expected to throw FrameworkException; reaching fail means it did not.
            migrate(UnifiedChangeProposedActivityAccessMigration.class);
            fail("granted from no composer");
        } catch (FrameworkException e) {
            // no NullPointerException in the processor's sort: its grant from no composer is refused
        } finally {
            // Deleting the two direct activities even when the run fails keeps them out of later
            // migrations over the same store.
            store.delete(direct[0].id);
            store.delete(direct[1].id);
        }
        // The composed activity's grant is in place despite the failed run.
        assertEquals(Arrays.asList(changeAction.id + "|FromRelationshipKernel|read,show"), grants(activity));
    }

    @Test
    public void aRealizedActivityLosesAnOlderGrantOfItsChangeActionForTheInheritedOne() throws Exception {
        Store.Obj changeAction = create("Change Action");
        Store.Obj activity = composee(changeAction, store.schemaName("type_RealizedActivity"), "Realized Activities");
        // A grant from the same change action under another key and with all access, expected to
        // be replaced rather than kept beside the new one.
        activity.grants.add(new String[] {changeAction.id, "Older", "all"});

        migrate(UnifiedChangeRealizedActivityAccessMigration.class);

        assertEquals(Arrays.asList(changeAction.id + "|FromRelationshipKernel|read,show"), grants(activity));
    }

    @Test
    public void theActivitiesOfAChangeActionTradeTheirGrantsForTheProposedChangeInheritance() throws Exception {
        Store.Obj changeAction = create(store.schemaName("type_ChangeAction"));
        Store.Obj proposedChange = composee(changeAction, "Proposed Activity", "Proposed Activities");
        // Three levels: the change action composes the proposed change, which composes the
        // activity.
        Store.Obj activity = composee(proposedChange, "Proposed Activity", "Proposed Activities");
        Store.Obj other = create("Change Action");
        // An unrelated grant from another change action, expected to be removed.
        activity.grants.add(new String[] {other.id, "SomeOldKey", "read"});

        migrate(UnifiedChangeProposedActivityACLIssueMigration.class);

        // Both levels expect the grant from the top change action, so the activity's grant skips
        // its direct composer.
        String inherited = changeAction.id + "|ProposedChangeAccessInheritance|read,show";
        assertEquals(Arrays.asList(inherited), grants(proposedChange));
        assertEquals(Arrays.asList(inherited), grants(activity));
        // Nothing is granted on the other change action.
        assertTrue(grants(other).isEmpty());
    }
}
