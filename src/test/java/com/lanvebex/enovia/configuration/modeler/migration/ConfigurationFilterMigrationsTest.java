package com.lanvebex.enovia.configuration.modeler.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.UUID;

import org.junit.After;
import org.junit.Test;

import matrix.db.Store;
import start.Runner;

/**
 * The configuration migrations that compile filters or reach the configured reference infrastructure, each run
 * in its test mode (ODT: the objects whose name ends with the ADL_ODT_UUID setting) once the schema declares the
 * interface it needs; the interface is taken out of the schema again after each test.
 */
public class ConfigurationFilterMigrationsTest {

    private static final String ODT_SUFFIX = String.valueOf(System.getenv("ADL_ODT_UUID"));

    private String declared;

    private void declare(String itf, String types) {
        declared = itf;
        Store.get().addInterface(itf, types);
    }

    @After
    public void undeclare() {
        if (declared != null) {
            Store.get().removeInterface(declared);
        }
    }

    private static Store.Obj create(String type, String name, String revision) {
        return Store.get().create(type, name, revision, "", "vault", "creator");
    }

    private static String unique(String what) {
        return "h27a-" + what + "-" + UUID.randomUUID() + "-";
    }

    /** An evolution (model version, manufacturing plan) with the branching data that the migration checks. */
    private static Store.Obj evolution(String type, String name, String revision) {
        Store.Obj evolution = create(type, name, revision);
        evolution.attributes.put("Node Index", "1");
        evolution.attributes.put("Derivation Level", "0");
        evolution.attributes.put("Child Node Available Index", "2");
        return evolution;
    }

    @Test
    public void theModelVersionsAndPlansOfTheRunsModelsGetTheirCompiledFilter() throws Exception {
        declare("PrecomputedCfgFilter", "");
        Store.Obj model = create("Model", unique("model") + ODT_SUFFIX, "-");
        Store.Obj version = evolution("Products", unique("version"), "B");
        Store.get().connect("Main Product", model.id, version.id);
        Store.get().connect("Products", model.id, version.id);
        Store.Obj plan = evolution("Manufacturing Plan", unique("plan"), "1");
        Store.get().connect("Associated Manufacturing Plans", version.id, plan.id);
        Store.Obj otherRun = create("Model", unique("other-run"), "-");
        Store.Obj otherVersion = evolution("Products", unique("other-version"), "A");
        Store.get().connect("Main Product", otherRun.id, otherVersion.id);
        Store.get().connect("Products", otherRun.id, otherVersion.id);

        Runner.migrate(AddPrecomputedCfgFilterOnModelVersionsManufPlans.class.getName(), "ODT_MIGRATION_TEST", "Migrate");

        String versionFilter = "model=" + model.name + ";MODEL_VERSION=" + version.name + ":B";
        assertEquals(versionFilter, Store.get().object(version.id).attributes.get("Filter Compiled Form"));
        assertTrue(Store.get().object(version.id).interfaces.contains("PrecomputedCfgFilter"));
        assertEquals(versionFilter + ";MANUFACTURING_PLAN=" + plan.name + ":1",
                Store.get().object(plan.id).attributes.get("Filter Compiled Form"));
        assertEquals(null, Store.get().object(otherVersion.id).attributes.get("Filter Compiled Form"));
    }

    /** A unit without a compiled filter gets one (its model version, plan and build number); one with a filter keeps it. */
    @Test
    public void theUnitsOfTheRunsModelsWithoutAFilterGetTheirCompiledFilter() throws Exception {
        declare("PrecomputedCfgFilter", "");
        Store.Obj model = create("Model", unique("unit-model") + ODT_SUFFIX, "-");
        Store.Obj version = create("Products", unique("unit-version"), "C");
        Store.Obj plan = create("Manufacturing Plan", unique("unit-plan"), "2");
        Store.Obj unit = create("Builds", unique("unit"), "-");
        unit.attributes.put("Build Unit Number", "17");
        Store.get().connect("Model Build", model.id, unit.id);
        Store.get().connect("Product Build", version.id, unit.id);
        Store.get().connect("Planned Builds", plan.id, unit.id);
        Store.Obj compiled = create("Builds", unique("compiled-unit"), "-");
        compiled.attributes.put("Filter Compiled Form", "kept");
        Store.get().connect("Model Build", model.id, compiled.id);

        Runner.migrate(UnitMigration.class.getName(), "ODT_MIGRATION_TEST", "Migrate");

        assertEquals("model=" + model.name + ";MODEL_VERSION=" + version.name + ":C;MANUFACTURING_PLAN=" + plan.name
                + ":2;UNIT=" + unit.name + ":17", Store.get().object(unit.id).attributes.get("Filter Compiled Form"));
        assertEquals("kept", Store.get().object(compiled.id).attributes.get("Filter Compiled Form"));
    }

    /**
     * With the configured reference interface declared, the migration checks its type argument: a type the
     * interface is not added for is no candidate; one it is added for must also be configurable (the platform's
     * type customization, which the stand-in has not: none is).
     */
    @Test
    public void theReferenceMigrationChecksItsTypeOnceTheInterfaceIsDeclared() throws Exception {
        String type = "h27aReference" + UUID.randomUUID();
        declare("ConfiguredReference", type);
        assertRefused(new String[] {"h27aOtherType"}, "The reference type h27aOtherType is not a candidate for the migration");
        assertRefused(new String[] {type}, "The reference type " + type + " is not configurable, it is not a candidate for the migration");
    }

    private static void assertRefused(String[] args, String message) throws Exception {
        try {
            Runner.migrate(ReferenceMigration.class.getName(), args);
            fail("ran");
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }
}
