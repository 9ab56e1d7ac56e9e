/*
 * Exercises the formulated product REST service over HTTP through TestServer. The post helper adds
 * basic credentials and JSON headers to every call, and json parses each answer body into one
 * object. Each test seeds products, either directly in the Store or by posting a creation to the
 * bare path, and then reads back policy state, a rolled-up target quantity, batch size or
 * ingredient instances. Creation and ingredient calls carry the header pairs from
 * TestServer.csrfSession, appended after the fixed headers. The policy-state and rollup calls are
 * sent without them and still answer 200.
 */
package com.lanvebex.enovia.formulated_products.services.restapp;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/** The formulated product service at /resources/formulatedproduct/v1/formulatedproduct, served by start.Server. */
public class FormulatedProductRestAppTest {

    /**
     * Base path of every call; the sub-path is appended, and an empty sub-path posts to the path
     * itself, which creates a product and answers its physicalId.
     */
    private static final String PATH = "/resources/formulatedproduct/v1/formulatedproduct";

    /**
     * Headers travel as one flat name/value array: three fixed pairs fill slots 0 to 5 and the
     * caller's pairs follow, so one extra header (two strings) gives 8 slots; headers must hold
     * name before value or the pairs shift.
     */
    private static HttpResponse<String> post(String path, String body, String... headers) throws Exception {
        String[] all = new String[headers.length + 6];
        all[0] = "Authorization";
        all[1] = TestServer.basic("creator", "creator");
        all[2] = "Content-Type";
        all[3] = "application/json";
        all[4] = "Accept";
        all[5] = "application/json";
        // Copies the caller's pairs starting at slot 6; with no extra headers nothing is copied
        // and only the fixed three pairs are sent.
        System.arraycopy(headers, 0, all, 6, headers.length);
        return TestServer.send("POST", PATH + path, body, all);
    }

    /**
     * readObject expects a JSON object at the top level, so an array or non-JSON body throws a
     * jakarta.json parsing exception instead of returning.
     */
    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void thePolicyAndStateOfEachProductAreAnswered() throws Exception {
        // The product is made in the Store, not through the service, and its state is set on the
        // returned object afterwards; the service must answer that state and the policy given here
        // unchanged.
        Store.Obj product = Store.get().create("Formulated_Product", "h195-state", "", "h195FormulaPolicy", "vplm", "creator");
        product.state = "IN_WORK";
        // The result array's first entry carries id, status (the state) and policy for the single
        // id sent.
        HttpResponse<String> response = post("/policy-state", "{\"prodIDS\":[\"" + product.physicalId + "\"]}");
        assertEquals(200, response.statusCode());
        JsonObject state = json(response).getJsonArray("result").getJsonObject(0);
        assertEquals(product.physicalId, state.getString("id"));
        assertEquals("IN_WORK", state.getString("status"));
        assertEquals("h195FormulaPolicy", state.getString("policy"));
    }

    @Test
    public void anEmptyListOfProductsIsRefused() throws Exception {
        // An empty prodIDS list is answered 400 with success false and the message key under
        // result.message, not with an empty result.
        HttpResponse<String> response = post("/policy-state", "{\"prodIDS\":[]}");
        assertEquals(400, response.statusCode());
        JsonObject body = json(response);
        assertEquals(false, body.getBoolean("success"));
        assertEquals("eno.fp.error.emptyobjectid", body.getJsonObject("result").getString("message"));
    }

    @Test
    public void theTargetQuantitiesAreTotalledExactly() throws Exception {
        // Quantities are sent as strings and the total is compared as the string 3.85 (1.5 + 2.25
        // + 0.1), so extra digits or a trailing zero such as 3.850 would fail.
        HttpResponse<String> response = post("/h195/target-quantity-rollup", "{\"quantities\":[\"1.5\",\"2.25\",\"0.1\"]}");
        assertEquals(200, response.statusCode());
        assertEquals("3.85", json(response).getJsonObject("result").getString("totalTargetQuantity"));
        // an empty body totals nothing
        assertEquals("{}", json(post("/h195/target-quantity-rollup", "{}")).getJsonObject("result").toString());
        // One non-numeric entry ("two") makes the whole request a 400, even though the other value
        // is valid.
        HttpResponse<String> notANumber = post("/h195/target-quantity-rollup", "{\"quantities\":[\"1\",\"two\"]}");
        assertEquals(400, notANumber.statusCode());
    }

    /** An empty quantity fails with an exception that carries no message: it is still answered as a refusal. */
    @Test
    public void anEmptyTargetQuantityIsRefused() throws Exception {
        HttpResponse<String> empty = post("/h195/target-quantity-rollup", "{\"quantities\":[\"1\",\"\"]}");
        // The body is the assertion message so a failing status shows what the server answered.
        assertEquals(empty.body(), 400, empty.statusCode());
        assertEquals(false, json(empty).getBoolean("success"));
    }

