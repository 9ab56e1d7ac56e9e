package com.lanvebex.enovia.configuration.modeler;

import static org.junit.Assert.assertEquals;

import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.Runner;

/** The promotion gate of products, run as the platform runs it (runTransitionControl OBJECTID NEXTSTATE). */
public class ProductTransitionControlTest {

    /**
     * The program is run by its class name, as the platform runs it.
     */
    private static final String PROGRAM = ProductTransitionControl.class.getName();

    @Test
    public void aProductWithoutConfigurationsPassesAndAnUnknownOneIsVetoed() throws Exception {
        Store.Obj product = Store.get().create("Products", "h110-gate-" + UUID.randomUUID(), "A", "Product", "vault", "creator");
        // An exit code of 0 lets the promotion pass.
        assertEquals(0, Runner.run(PROGRAM, "runTransitionControl", product.id, "Release"));
        // any failure (here: no such object) vetoes
        assertEquals(1, Runner.run(PROGRAM, "runTransitionControl", "no-such-object", "Release"));
    }

    /** A configuration made as the configuration services make one (its type, policy and connection by their symbolic names). */
    @Test
    public void aProductWithAnActiveConfigurationIsNotMadeObsolete() throws Exception {
        Store store = Store.get();
        Store.Obj product = store.create("Products", "h110-gate-" + UUID.randomUUID(), "A", "Product", "vault", "creator");
        // schemaName resolves the symbolic names to the schema's actual type, policy and
        // relationship names.
        Store.Obj configuration = store.create(store.schemaName("type_ProductConfiguration"), "h110-pc-" + UUID.randomUUID(), "1",
                store.schemaName("policy_ProductConfiguration"), "vault", "creator");
        // The state is set directly on the object; no promotion is run.
        configuration.state = "Active";
        store.connect(store.schemaName("relationship_ProductConfiguration"), product.id, configuration.id, "creator");
        // An exit code of 1 vetoes: an Active configuration blocks the move to Obsolete.
        assertEquals(1, Runner.run(PROGRAM, "runTransitionControl", product.id, "Obsolete"));
    }
}
