package com.lanvebex.enovia.configuration.modeler.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.Runner;

/**
 * The configuration migrations that compile filters or reach the configured reference infrastructure, each run
 * in its test mode (ODT: the objects whose name ends with the ADL_ODT_UUID setting) on the interfaces and
 * configurable reference types of the schema data.
 */
public class ConfigurationFilterMigrationsTest {

    /**
     * Unlike null, String.valueOf turns an unset variable into the text "null", so the suffix is
     * always a string.
     */
    private static final String ODT_SUFFIX = String.valueOf(System.getenv("ADL_ODT_UUID"));

    private static Store.Obj create(String type, String name, String revision) {
        return Store.get().create(type, name, revision, "", "vault", "creator");
    }

    private static Store.Obj create(String type, String name, String revision, String policy, String state) {
        Store.Obj obj = Store.get().create(type, name, revision, policy, "vault", "creator");
        obj.state = state;
        return obj;
    }

    private static String unique(String what) {
        // The trailing hyphen separates the UUID from the ODT suffix that callers append.
        return "h27a-" + what + "-" + UUID.randomUUID() + "-";
    }

    /** An evolution (model version, manufacturing plan) with the branching data that the migration checks. */
    private static Store.Obj evolution(String type, String name, String revision) {
        Store.Obj evolution = create(type, name, revision);
        // The migration checks these branching attributes before it writes a filter.
        evolution.attributes.put("Node Index", "1");
        evolution.attributes.put("Derivation Level", "0");
        evolution.attributes.put("Child Node Available Index", "2");
        return evolution;
    }

    @Test
    public void theModelVersionsAndPlansOfTheRunsModelsGetTheirCompiledFilter() throws Exception {
        // Only the model carries the ODT suffix; its version and plan are reached through it.
        Store.Obj model = create("Model", unique("model") + ODT_SUFFIX, "-");
        Store.Obj version = evolution("Products", unique("version"), "B");
        // The version is linked as both the main product and a product of the model.
        Store.get().connect("Main Product", model.id, version.id);
        Store.get().connect("Products", model.id, version.id);
        Store.Obj plan = evolution("Manufacturing Plan", unique("plan"), "1");
        Store.get().connect("Associated Manufacturing Plans", version.id, plan.id);
        // This model has no ODT suffix, so the test run must leave it and its version untouched.
        Store.Obj otherRun = create("Model", unique("other-run"), "-");
        Store.Obj otherVersion = evolution("Products", unique("other-version"), "A");
        Store.get().connect("Main Product", otherRun.id, otherVersion.id);
        Store.get().connect("Products", otherRun.id, otherVersion.id);

        Runner.migrate(AddPrecomputedCfgFilterOnModelVersionsManufPlans.class.getName(), "ODT_MIGRATION_TEST", "Migrate");

        // For example, model "m" and version "v" at revision B give "model=m;MODEL_VERSION=v:B".
        String versionFilter = "model=" + model.name + ";MODEL_VERSION=" + version.name + ":B";
        assertEquals(versionFilter, Store.get().object(version.id).attributes.get("Filter Compiled Form"));
        assertTrue(Store.get().object(version.id).interfaces.contains("PrecomputedCfgFilter"));
        // The plan's filter extends its version's filter with ";MANUFACTURING_PLAN=" followed by
        // the plan's name and revision.
        assertEquals(versionFilter + ";MANUFACTURING_PLAN=" + plan.name + ":1",
                Store.get().object(plan.id).attributes.get("Filter Compiled Form"));
        assertEquals(null, Store.get().object(otherVersion.id).attributes.get("Filter Compiled Form"));
    }

    /** A unit without a compiled filter gets one (its model version, plan and build number); one with a filter keeps it. */
    @Test
    public void theUnitsOfTheRunsModelsWithoutAFilterGetTheirCompiledFilter() throws Exception {
        Store.Obj model = create("Model", unique("unit-model") + ODT_SUFFIX, "-");
        Store.Obj version = create("Products", unique("unit-version"), "C");
        Store.Obj plan = create("Manufacturing Plan", unique("unit-plan"), "2");
        Store.Obj unit = create("Builds", unique("unit"), "-");
        // The build unit number follows the unit name, as in "UNIT=name:17".
        unit.attributes.put("Build Unit Number", "17");
        Store.get().connect("Model Build", model.id, unit.id);
        Store.get().connect("Product Build", version.id, unit.id);
        Store.get().connect("Planned Builds", plan.id, unit.id);
        // This unit already has a compiled filter, so the migration must keep its value.
        Store.Obj compiled = create("Builds", unique("compiled-unit"), "-");
        compiled.attributes.put("Filter Compiled Form", "kept");
        Store.get().connect("Model Build", model.id, compiled.id);

        Runner.migrate(UnitMigration.class.getName(), "ODT_MIGRATION_TEST", "Migrate");

        assertEquals("model=" + model.name + ";MODEL_VERSION=" + version.name + ":C;MANUFACTURING_PLAN=" + plan.name
                + ":2;UNIT=" + unit.name + ":17", Store.get().object(unit.id).attributes.get("Filter Compiled Form"));
        assertEquals("kept", Store.get().object(compiled.id).attributes.get("Filter Compiled Form"));
    }

