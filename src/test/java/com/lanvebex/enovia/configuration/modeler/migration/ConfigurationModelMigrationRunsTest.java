package com.lanvebex.enovia.configuration.modeler.migration;

import org.junit.Test;

import start.Runner;

/**
 * The configuration model migrations run through the migration tool over whatever the store
 * holds (other tests' objects included), without failing.
 */
public class ConfigurationModelMigrationRunsTest {

    @Test
    public void theVariabilityAllocationMigrationRuns() throws Exception {
        Runner.migrate(SetVariabilityAllocationProcess.class.getName());
    }

    @Test
    public void theModelTypesMigrationRuns() throws Exception {
        Runner.migrate(xModelTypesMigration.class.getName());
    }

    @Test
    public void theOnPremiseModelTypesMigrationRuns() throws Exception {
        Runner.migrate(xModelTypesMigrationOnPremise.class.getName());
    }

    @Test
    public void theModelTypesPathMigrationRuns() throws Exception {
        // the store keeps no paths
        Runner.migrate(xModelTypesPathMigrationOnPremise.class.getName());
    }

    @Test
    public void theVariesByMigrationRuns() throws Exception {
        Runner.migrate(xModelVariesByMigration.class.getName());
    }
}
