package com.lanvebex.enovia.configuration.modeler.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.Test;

import matrix.db.Path;
import matrix.db.Store;
import start.Runner;

/**
 * The configuration model migrations, each run in its test mode (ODT): it looks only at the objects whose name
 * ends with the run's id (the ADL_ODT_UUID setting, "null" where it is not set, or the id given as ODT-ID) and
 * asserts that such test data exists; each test creates its own.
 */
public class ConfigurationModelMigrationRunsTest {

    /** The name ending of the test data of the migrations that read the run's id from ADL_ODT_UUID. */
    private static final String ODT_SUFFIX = String.valueOf(System.getenv("ADL_ODT_UUID"));

    /**
     * Turns a symbolic name (type_, policy_, relationship_) into the name the store uses.
     */
    private static String schema(String symbolicName) {
        return Store.get().schemaName(symbolicName);
    }

    /**
     * Every object made here is in vault "vault" and owned by "creator".
     */
    private static Store.Obj create(String type, String name, String revision, String policy) {
        return Store.get().create(type, name, revision, policy, "vault", "creator");
    }

    /**
     * Random and ending in "-", so a run id added after it is the only thing that makes the name
     * end with that id.
     */
    private static String unique(String what) {
        return "hmig-" + what + "-" + UUID.randomUUID() + "-";
    }

    /**
     * Variants and variability groups of the run are handed to the processor, other types and other names are not;
     * the value connections of a variant get the effectivity of the models whose versions hold the variant (the
     * expression the migration builds, kept by the effectivity framework with its types and contexts).
     */
    @Test
    public void theVariabilityAllocationMigrationSetsTheEffectivityOfTheRunsVariantValues() throws Exception {
        String policy = schema("policy_PerpetualResource");
        // The effectivity of the variant values comes from this model, reached through the version
        // it holds.
        Store.Obj model = create(schema("type_Model"), unique("model"), "-", "");
        Store.Obj version = create("Products", unique("version"), "A", "");
        // The version is linked to the model both as main product and as product, as the migration
        // expects.
        Store.get().connect("Main Product", model.id, version.id);
        Store.get().connect("Products", model.id, version.id);
        // Only names ending with ODT_SUFFIX belong to this run; the value gets the same suffix.
        Store.Obj variant = create(schema("type_Variant"), unique("variant") + ODT_SUFFIX, "A", policy);
        Store.get().connect("Configuration Features", version.id, variant.id);
        Store.Obj value = create(schema("type_VariantValue"), unique("value") + ODT_SUFFIX, "A", policy);
        Store.Rel values = Store.get().connect(schema("relationship_VariantValues"), variant.id, value.id);
        create(schema("type_VariabilityGroup"), unique("group") + ODT_SUFFIX, "A", policy);
        // Without the run's suffix, so it must not be handed to the processor.
        create(schema("type_Variant"), unique("other-run"), "A", policy);

        // Returns the number of objects handed to the processor.
        long handed = Runner.migrate(SetVariabilityAllocationProcess.class.getName(), "ODT_MIGRATION_TEST");

        // Counted from the store rather than fixed, because earlier tests and runs with the same
        // ADL_ODT_UUID leave variants and groups with this suffix too.
        long expected = Store.get().find(schema("type_Variant") + "," + schema("type_VariabilityGroup"), "*" + ODT_SUFFIX,
                "*", "*", "*").size();
        assertEquals(expected, handed);
        // The model's physical id, then the version's followed by "-^": a range from this version
        // on with no end.
        String expression = "@EF_PR(PHY@EF:" + model.physicalId + "[PHY@EF:" + version.physicalId + "-^])";
        assertEquals(expression, Store.get().rel(values.id).attributes.get("Effectivity Expression"));
        // The compiled form repeats the expression after its type and its context, which is the
        // model.
        assertEquals("types=ProductRevision;context=" + model.physicalId + ";expression=" + expression,
                Store.get().rel(values.id).attributes.get("Effectivity Compiled Form"));
    }

