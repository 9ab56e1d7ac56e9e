/*
 * Checks the migration that copies the legacy date attributes of change objects into five unified
 * Change.* attributes. A class-level setup registers Change and its subtypes once. Each test then
 * creates objects with legacy dates, runs the migration through Runner.main with the --migration
 * option, and reads the results back from the same Store.Obj instances, so the migration is
 * expected to update those objects in place. Which legacy attribute feeds which unified one
 * depends on the exact subtype, and Change Template is a subtype that must be left out.
 */
package com.calnera.plmql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Map;

import matrix.db.Store;

import org.junit.BeforeClass;
import org.junit.Test;

import start.Runner;

public class UnifiedChangeDatesMigrationTest {

    /**
     * Keys of the unified attributes the migration writes; the tests read their expected values
     * under these names.
     */
    private static final String START_ACTUAL = "Change.Start Date Actual";
    private static final String START_ESTIMATED = "Change.Start Date Estimated";
    private static final String COMPLETION_ACTUAL = "Change.Completion Date Actual";
    private static final String COMPLETION_ESTIMATED = "Change.Completion Date Estimated";
    private static final String COMPLETION_DUE = "Change.Completion Date Due";

    private final Store store = Store.get();

    @BeforeClass
    public static void changeTypes() {
        Store store = Store.get();
        store.addType("Change", "");
        // Each kind is registered with Change as its parent, Change Template included, so the last
        // test shows that not every subtype of Change is migrated.
        for (String kind : new String[] {"Issue", "Change Action", "Change Order", "Change Request", "Change Template"}) {
            store.addType(kind, "Change");
        }
    }

    private Store.Obj change(String type, Map<String, String> dates) {
        // The nanoTime suffix keeps names distinct when one type is created several times in a
        // run.
        Store.Obj obj = store.create(type, type + "-" + System.nanoTime(), "", type, "vplm", "creator");
        obj.attributes.putAll(dates);
        return obj;
    }

    /**
     * Runs the whole migration over the store, so objects left by earlier tests are processed
     * again; each test asserts only on its own objects.
     */
    private static void migrate() throws Exception {
        Runner.main(new String[] {"--migration", UnifiedChangeDatesMigration.class.getName()});
    }

    @Test
    public void anIssueTakesItsEndAndResolutionDates() throws Exception {
        // The Actual Completion Date given here is a decoy for an issue: its completion actual
        // must come from Actual End Date instead, 03/04 and not 09/09.
        Store.Obj issue = change("Issue", Map.of("Actual Start Date", "01/02/2024 10:00:00 AM",
                "Estimated Start Date", "01/01/2024 10:00:00 AM", "Actual End Date", "03/04/2024 10:00:00 AM",
                "Estimated End Date", "03/01/2024 10:00:00 AM", "Resolution Date", "03/15/2024 10:00:00 AM",
                "Actual Completion Date", "09/09/2024 10:00:00 AM"));

        migrate();

        assertEquals("01/02/2024 10:00:00 AM", issue.attributes.get(START_ACTUAL));
        assertEquals("01/01/2024 10:00:00 AM", issue.attributes.get(START_ESTIMATED));
        assertEquals("03/04/2024 10:00:00 AM", issue.attributes.get(COMPLETION_ACTUAL));
        assertEquals("03/01/2024 10:00:00 AM", issue.attributes.get(COMPLETION_ESTIMATED));
        // The due date of an issue is its Resolution Date.
        assertEquals("03/15/2024 10:00:00 AM", issue.attributes.get(COMPLETION_DUE));
    }

    @Test
    public void changeActionsOrdersAndRequestsTakeTheirCompletionDatesAndTheEstimateIsAlsoTheDueDate() throws Exception {
        // Actual End Date and Resolution Date are included to show that these three types ignore
        // them.
        Map<String, String> dates = Map.of("Actual Start Date", "05/02/2024 09:00:00 AM",
                "Actual Completion Date", "06/20/2024 05:00:00 PM", "Estimated Completion Date", "06/30/2024 05:00:00 PM",
                "Actual End Date", "12/12/2024 10:00:00 AM", "Resolution Date", "12/13/2024 10:00:00 AM");
        for (String type : new String[] {"Change Action", "Change Order", "Change Request"}) {
            Store.Obj change = change(type, dates);

            migrate();

            assertEquals(type, "05/02/2024 09:00:00 AM", change.attributes.get(START_ACTUAL));
            assertEquals(type, "06/20/2024 05:00:00 PM", change.attributes.get(COMPLETION_ACTUAL));
            assertEquals(type, "06/30/2024 05:00:00 PM", change.attributes.get(COMPLETION_ESTIMATED));
            // The due date repeats the estimated completion, 06/30 in both.
            assertEquals(type, "06/30/2024 05:00:00 PM", change.attributes.get(COMPLETION_DUE));
            assertNull(type, change.attributes.get(START_ESTIMATED));
        }
    }

    @Test
    public void emptyDatesAreNotWrittenAndOtherKindsOfChangeAreLeftAlone() throws Exception {
        // An empty string counts as no value, so nothing may be written for it.
        Store.Obj undated = change("Change Action", Map.of("Actual Start Date", ""));
        Store.Obj template = change("Change Template", Map.of("Actual Start Date", "01/02/2024 10:00:00 AM"));
        // The history size is captured so the test can prove no change at all was recorded on the
        // object.
        int undatedHistory = undated.history.size();

        migrate();

        assertFalse(undated.attributes.containsKey(START_ACTUAL));
        assertEquals(undatedHistory, undated.history.size());
        assertFalse(template.attributes.containsKey(START_ACTUAL));
    }
}
