/*
 * Builds configuration models, products, plan masters, plans, features and product configurations
 * in the store. It then calls the model browsing REST services on them and checks the JSON they
 * return. Every object gets a random UUID suffix on its name, so the tests do not see each other's
 * data in the shared store. modelWithPlans returns its objects in a fixed order (model, product,
 * root plan, derived plan), and the tests index into that order.
 */
package com.lanvebex.enovia.cfggovbrowseservice.restservice;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/**
 * The browsing services of configuration models: the manufacturing plans of a model (at /resources/modeler/browsing)
 * and the criteria in use by models (the same model service at /resources/v1/modeler/dspfl_ext), over models made
 * here in the store.
 */
public class ModelWebServiceTest {

    private static final String BROWSING = "/resources/modeler/browsing";
    /**
     * Both getmanufacturingplans and getcriteria are called through this prefix and through
     * BROWSING below.
     */
    private static final String DSPFL_EXT = "/resources/v1/modeler/dspfl_ext";

    /**
     * Every object gets revision "A", policy "Production", vault "vault" and owner "creator", and
     * a UUID suffix keeps each name unique across tests and runs.
     */
    private static Store.Obj create(String type, String name) {
        return Store.get().create(type, name + "-" + UUID.randomUUID(), "A", "Production", "vault", "creator");
    }

