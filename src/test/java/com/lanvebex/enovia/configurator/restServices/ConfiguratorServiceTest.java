/*
 * Exercises the configurator REST service over HTTP against products, configurations and models
 * made in the store. A helper connects one product to one product configuration, and the tests
 * list that product's configurations and resolve a configuration's parent product. POSTs are sent
 * as url-encoded forms whose single field holds JSON. The tests cover the create, view and
 * missing-action cases, a model without a product, and a solver release with no credentials.
 * Errors are expected as 500 with a "message" field.
 */
package com.lanvebex.enovia.configurator.restServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/**
 * The configurator service of the configurator application (/resources/cfg), over products and product
 * configurations made here in the store.
 */
public class ConfiguratorServiceTest {

    /**
     * All paths here extend this base.
     */
    private static final String CFG = "/resources/cfg/configurator";

    private static Store.Obj create(String type, String name, String revision) {
        return Store.get().create(type, name + "-" + UUID.randomUUID(), revision, "Production", "vault", "creator");
    }

    /** A product with one product configuration. */
    private static Store.Obj[] productWithConfiguration() {
        // The array holds the product first and the configuration second; tests read them as
        // data[0] and data[1].
        Store.Obj product = create("Products", "hcfg-product", "A");
        Store.Obj configuration = create("Product Configuration", "hcfg-pc", "1");
        configuration.description = "Sport trim";
        // The "Product Configuration" relationship runs from the product to the configuration;
        // both listing and parent lookup rely on it.
        Store.get().connect("Product Configuration", product.id, configuration.id, "creator");
        return new Store.Obj[] { product, configuration };
    }

    private static HttpResponse<String> get(String path) throws Exception {
        return TestServer.send("GET", CFG + path, null, "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
    }

    /**
     * Builds a form from alternating name and value arguments: only values are URL-encoded, so
     * ("a", "x y") gives "a=x+y"; an odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static HttpResponse<String> post(String path, String... formPairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < formPairs.length; i += 2) {
            // Only the first pair goes without a leading "&".
            form.append(i == 0 ? "" : "&").append(formPairs[i]).append('=').append(URLEncoder.encode(formPairs[i + 1], StandardCharsets.UTF_8));
        }
        return TestServer.send("POST", CFG + path, form.toString(), "Authorization", TestServer.basic("creator", "creator"),
                "Content-Type", "application/x-www-form-urlencoded", "Accept", "application/json");
    }

    private static JsonObject object(String json) {
        return Json.createReader(new StringReader(json)).readObject();
    }

    @Test
    public void theConfigurationsOfAProductAreListed() throws Exception {
        Store.Obj[] data = productWithConfiguration();
        // The product is addressed by its object id, not its physical id.
        HttpResponse<String> response = get("/configuration/context/" + data[0].id);
        assertEquals(response.body(), 200, response.statusCode());
        JsonArray list = object(response.body()).getJsonArray("configurationList");
        assertEquals(1, list.size());
        assertEquals(data[1].name, list.getJsonObject(0).getString("name"));
        assertEquals("Sport trim", list.getJsonObject(0).getString("description"));
    }

    @Test
    public void theParentContextOfAConfigurationIsItsProduct() throws Exception {
        Store.Obj[] data = productWithConfiguration();
        // A configuration's parent context is expected to be the product connected to it, with its
        // id, name and revision.
        JsonObject details = object(get("/configuration/parentcontext/" + data[1].id).body()).getJsonObject("objectDetails");
        assertEquals(data[0].id, details.getString("id"));
        assertEquals(data[0].name, details.getString("name"));
        assertEquals("A", details.getString("revision"));
        // the product itself hangs under no product
        HttpResponse<String> none = get("/configuration/parentcontext/" + data[0].id);
        assertEquals(500, none.statusCode());
        // The error message ends with the id that was asked for.
        assertEquals("No parent context found for the product configuration " + data[0].id, object(none.body()).getString("message"));
    }

    @Test
    public void aConfigurationIsCreatedOrEditedOnlyAsAsked() throws Exception {
        // creating one needs a licence, which no user holds
        HttpResponse<String> create = post("/configuration", "productConfigDetails", "{\"strAction\":\"create\"}");
        assertEquals(500, create.statusCode());
        // Only the end of the message is checked, since the service may put its own text before
        // the licence error.
        assertTrue(create.body(), object(create.body()).getString("message").endsWith("No licence reserved for ENO_CFE_TP"));
        // another action does nothing
        HttpResponse<String> view = post("/configuration", "productConfigDetails", "{\"strAction\":\"view\"}");
        assertEquals(200, view.statusCode());
        assertEquals("success", object(view.body()).getString("result"));
        // A successful no-op answers "success" with no message key at all.
        assertFalse(object(view.body()).containsKey("message"));
        // no action at all is an error
        HttpResponse<String> none = post("/configuration", "productConfigDetails", "{}");
        assertEquals(500, none.statusCode());
        // The error for a missing action names the strAction key.
        assertTrue(object(none.body()).getString("message").contains("strAction"));
    }

    @Test
    public void aModelWithoutProductCannotBeConfigured() throws Exception {
        Store.Obj model = create("Model", "hcfg-model", "A");
        // Empty criteria are enough, since the model has no connected product.
        HttpResponse<String> response = post("/checkValidCFs/" + model.id, "configurationCriteria", "{}");
        assertEquals(500, response.statusCode());
        assertEquals("No Product found for given model", object(response.body()).getString("message"));
    }

    @Test
    public void aSolverIsNotReleasedWithoutCredentials() throws Exception {
        // No Authorization header is sent; the expected answer is 500 with "Not authenticated".
        HttpResponse<String> response = TestServer.send("POST", CFG + "/solver/release", "solverId=another-users-solver",
                "Content-Type", "application/x-www-form-urlencoded");
        assertEquals(500, response.statusCode());
        assertEquals("Not authenticated", object(response.body()).getString("message"));
    }
}