    /**
     * A configuration feature of the run becomes a Variant ("Single" selection) or a Variability Group
     * ("Multiple"); its options become Variant Values (Variability Options) and their Configuration Options
     * connections Variant Values (Grouped Variability Criteria) connections. The store keeps no paths, so no path
     * is changed.
     */
    @Test
    public void theModelTypesMigrationTurnsFeaturesIntoVariantsAndGroups() throws Exception {
        String feature = schema("type_ConfigurationFeature");
        String option = schema("type_ConfigurationOption");
        String options = schema("relationship_ConfigurationOptions");
        // Only the features carry the run's suffix; their options are reached through the
        // Configuration Options connections.
        Store.Obj single = create(feature, unique("single") + ODT_SUFFIX, "A", "");
        single.attributes.put("Configuration Selection Type", "Single");
        Store.Obj singleOption = create(option, unique("single-option"), "A", "");
        Store.Rel singleRel = Store.get().connect(options, single.id, singleOption.id);
        Store.Obj multiple = create(feature, unique("multiple") + ODT_SUFFIX, "A", "");
        multiple.attributes.put("Configuration Selection Type", "Multiple");
        Store.Obj multipleOption = create(option, unique("multiple-option"), "A", "");
        Store.Rel multipleRel = Store.get().connect(options, multiple.id, multipleOption.id);
        // Lacks the suffix, so it stays a feature (asserted at the end).
        Store.Obj otherRun = create(feature, unique("other-run"), "A", "");
        otherRun.attributes.put("Configuration Selection Type", "Single");
        Store.Obj model = create(schema("type_Model"), unique("model"), "-", "");
        Store.Obj version = create("Products", unique("version"), "A", "");
        Store.get().connect("Main Product", model.id, version.id);
        Store.get().connect("Products", model.id, version.id);
        // Only the single feature hangs under a model version, so only its value connection gets
        // an effectivity.
        Store.get().connect(schema("relationship_ConfigurationFeatures"), version.id, single.id);

        // ODT_MIGRATION_TEST: the run's id is read from ADL_ODT_UUID.
        Runner.migrate(xModelTypesMigration.class.getName(), "ODT_MIGRATION_TEST");

        assertEquals(schema("type_Variant"), Store.get().object(single.id).type);
        // renamed back from its temporary name to revision "-" of the Perpetual Resource policy, and promoted from its first state
        assertEquals(single.name + "|-|" + schema("policy_PerpetualResource") + "|Release", String.join("|", single.name,
                Store.get().object(single.id).revision, Store.get().object(single.id).policy, Store.get().object(single.id).state));
        assertEquals(schema("type_VariantValue"), Store.get().object(singleOption.id).type);
        assertEquals(schema("relationship_VariantValues"), Store.get().rel(singleRel.id).type);
        // the model whose version holds the feature gives its value connection its effectivity
        assertEquals("@EF_PR(PHY@EF:" + model.physicalId + "[PHY@EF:" + version.physicalId + "-^])",
                Store.get().rel(singleRel.id).attributes.get("Effectivity Expression"));
        // A "Multiple" feature takes the group types instead: Variability Group, Variability
        // Option and Grouped Variability Criteria.
        assertEquals(schema("type_VariabilityGroup"), Store.get().object(multiple.id).type);
        assertEquals(schema("type_VariabilityOption"), Store.get().object(multipleOption.id).type);
        assertEquals(schema("relationship_GroupedVariabilityCriteria"), Store.get().rel(multipleRel.id).type);
        assertEquals(feature, Store.get().object(otherRun.id).type);
    }

    @Test
    public void theOnPremiseModelTypesMigrationTurnsFeaturesIntoVariantsAndGroups() throws Exception {
        String feature = schema("type_ConfigurationFeature");
        Store.Obj single = create(feature, unique("onpremise-single") + ODT_SUFFIX, "A", "");
        single.attributes.put("Configuration Selection Type", "Single");

        // The on-premise variant converts a "Single" feature in the same way.
        Runner.migrate(xModelTypesMigrationOnPremise.class.getName(), "ODT_MIGRATION_TEST");

        assertEquals(schema("type_Variant"), Store.get().object(single.id).type);
    }