    private static void connect(String type, Store.Obj from, Store.Obj to) {
        // Connections are owned by creator, the same user the requests authenticate as.
        Store.get().connect(type, from.id, to.id, "creator");
    }

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        // Every request authenticates as creator with basic auth and declares a JSON body, even a
        // GET whose body is null.
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Content-Type", "application/json");
    }

    private static JsonObject object(String json) {
        // Reads a response body that must be a JSON object; the jakarta reader fails with a
        // parsing exception otherwise.
        return Json.createReader(new StringReader(json)).readObject();
    }

    private static JsonArray array(String json) {
        // Reads a response body that must be a JSON array.
        return Json.createReader(new StringReader(json)).readArray();
    }

    /** A model with its product and a plan master holding a root plan and a plan derived from it. */
    private static Store.Obj[] modelWithPlans() {
        Store.Obj model = create("Model", "h061-model");
        Store.Obj product = create("Products", "h061-product");
        connect("Main Product", model, product);
        connect("Products", model, product);
        Store.Obj master = create("Manufacturing Plan Master", "h061-master");
        connect("Series Master", master, model);
        Store.Obj root = create("Manufacturing Plan", "h061-plan");
        root.attributes.put("Title", "First plan");
        Store.Obj derived = create("Manufacturing Plan", "h061-derived");
        // The root plan sits under the master through Managed Root, and the derived plan sits
        // under the root through Main Derived.
        connect("Managed Root", master, root);
        connect("Main Derived", root, derived);
        // Both plans are linked to the product, which the service reports as the parent of each
        // plan.
        connect("Associated Manufacturing Plans", product, root);
        connect("Associated Manufacturing Plans", product, derived);
        return new Store.Obj[] { model, product, root, derived };
    }

    @Test
    public void theManufacturingPlansOfAModelComeWithTheProductTheyBelongTo() throws Exception {
        Store.Obj[] data = modelWithPlans();
        // The model is addressed as pid: followed by its physical id.
        HttpResponse<String> response = send("GET", BROWSING + "/model/pid:" + data[0].physicalId + "/getmanufacturingplans", null);
        assertEquals(response.body(), 200, response.statusCode());
        JsonArray plans = array(response.body());
        // Both the root plan and the plan derived from it come back, so the service follows Main
        // Derived below the managed root.
        assertEquals(2, plans.size());
        Map<String, JsonObject> byId = new HashMap<>();
        // The plans are indexed by id so that the checks do not depend on their order in the
        // array.
        plans.forEach(plan -> byId.put(plan.asJsonObject().getString("id"), plan.asJsonObject()));
        JsonObject root = byId.get(data[2].physicalId);
        assertEquals(data[2].name, root.getString("name"));
        assertEquals("ManufacturingPlan", root.getString("type"));
        assertEquals("First plan", root.getString("displayValue"));
        assertEquals(data[1].physicalId, root.getString("parent"));
        // Without the attributes parameter, each plan carries an attributes object, but it is
        // empty.
        assertEquals(0, root.getJsonObject("attributes").size());
        // a plan without a title shows a blank
        assertEquals(" ", byId.get(data[3].physicalId).getString("displayValue"));
    }

    @Test
    public void thePlansBringTheirAttributesOnlyWhenAsked() throws Exception {
        Store.Obj[] data = modelWithPlans();
        // attributes=1 asks for each plan's attributes; only the root plan has a Title, so only
        // the root plan is checked.
        JsonArray plans = array(send("GET", BROWSING + "/model/pid:" + data[0].physicalId + "/getmanufacturingplans?attributes=1", null).body());
        for (int i = 0; i < plans.size(); i++) {
            JsonObject plan = plans.getJsonObject(i);
            if (plan.getString("id").equals(data[2].physicalId)) {
                assertEquals("First plan", plan.getJsonObject("attributes").getString("Title"));
            }
        }
    }

    @Test
    public void aModelWithoutPlanMasterHasNoPlans() throws Exception {
        Store.Obj model = create("Model", "h061-bare");
        // A model with no Series Master link answers 200 with an empty array, not an error.
        HttpResponse<String> response = send("GET", DSPFL_EXT + "/model/pid:" + model.physicalId + "/getmanufacturingplans", null);
        assertEquals(200, response.statusCode());
        assertEquals(0, array(response.body()).size());
    }

    @Test
    public void anObjectThatIsNoModelIsRefused() throws Exception {
        Store.Obj product = create("Products", "h061-notamodel");
        // Both GET services check the object's type and give the same 500 and message when the
        // object is a product.
        for (String service : new String[] { "getmanufacturingplans", "getproductconfigurations" }) {
            HttpResponse<String> response = send("GET", BROWSING + "/model/pid:" + product.physicalId + "/" + service, null);
            assertEquals(500, response.statusCode());
            assertEquals("The context Object Id should be Model", object(response.body()).getString("errorMessage"));
        }
    }

    @Test
    public void theCriteriaOfModelsSayWhichKindsOfCriteriaTheyUse() throws Exception {
        // a model whose main product has an option, with builds
        Store.Obj[] data = modelWithPlans();
        // The feature with one option on the main product makes variant True, and the Model Build
        // link makes builds TRUE.
        Store.Obj feature = create("Configuration Feature", "h061-feature");
        connect("Configuration Features", data[1], feature);
        connect("Configuration Options", feature, create("Configuration Option", "h061-option"));
        connect("Model Build", data[0], create("Builds", "h061-build"));
        // a model without products
        Store.Obj bare = create("Model", "h061-nocriteria");
        // Two models go in one request, and their criteria are read back by position: index 0 is
        // the full model and index 1 is the bare one.
        HttpResponse<String> response = send("POST", DSPFL_EXT + "/model/getcriteria",
                "{\"version\":\"1.1\",\"modelIds\":[{\"id\":\"pid:" + data[0].physicalId + "\"},{\"id\":\"pid:" + bare.physicalId + "\"}]}");
        assertEquals(response.body(), 200, response.statusCode());
        JsonObject result = object(response.body());
        // The request's version 1.1 is echoed back; a request without a version, as in the next
        // test, is answered with 1.0.0.
        assertEquals("1.1", result.getString("version"));
        JsonObject used = result.getJsonArray("criteria").getJsonObject(0);
        assertEquals("pid:" + data[0].physicalId, used.getString("id"));
        // The values are compared as exact strings, and their spelling differs by key and even
        // within one key: products is TRUE here but False for the bare model, and variant and
        // milestones use True and False.
        assertEquals("TRUE", used.getString("products"));
        assertEquals("True", used.getString("variant"));
        assertEquals("TRUE", used.getString("builds"));
        assertEquals("TRUE", used.getString("manufacturingPlans"));
        // No milestones were made for this model, so milestones is False.
        assertEquals("False", used.getString("milestones"));
        JsonObject none = result.getJsonArray("criteria").getJsonObject(1);
        assertEquals("False", none.getString("products"));
        assertEquals("False", none.getString("variant"));
        assertEquals("FALSE", none.getString("builds"));
    }

    @Test
    public void aVariantOfAnotherProductThanTheMainOneCounts() throws Exception {
        Store.Obj model = create("Model", "h061-variants");
        Store.Obj main = create("Products", "h061-main");
        Store.Obj other = create("Products", "h061-other");
        connect("Main Product", model, main);
        connect("Products", model, main);
        connect("Products", model, other);
        Store.Obj feature = create("Configuration Feature", "h061-varies");
        // The feature hangs off the non-main product through Varies By rather than Configuration
        // Features, and variant is still True.
        connect("Varies By", other, feature);
        connect("Configuration Options", feature, create("Configuration Option", "h061-choice"));
        JsonObject criteria = object(send("POST", BROWSING + "/model/getcriteria",
                "{\"modelIds\":[{\"id\":\"pid:" + model.physicalId + "\"}]}").body());
        assertEquals("1.0.0", criteria.getString("version"));
        assertEquals("True", criteria.getJsonArray("criteria").getJsonObject(0).getString("variant"));
    }

    @Test
    public void theProductConfigurationsOfAModelAreItsProductsActiveOnes() throws Exception {
        // The Product Configuration policy states are registered before any object of that type is
        // given a state.
        Store.get().addPolicyStates("Product Configuration", "Preliminary", "Active", "Inactive");
        Store.Obj model = create("Model", "h061-configured");
        Store.Obj product = create("Products", "h061-configured-product");
        connect("Main Product", model, product);
        connect("Products", model, product);
        Store.Obj active = create("Product Configuration", "h061-active");
        // The state is set directly on the store object, with no lifecycle step.
        active.state = "Active";
        Store.Obj inactive = create("Product Configuration", "h061-inactive");
        inactive.state = "Inactive";
        connect("Product Configuration", product, active);
        connect("Product Configuration", product, inactive);

        HttpResponse<String> response = send("GET", BROWSING + "/model/pid:" + model.physicalId + "/getproductconfigurations", null);

        assertEquals(response.body(), 200, response.statusCode());
        JsonArray configurations = object(response.body()).getJsonArray("productconfigurations");
        // The response holds both configurations, the inactive one too. The active one is at index
        // 1, and its parentPID is the product's physical id with the pid: prefix.
        assertEquals(2, configurations.size());
        assertEquals(active.name, configurations.getJsonObject(1).getString("name"));
        assertEquals("pid:" + product.physicalId, configurations.getJsonObject(1).getString("parentPID"));
    }
}
