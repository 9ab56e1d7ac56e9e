/*
 * Each test instance creates its own Model and "Hardware Product" model version with UUID names,
 * and login opens a Context as "creator" before each test. buildUnderTheModelVersion links the
 * model to the version and a new Build to the version. The tests then call Unit's
 * updateAllocations and moveBuild with physical ids and expect true.
 */
package com.lanvebex.enovia.configuration.modeler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;

import matrix.db.Context;
import matrix.db.Store;

/** The allocations of a Build (a Unit) to a Model Version of its Model. */
public class UnitTest {

    /**
     * JUnit builds a new instance per test, so these initialisers give every test fresh objects.
     */
    private final Store store = Store.get();
    private final Store.Obj model = store.create("Model", "h110-unit-model-" + UUID.randomUUID(), "A", "Model", "vault", "creator");
    private final Store.Obj modelVersion = store.create("Hardware Product", "h110-unit-mv-" + UUID.randomUUID(), "A", "Production", "vault", "creator");
    private Context context;

    @Before
    public void login() throws Exception {
        context = new Context("", "creator", "creator");
    }

    private Store.Obj buildUnderTheModelVersion() {
        // This links model to version and version to build, but not model to build.
        store.connect("Products", model.id, modelVersion.id, "creator");
        Store.Obj build = store.create("Builds", "h110-unit-build-" + UUID.randomUUID(), "", "Build", "vault", "creator");
        store.connect("ProductBuild", modelVersion.id, build.id, "creator");
        return build;
    }

    /** A Build made under a Model Version has no direct Model link: its Model is its Model Version's. */
    @Test
    public void aBuildMadeUnderAModelVersionIsUpdatedAndMovedWithinItsModel() throws Exception {
        Store.Obj build = buildUnderTheModelVersion();
        assertTrue(new Unit().updateAllocations(context, List.of(build.physicalId), modelVersion.physicalId, null, null));
        assertTrue(new Unit().moveBuild(context, build.physicalId, modelVersion.physicalId, null, null));
    }

    @Test
    public void movingABuildToItsOwnModelVersionLeavesNoTransactionOpen() throws Exception {
        Store.Obj build = buildUnderTheModelVersion();
        // The direct Model Build link means the build already sits under the version's model
        // before it is moved.
        store.connect("Model Build", model.id, build.id, "creator");
        assertTrue(new Unit().moveBuild(context, build.physicalId, modelVersion.physicalId, null, null));
        // Even when moving to its own version, moveBuild must leave no transaction open on the
        // context.
        assertFalse(context.isTransactionActive());
    }
}
