package com.lanvebex.enovia.configuration.modeler.migration;

import org.junit.Test;

import start.Runner;

public class ProbeMigTest {
    @Test
    public void probe() throws Exception {
        String[] migs = {"AddPrecomputedCfgFilterOnModelVersionsManufPlans", "CfgCtxtModelMigration", "ReferenceMigration",
            "SetFrozenFilterOnExistingModelsMigration", "SetVariabilityAllocationProcess", "TitleMigration", "UnitMigration",
            "xModelTypesMigration", "xModelTypesMigrationOnPremise", "xModelTypesPathMigrationOnPremise", "xModelVariesByMigration"};
        for (String m : migs) {
            try {
                long n = Runner.migrate("com.lanvebex.enovia.configuration.modeler.migration." + m);
                System.out.println("### " + m + " -> " + n);
            } catch (Throwable e) {
                System.out.println("### " + m + " FAILED " + e);
                Throwable c = e; while (c.getCause() != null) c = c.getCause();
                System.out.println("###    root " + c + " at " + (c.getStackTrace().length > 0 ? c.getStackTrace()[0] : ""));
            }
        }
    }
}