    /**
     * A model's frozen model versions, manufacturing plans (derived from its master plan) and units, in the frozen
     * states of their policies, are compiled into its precomputed frozen filters; the model gets the interface.
     */
    @Test
    public void aModelWithoutPrecomputedInformationGetsTheFiltersOfItsFrozenEvolutions() throws Exception {
        Store store = Store.get();
        Store.Obj model = create("Model", unique("frozen-model") + ODT_SUFFIX, "-");
        Store.Obj frozen = evolution("Products", unique("frozen-version"), "B");
        // Under the Product policy, Review counts as frozen.
        frozen.policy = "Product";
        frozen.state = "Review";
        store.connect("Main Product", model.id, frozen.id);
        Store.Obj open = evolution("Products", unique("open-version"), "C");
        open.policy = "Product";
        // Product Management is not frozen, so this derived version stays out of the frozen
        // filter.
        open.state = "Product Management";
        store.connect("Main Derived", frozen.id, open.id);
        // A master plan is linked from the plan to the model; the model's plans are the ones
        // derived from it.
        Store.Obj master = create("Manufacturing Plan", unique("master-plan"), "1", "ManufacturingPlan", "Release");
        store.connect("Series Master", master.id, model.id);
        Store.Obj plan = evolution("Manufacturing Plan", unique("derived-plan"), "2");
        plan.policy = "ManufacturingPlan";
        plan.state = "Release";
        store.connect("Main Derived", master.id, plan.id);
        // Under the Build policy, Complete counts as frozen.
        Store.Obj unit = create("Builds", unique("unit"), "-", "Build", "Complete");
        unit.attributes.put("Build Unit Number", "4");
        store.connect("Model Build", model.id, unit.id);

        Runner.migrate(SetFrozenFilterOnExistingModelsMigration.class.getName(), "ODT_MIGRATION_TEST", "Migrate");

        // The model object created here is the one checked, with no re-read from the store.
        assertTrue(model.interfaces.contains("CfgPreComputedInformation"));
        assertEquals("model=" + model.name + ";MODEL_VERSION=" + frozen.name + ":B",
                model.attributes.get("CfgPreComputedInformation.Frozen Model Version FCB"));
        assertEquals("model=" + model.name + ";MANUFACTURING_PLAN=" + plan.name + ":2",
                model.attributes.get("CfgPreComputedInformation.Frozen Manufacturing Plan FCB"));
        assertEquals("model=" + model.name + ";UNIT=" + unit.name + ":4", model.attributes.get("CfgPreComputedInformation.Frozen Unit FCB"));
    }

    /** A manufacturing plan and a unit start in their policies' first states, not frozen: a model's frozen filters leave them out. */
    @Test
    public void aNewPlanAndANewUnitAreNotFrozen() throws Exception {
        Store store = Store.get();
        Store.Obj model = create("Model", unique("new-model") + ODT_SUFFIX, "-");
        Store.Obj master = create("Manufacturing Plan", unique("new-master"), "1", "ManufacturingPlan", "Release");
        store.connect("Series Master", master.id, model.id);
        Store.Obj frozenPlan = evolution("Manufacturing Plan", unique("frozen-plan"), "2");
        frozenPlan.policy = "ManufacturingPlan";
        // Frozen is another frozen state of the ManufacturingPlan policy.
        frozenPlan.state = "Frozen";
        store.connect("Main Derived", master.id, frozenPlan.id);
        // The plan is created without a state set, so it keeps its policy's first state.
        Store.Obj newPlan = store.create("Manufacturing Plan", unique("new-plan"), "3", "ManufacturingPlan", "vault", "creator");
        store.connect("Main Derived", master.id, newPlan.id);
        // Under the Build policy, Release counts as frozen.
        Store.Obj frozenUnit = create("Builds", unique("frozen-unit"), "-", "Build", "Release");
        frozenUnit.attributes.put("Build Unit Number", "5");
        store.connect("Model Build", model.id, frozenUnit.id);
        Store.Obj newUnit = store.create("Builds", unique("new-unit"), "-", "Build", "vault", "creator");
        newUnit.attributes.put("Build Unit Number", "6");
        store.connect("Model Build", model.id, newUnit.id);

        Runner.migrate(SetFrozenFilterOnExistingModelsMigration.class.getName(), "ODT_MIGRATION_TEST", "Migrate");

        assertEquals("model=" + model.name + ";MANUFACTURING_PLAN=" + frozenPlan.name + ":2",
                model.attributes.get("CfgPreComputedInformation.Frozen Manufacturing Plan FCB"));
        assertEquals("model=" + model.name + ";UNIT=" + frozenUnit.name + ":5",
                model.attributes.get("CfgPreComputedInformation.Frozen Unit FCB"));
    }

