/*
 * Checks that the name-to-title migration, run through Runner.main, copies each change order's
 * name into its Title and leaves other types alone.
 */
package com.calnera.plmql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import matrix.db.Store;

import org.junit.Test;

import start.Runner;

public class UnifiedChangeCoNameToTitleMigrationTest {

    private final Store store = Store.get();

    @Test
    public void eachChangeOrderTakesItsNameAsTitleAndNothingElseIsTouched() throws Exception {
        String run = "co" + System.nanoTime();
        // The type and its Title attribute are registered before the orders are made.
        store.addType("Change Order", "Change");
        store.addAttribute("Change Order.Title", "String");
        Store.Obj first = store.create("Change Order", "CO-1-" + run, "", "Change Order", "vplm", "creator");
        Store.Obj retitled = store.create("Change Order", "CO-2-" + run, "", "Change Order", "vplm", "creator");
        // A title that is already set is expected to be overwritten by the name.
        retitled.attributes.put("Title", "an older title");
        Store.Obj action = store.create("Change Action", "CA-" + run, "", "Change Action", "vplm", "creator");

        Runner.main(new String[] {"--migration", UnifiedChangeCoNameToTitleMigration.class.getName()});

        assertEquals("CO-1-" + run, first.attributes.get("Title"));
        assertEquals("CO-2-" + run, retitled.attributes.get("Title"));
        // The change action gets no Title at all.
        assertNull(action.attributes.get("Title"));
    }
}
