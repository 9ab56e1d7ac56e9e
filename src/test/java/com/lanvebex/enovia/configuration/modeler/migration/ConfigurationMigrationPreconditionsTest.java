package com.lanvebex.enovia.configuration.modeler.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.UUID;

import org.junit.Test;

import start.Runner;

/**
 * Migrations that need a part of the schema (an interface) or of the configuration options: each stops in init,
 * before it reads any object, while that part is missing (the stand-in schema declares none of them).
 */
public class ConfigurationMigrationPreconditionsTest {

    private static void assertRefused(Class<?> migration, String message) throws Exception {
        try {
            Runner.migrate(migration.getName(), "ODT-" + UUID.randomUUID());
            fail(migration.getSimpleName() + " ran");
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void aMigrationWhoseInterfaceIsMissingStopsBeforeReadingObjects() throws Exception {
        assertRefused(AddPrecomputedCfgFilterOnModelVersionsManufPlans.class,
                "The PrecomputedCfgFilter interface does not exist in the database, hence migration process exit");
        assertRefused(UnitMigration.class,
                "The PrecomputedCfgFilter interface does not exist in the database, hence migration process exit");
        assertRefused(SetFrozenFilterOnExistingModelsMigration.class,
                "The CfgPreComputedInformation interface does not exist in the database, hence migration process exit");
        assertRefused(ReferenceMigration.class,
                "The ConfiguredReference interface does not exist in the database, hence exit the migration process");
    }
}
