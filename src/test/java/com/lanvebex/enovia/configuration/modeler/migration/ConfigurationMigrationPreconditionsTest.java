/*
 * For each of four migrations, takes one interface out of the schema, runs the migration and
 * requires it to throw the given message. The interface is then put back with its former types, so
 * later tests see the schema unchanged.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.Runner;

/**
 * Migrations that need a part of the schema (an interface): each stops in init, before it reads any object, while
 * that part is missing (here taken out of the schema for the run, and put back).
 */
public class ConfigurationMigrationPreconditionsTest {

    /**
     * Removes the missing interface, runs the migration, compares the exception message and
     * restores the interface in finally, whether the run threw or not.
     */
    private static void assertRefused(Class<?> migration, String missing, String message) throws Exception {
        // The types the interface applies to are saved first, because removeInterface discards
        // them and the restore needs them as a comma-joined list.
        List<String> types = Store.get().interfaceTypes(missing);
        Store.get().removeInterface(missing);
        try {
            // A fresh random ODT id is given; the refusal must come from the interface check.
            Runner.migrate(migration.getName(), "ODT-" + UUID.randomUUID());
            // fail throws AssertionError, which is not an Exception, so a migration that runs
            // escapes the catch and fails the test.
            fail(migration.getSimpleName() + " ran");
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        } finally {
            Store.get().addInterface(missing, String.join(",", types));
        }
    }

    @Test
    public void aMigrationWhoseInterfaceIsMissingStopsBeforeReadingObjects() throws Exception {
        // Three migrations share the same message wording; the ReferenceMigration message, below,
        // ends differently.
        assertRefused(AddPrecomputedCfgFilterOnModelVersionsManufPlans.class, "PrecomputedCfgFilter",
                "The PrecomputedCfgFilter interface does not exist in the database, hence migration process exit");
        assertRefused(UnitMigration.class, "PrecomputedCfgFilter",
                "The PrecomputedCfgFilter interface does not exist in the database, hence migration process exit");
        assertRefused(SetFrozenFilterOnExistingModelsMigration.class, "CfgPreComputedInformation",
                "The CfgPreComputedInformation interface does not exist in the database, hence migration process exit");
        assertRefused(ReferenceMigration.class, "ConfiguredReference",
                "The ConfiguredReference interface does not exist in the database, hence exit the migration process");
    }
}
