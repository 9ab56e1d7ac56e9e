/*
 * Connects three new objects, a Model, a Configuration Feature and a Products object, to one Model
 * by Configuration Context, then runs the migration through Runner.migrate. It runs first with
 * "Simulate", which must leave every connection in place, then with "Migrate". Migrate removes the
 * connections from the model and the feature and keeps the product's.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.Runner;

/** The migration that removes the Configuration Context connections of models and configuration features. */
public class CfgCtxtModelMigrationTest {

    private static Store.Obj create(String type) {
        // UUID names keep these objects apart from data of earlier runs; the policy is left blank.
        return Store.get().create(type, "h110-ctx-" + UUID.randomUUID(), "A", "", "vault", "creator");
    }

    @Test
    public void onlyAMigrateRunRemovesTheContextsOfModelsAndFeaturesAndKeepsTheOthers() throws Exception {
        Store.Obj context = create("Model");
        Store.Rel ofModel = Store.get().connect("Configuration Context", create("Model").id, context.id);
        Store.Rel ofFeature = Store.get().connect("Configuration Context", create("Configuration Feature").id, context.id);
        Store.Rel ofProduct = Store.get().connect("Configuration Context", create("Products").id, context.id);

        Runner.migrate(CfgCtxtModelMigration.class.getName(), "Simulate");
        // Simulate only reports and deletes nothing.
        assertNotNull(Store.get().rel(ofModel.id));
        assertNotNull(Store.get().rel(ofFeature.id));

        Runner.migrate(CfgCtxtModelMigration.class.getName(), "Migrate");
        assertNull(Store.get().rel(ofModel.id));
        assertNull(Store.get().rel(ofFeature.id));
        // A Products source is not a model or feature, so its connection survives.
        assertNotNull(Store.get().rel(ofProduct.id));
    }
}