    /**
     * The path migration reads the paths that start with a feature or an option and gives their elements the types that
     * their objects now have; a path that starts with another type is left as it is.
     */
    @Test
    public void theModelTypesPathMigrationGivesThePathElementsTheirObjectsNewTypes() throws Exception {
        Store.Obj owner = create("Products", unique("path-owner"), "A", "");
        // The objects already have their new types, while the path elements below still carry the
        // old ones.
        Store.Obj variant = create("Variant", unique("path-variant"), "A", "");
        Store.Obj value = create("Variant Value", unique("path-value"), "A", "");
        Store.PathEntry path = Store.get().addPath(owner.id, "SemanticRelation", new Path.Element[] {
                new Path.Element(0, 1, "Configuration Feature", variant.physicalId, "", "", "", false),
                new Path.Element(1, 1, "Configuration Option", value.physicalId, "", "", "", false)});
        Store.PathEntry other = Store.get().addPath(owner.id, "SemanticRelation", new Path.Element[] {
                new Path.Element(0, 1, "Hardware Product", value.physicalId, "", "", "", false)});

        // At least one, since other paths in the store that start with a feature or an option are
        // migrated as well.
        assertTrue(Runner.migrate(xModelTypesPathMigrationOnPremise.class.getName(), "ODT_MIGRATION_TEST") >= 1);

        // Index 1 of a stored path element holds its type.
        assertEquals("Variant", path.elements.get(0)[1]);
        assertEquals("Variant Value", path.elements.get(1)[1]);
        // Unchanged even though its object is now a Variant Value, because the path does not start
        // with a feature or an option.
        assertEquals("Hardware Product", other.elements.get(0)[1]);
    }

    @Test
    public void theVariesByMigrationHandsTheRunsVariantsThatVaryAProduct() throws Exception {
        // This migration takes its run id from the ODT-<id> argument, not from ADL_ODT_UUID.
        String run = UUID.randomUUID().toString();
        Store.Obj product = create("Products", unique("product"), "A", "");
        // The product belongs to a model.
        Store.get().connect("Products", create("Model", unique("model"), "A", "").id, product.id);
        Store.Obj variant = create(schema("type_Variant"), unique("varies") + run, "-", "");
        Store.get().connect("Varies By", product.id, variant.id);
        // Same run, but no product varies by it, so the count stays 1.
        create(schema("type_Variant"), unique("not-varying") + run, "-", "");

        assertEquals(1, Runner.migrate(xModelVariesByMigration.class.getName(), "ODT-" + run));
        // The variant is still there after the migration.
        assertTrue(Store.get().object(variant.id) != null);
    }

    /**
     * A variability group that products vary by as a "Must" becomes a "May" on those products' connections (the group
     * has no options, so no rule is made); the connection from an object that is no product is not read.
     */
    @Test
    public void aMustVariabilityGroupBecomesMayWhereAProductVariesByIt() throws Exception {
        String run = UUID.randomUUID().toString();
        Store.Obj model = create("Model", unique("model"), "A", "");
        Store.Obj product = create("Products", unique("product"), "A", "");
        Store.get().connect("Products", model.id, product.id);
        // The type is no product type, so this Varies By connection is not read.
        Store.Obj notAProduct = create("h026NotAProduct", unique("not-a-product"), "A", "");
        Store.Obj group = create(schema("type_VariabilityGroup"), unique("group") + run, "A", "");
        Store.Rel fromProduct = Store.get().connect("Varies By", product.id, group.id);
        fromProduct.attributes.put("Configuration Selection Criteria", "Must");
        Store.Rel fromOther = Store.get().connect("Varies By", notAProduct.id, group.id);
        fromOther.attributes.put("Configuration Selection Criteria", "Must");

        // The group is the one object of the run that is handed.
        assertEquals(1, Runner.migrate(xModelVariesByMigration.class.getName(), "ODT-" + run));

        assertEquals("May", Store.get().rel(fromProduct.id).attributes.get("Configuration Selection Criteria"));
        assertEquals("Must", Store.get().rel(fromOther.id).attributes.get("Configuration Selection Criteria"));
    }
}
