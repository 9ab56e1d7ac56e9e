/*
 * Checks that asking the product configuration service for the selected options of a fresh
 * configuration, which has none, succeeds with 200 and an empty JSON object.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The product configuration service (/resources/modeler/productconfiguration). */
public class ProductConfigurationWebServicesTest {

    @Test
    public void aConfigurationWithoutSelectedOptionsAnswersAnEmptySolution() throws Exception {
        Store.Obj pc = Store.get().create("Product Configuration", "h110-pc-" + UUID.randomUUID(), "A", "Product Configuration",
                "vault", "creator");
        // The operation is addressed by "pid:" plus the configuration's physical id.
        String path = "/resources/modeler/productconfiguration/pid:" + pc.physicalId + "/getselectedoptions";
        HttpResponse<String> response = TestServer.send("GET", path, null, "Authorization", TestServer.basic("creator", "creator"));
        assertEquals(200, response.statusCode());
        // The body must be exactly "{}": no keys at all, not keys with empty values.
        assertEquals("{}", response.body());
    }
}
