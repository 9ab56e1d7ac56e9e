package com.lanvebex.enovia.configuration.modeler.migration;

import static org.junit.Assert.assertEquals;

import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.Runner;

/** The title migration, through the migration tool: objects of the type given get their name as Title, once. */
public class TitleMigrationTest {

    @Test
    public void objectsWithoutTitleTakeTheirNameAndTheOthersKeepTheirs() throws Exception {
        // A type unique to this run, and it is the migration's argument, so only these two objects
        // are touched.
        String type = "h110 Titled " + UUID.randomUUID();
        Store.Obj untitled = Store.get().create(type, "untitled-" + UUID.randomUUID(), "A", "", "vault", "creator");
        untitled.attributes.put("Title", "");
        Store.Obj titled = Store.get().create(type, "titled-" + UUID.randomUUID(), "A", "", "vault", "creator");
        titled.attributes.put("Title", "Kept");

        // Only the object with an empty Title counts.
        assertEquals(1, Runner.migrate(TitleMigration.class.getName(), type));
        assertEquals(untitled.name, untitled.attributes.get("Title"));
        assertEquals("Kept", titled.attributes.get("Title"));

        // a second run finds nothing left to do
        assertEquals(0, Runner.migrate(TitleMigration.class.getName(), type));
    }
}
