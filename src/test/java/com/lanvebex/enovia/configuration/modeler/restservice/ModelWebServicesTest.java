/*
 * Drives the model REST service with POSTs that carry basic credentials and a JSON body, against
 * models built in the store. Rule creation is tried twice: an invalid expression type is rejected,
 * and a valid one passes validation but stops at the licence. In both cases the test searches the
 * store by name to show that no rule was written. Another test checks that an empty RVD request
 * gets error id 1 with the generic unknown-error text. The last connects a product and a rule to a
 * model and reads the rules back under that product's effectivity.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/** The model service (/resources/modeler/model): creating configuration rules and RVDs on a model of the store. */
public class ModelWebServicesTest {

    /**
     * Requests append the model's physical id after "pid:" and then the operation, such as
     * "/configurationrule" or "/rvd".
     */
    private static final String MODELS = "/resources/modeler/model/pid:";

    /**
     * Every request here uses the same user and the JSON content type.
     */
    private static HttpResponse<String> post(String path, String body) throws Exception {
        return TestServer.send("POST", path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Content-Type", "application/json");
    }

    private static JsonObject object(String json) {
        return Json.createReader(new StringReader(json)).readObject();
    }

    /**
     * The attributes argument is spliced in raw after the description, so it must start with a
     * comma, as in ",\"attributes\":{...}", or be empty.
     */
    private static String newRule(String name, String attributes) {
        return "{\"version\":\"0.0.9\",\"configurationRule\":{\"type\":\"Rule\",\"policy\":\"Rule\",\"name\":\"" + name
                + "\",\"revision\":\"A\",\"description\":\"d\"" + attributes + "}}";
    }

    @Test
    public void aRuleIsCheckedBeforeItIsCreatedAndItsCreationStopsAtTheLicence() throws Exception {
        Store.Obj model = Store.get().create("Model", "h110-model-" + UUID.randomUUID(), "A", "Model", "vault", "creator");

        // the expression type must be Matrix (any case) or Boolean (exactly)
        String badName = "h110-bad-" + UUID.randomUUID();
        // Lowercase "boolean" is the case that must fail.
        HttpResponse<String> bad = post(MODELS + model.physicalId + "/configurationrule",
                newRule(badName, ",\"attributes\":{\"ExpressionType\":\"boolean\"}"));
        assertEquals(500, bad.statusCode());
        JsonObject error = object(bad.body());
        assertEquals(1, error.getInt("errorID"));
        // The full error message is the assertion text, so a failure shows what the service
        // actually reported.
        assertTrue(error.getString("errorMessage"), error.getString("errorMessage").contains("InValidExpressionType"));
        // Searching by the exact name with any revision ("*") must find nothing: validation failed
        // before creation.
        assertTrue(Store.get().find("Rule", badName, "*", null, null).isEmpty());

        String name = "h110-ok-" + UUID.randomUUID();
        // "Boolean" passes validation, so this 500 comes from the later licence step, and again no
        // rule is left in the store.
        HttpResponse<String> refused = post(MODELS + model.physicalId + "/configurationrule",
                newRule(name, ",\"attributes\":{\"ExpressionType\":\"Boolean\"}"));
        assertEquals(500, refused.statusCode());
        assertEquals(1, object(refused.body()).getInt("errorID"));
        assertTrue(Store.get().find("Rule", name, "*", null, null).isEmpty());
    }

    @Test
    public void anRVDWithoutInputIsAnsweredWithAnErrorOfItsOwn() throws Exception {
        Store.Obj model = Store.get().create("Model", "h110-model-" + UUID.randomUUID(), "A", "Model", "vault", "creator");
        // The empty object "{}" supplies no input for the RVD.
        HttpResponse<String> response = post(MODELS + model.physicalId + "/rvd", "{}");
        assertEquals(500, response.statusCode());
        JsonObject error = object(response.body());
        assertEquals(1, error.getInt("errorID"));
        assertTrue(error.getString("errorMessage").startsWith("Unknown error occurred"));
    }
    @Test
    public void theRulesOfAModelAreReadUnderTheFilterOfOneOfItsProducts() throws Exception {
        Store store = Store.get();
        Store.Obj model = store.create("Model", "h110-model-" + UUID.randomUUID(), "A", "Model", "vault", "creator");
        Store.Obj product = store.create("Products", "h110-product-" + UUID.randomUUID(), "A", "Production", "vault", "creator");
        Store.Obj rule = store.create("Rule", "h110-rule-" + UUID.randomUUID(), "A", "Rule", "vault", "creator");
        // The model reaches its product through the "Products" relationship and its rule through
        // "Configuration Rules"; the filtered read needs both links to return the rule.
        store.connect("Products", model.id, product.id, "creator");
        store.connect("Configuration Rules", model.id, rule.id, "creator");

        // The effectivity names the product as "pid:" plus its physical id; expressionType=*
        // admits rules of any expression type.
        HttpResponse<String> response = post(MODELS + model.physicalId + "/getconfigurationrules?expressionType=*",
                "{\"effectivity\":{\"type\":\"ProductRevision\",\"input\":{\"id\":\"pid:" + product.physicalId + "\"}}}");
        assertEquals(response.body(), 200, response.statusCode());
        JsonObject found = object(response.body()).getJsonArray("configurationRules").getJsonObject(0);
        // Rule ids in this answer carry the "pid:" prefix, unlike the plain object id used
        // elsewhere.
        assertEquals("pid:" + rule.physicalId, found.getString("id"));
        assertEquals(rule.name, found.getString("name"));
    }
}
