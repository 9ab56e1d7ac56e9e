/*
 * Checks that removing variant values from a new product that has none still succeeds, with 200
 * and an empty body.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/** The product service (/resources/modeler/product). */
public class ProductWebServicesTest {

    @Test
    public void aProductWithoutVariantValuesHasNoneToRemove() throws Exception {
        Store.Obj product = Store.get().create("Products", "h110-product-" + UUID.randomUUID(), "A", "Product", "vault", "creator");
        String path = "/resources/modeler/product/pid:" + product.physicalId + "/removeVariantValues";
        // The PUT carries no request body; the product is named only by the "pid:" path.
        HttpResponse<String> response = TestServer.send("PUT", path, null, "Authorization", TestServer.basic("creator", "creator"));
        assertEquals(200, response.statusCode());
        // An empty body, not an empty JSON object, is the expected answer.
        assertEquals("", response.body());
    }
}