    /**
     * The migration checks its type argument: a type the configured reference interface is not added for is no
     * candidate; one it is added for must also be configurable in the schema data.
     */
    @Test
    public void theReferenceMigrationChecksItsTypeAgainstTheSchema() throws Exception {
        String type = "h27aReference" + UUID.randomUUID();
        // The fresh type is appended to the interface's type list, and the finally block restores
        // the original list for the other tests.
        List<String> types = Store.get().interfaceTypes("ConfiguredReference");
        Store.get().addInterface("ConfiguredReference", String.join(",", types) + "," + type);
        try {
            // This type is not in the interface's list, so it is no candidate at all.
            assertRefused(new String[] {"h27aOtherType"}, "The reference type h27aOtherType is not a candidate for the migration");
            // This type is in the list, but it is not configurable in the schema data.
            assertRefused(new String[] {type}, "The reference type " + type + " is not configurable, it is not a candidate for the migration");
        } finally {
            Store.get().addInterface("ConfiguredReference", String.join(",", types));
        }
    }

    private static Store.Obj reference(String name, String hasConfigContext, String effectivityKind) {
        Store.Obj reference = create("VPMReference", name, "A");
        reference.attributes.put("PLMReference.V_hasConfigContext", hasConfigContext);
        reference.attributes.put("PLMReference.V_EffectivityKind", effectivityKind);
        return reference;
    }

    /**
     * An IRPC configurable reference (VPMReference in the schema data) configured the older way (its configuration
     * context flag, no context object) gets the configured reference interface with its effectivity kind when the
     * migration migrates; simulating writes nothing; a reference that is not configured is left as it is.
     */
    @Test
    public void aReferenceConfiguredTheOlderWayGetsTheConfiguredReferenceInterface() throws Exception {
        // The TRUE flag marks the older way of configuring; the kind "3" is copied to
        // V_RefEffectivityKind.
        Store.Obj configured = reference(unique("configured") + ODT_SUFFIX, "TRUE", "3");
        Store.Obj plain = reference(unique("plain") + ODT_SUFFIX, "FALSE", "0");

        // Simulating adds no interface.
        Runner.migrate(ReferenceMigration.class.getName(), "VPMReference", "ODT_MIGRATION_TEST", "Simulate");
        assertEquals(List.of(), configured.interfaces);

        Runner.migrate(ReferenceMigration.class.getName(), "VPMReference", "ODT_MIGRATION_TEST", "Migrate");
        assertEquals(List.of("ConfiguredReference"), configured.interfaces);
        assertEquals("3", configured.attributes.get("ConfiguredReference.V_RefEffectivityKind"));
        assertEquals(List.of(), plain.interfaces);
    }

    /** A reference whose configuration context object holds no model gets the interface and no path to a model. */
    @Test
    public void aReferenceWhoseContextHoldsNoModelGetsNoPath() throws Exception {
        Store.Obj configured = reference(unique("context") + ODT_SUFFIX, "TRUE", "3");
        // The owner connection leads to a context object that holds no model.
        Store.get().connect("VPLMrel/PLMConnection/V_Owner", configured.id, create("VPMCfgContext", unique("cfg"), "A").id);

        Runner.migrate(ReferenceMigration.class.getName(), "VPMReference", "ODT_MIGRATION_TEST", "Migrate");

        assertEquals(List.of("ConfiguredReference"), configured.interfaces);
        // No connection at all starts from the reference, so no path to a model was written.
        assertEquals(List.of(), Store.get().paths(configured.id, "*"));
    }

    /**
     * The refused type list is passed as the migration's only arguments.
     */
    private static void assertRefused(String[] args, String message) throws Exception {
        try {
            Runner.migrate(ReferenceMigration.class.getName(), args);
            // fail throws an AssertionError, which is an Error and not caught below, so a
            // migration that runs through fails the test.
            fail("ran");
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }
}
