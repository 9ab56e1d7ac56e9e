/*
 * Adds configuration features to RVDs through RVD.addCfgFeaturesToRVDs and checks that the passed
 * feature array is left unchanged. The RVD and the feature are created in the shared Store and
 * connected before the call, so the RVD already holds the feature.
 */
package com.lanvebex.enovia.configuration.modeler;

import static org.junit.Assert.assertArrayEquals;

import java.util.UUID;

import org.junit.Test;

import matrix.db.Context;
import matrix.db.Store;

/** Configuration features added to RVDs. */
public class RVDTest {

    @Test
    public void theFeaturesAnRvdAlreadyHoldsStayInTheListForTheNextRvds() throws Exception {
        Store store = Store.get();
        // Random UUIDs in the names keep repeated runs against the shared Store apart.
        Store.Obj rvd = store.create("RVD", "h110-rvd-" + UUID.randomUUID(), "A", "RVD", "vault", "creator");
        Store.Obj feature = store.create("Configuration Feature", "h110-cf-" + UUID.randomUUID(), "A", "Configuration Feature", "vault", "creator");
        // The RVD is already connected to the feature, which is the case under test.
        store.connect("Configuration Features", rvd.id, feature.id, "creator");
        String[] features = {feature.id};
        // The context is closed by try-with-resources before the assertion, which only inspects
        // the local array.
        try (Context context = new Context("", "creator", "creator")) {
            RVD.addCfgFeaturesToRVDs(context, features, new String[] {rvd.id});
        }
        // addCfgFeaturesToRVDs hands this same list to each RVD in turn
        assertArrayEquals(new String[] {feature.id}, features);
    }
}
