package com.lanvebex.enovia.configuration.modeler.restservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import jakarta.json.Json;
import matrix.db.Store;
import start.TestServer;

/** The product service (/resources/modeler/product). */
public class ProductWebServicesTest {

    @Test
    public void aProductWithoutVariantValuesHasNoneToRemove() throws Exception {
        Store.Obj product = Store.get().create("Products", "h110-product-" + UUID.randomUUID(), "A", "Product", "vault", "creator");
        String path = "/resources/modeler/product/pid:" + product.physicalId + "/removeVariantValues";
        HttpResponse<String> response = TestServer.send("PUT", path, null, "Authorization", TestServer.basic("creator", "creator"));
        assertEquals(200, response.statusCode());
        assertEquals("", response.body());

        HttpResponse<String> anonymous = TestServer.send("PUT", path, null);
        assertEquals(500, anonymous.statusCode());
        assertTrue(Json.createReader(new StringReader(anonymous.body())).readObject().getString("errorMessage").startsWith("Cannot connect"));
    }
}