    /** The batch reference quantity given at creation ("10 kg") is read back as the batch size: its quantity, unit and dimension. */
    @Test
    public void theBatchSizeGivenAtCreationIsReadBack() throws Exception {
        // The session's entries are sent as header pairs: whole to post, and the first four
        // spelled out to send for the GET.
        String[] session = TestServer.csrfSession();
        // The reference quantity "10 kg" is one string; the batch size read back splits it into
        // quantity 10 and unit kg.
        HttpResponse<String> created = post("", "{\"title\":\"h27c Syrup\",\"dimension\":\"Mass\",\"delfMiRefQuantity\":"
                + "{\"dimension\":\"Mass\",\"refQuantity\":[\"10 kg\"]}}", session);
        assertEquals(created.body(), 200, created.statusCode());
        String id = json(created).getJsonObject("result").getString("physicalId");
        // A GET with no body, so post cannot be used; credentials, Accept and the session pairs
        // are repeated by hand.
        HttpResponse<String> batch = TestServer.send("GET", PATH + "/" + id + "/batchsize", null, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/json", session[0], session[1], session[2], session[3]);
        assertEquals(batch.body(), 200, batch.statusCode());
        JsonObject size = json(batch).getJsonObject("result");
        assertEquals("10", size.getString("quantity"));
        assertEquals("kg", size.getString("units"));
        assertEquals("Mass", size.getString("dimension"));
    }

    @Test
    public void aChangeNeedsTheCsrfTokenOfTheSession() throws Exception {
        // Without the ENO_CSRF_TOKEN header the creation is refused with 400 and a "missing"
        // message.
        HttpResponse<String> missing = post("", "{\"title\":\"h195 no token\",\"dimension\":\"Mass\"}");
        assertEquals(400, missing.statusCode());
        assertEquals("CSRF token error: missing ENO_CSRF_TOKEN header", json(missing).getJsonObject("result").getString("message"));
        // A token that does not match the session gets the same 400 but the "Invalid" message,
        // placed in slots 6 and 7 of the header array.
        HttpResponse<String> wrong = post("", "{\"title\":\"h195 wrong token\",\"dimension\":\"Mass\"}", "ENO_CSRF_TOKEN", "h195-not-the-token");
        assertEquals(400, wrong.statusCode());
        assertEquals("CSRF token error: Invalid CSRF token", json(wrong).getJsonObject("result").getString("message"));
    }

    /**
     * A product made through the service takes another made so as its ingredient (the formulation interfaces of the
     * schema, the ingredient's dimension read by its own name): the instance is read back with its percentages and
     * types, the batch size still reads, and both products are in their policy's first state.
     */
    @Test
    public void anIngredientAddedToACreatedProductIsReadBack() throws Exception {
        String[] session = TestServer.csrfSession();
        // Shared tail of both creation bodies; it also closes the outer object, so only the title
        // is prefixed, giving both products dimension Mass and a 10 kg batch.
        String batch = "\"dimension\":\"Mass\",\"delfMiRefQuantity\":{\"dimension\":\"Mass\",\"refQuantity\":[\"10 kg\"]}}";
        String syrup = json(post("", "{\"title\":\"h196 Syrup\"," + batch, session)).getJsonObject("result").getString("physicalId");
        String sugar = json(post("", "{\"title\":\"h196 Sugar\"," + batch, session)).getJsonObject("result").getString("physicalId");
        // Adds sugar to syrup as one child with 50 to 70 percent, target 60; the first result
        // entry reports isConnected and the new instance's details.
        HttpResponse<String> added = post("/" + syrup + "/continousquantites", "{\"isWeightEnabled\":false,\"children\":[{\"id\":\""
                + sugar + "\",\"minPercent\":\"50\",\"maxPercent\":\"70\",\"targetPercent\":\"60\",\"isQS\":false}]}", session);
        JsonObject result = json(added).getJsonArray("result").getJsonObject(0);
        assertEquals(added.body(), true, result.getBoolean("isConnected"));
        String instance = result.getJsonObject("instanceDetails").getString("instanceId");
        // Reads the instance back by its id; the title is the child product's title with ".1"
        // appended.
        JsonObject read = json(post("/" + syrup + "/instances", "{\"instanceIds\":[\"" + instance + "\"]}", session))
                .getJsonArray("result").getJsonObject(0);
        assertEquals("h196 Sugar.1", read.getString("instanceTitle"));
        assertEquals("60", read.getString("targetPercent"));
        assertEquals("Formulated_Product", result.getJsonObject("instanceDetails").getJsonObject("child").getJsonObject("type").getString("dbName"));
        // The batch size must still read 10 after the ingredient is added.
        HttpResponse<String> size = TestServer.send("GET", PATH + "/" + syrup + "/batchsize", null, "Authorization",
                TestServer.basic("creator", "creator"), "Accept", "application/json", session[0], session[1], session[2], session[3]);
        assertEquals(size.body(), "10", json(size).getJsonObject("result").getString("quantity"));
        // A product created through the service answers policy VPLM_SMB_Definition in state
        // PRIVATE, unlike the Store-made product above, which keeps the policy it was given.
        JsonObject state = json(post("/policy-state", "{\"prodIDS\":[\"" + sugar + "\"]}")).getJsonArray("result").getJsonObject(0);
        assertEquals("VPLM_SMB_Definition", state.getString("policy"));
        assertEquals("PRIVATE", state.getString("status"));
    }
}
