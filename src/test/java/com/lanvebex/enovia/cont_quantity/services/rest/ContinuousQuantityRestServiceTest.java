/*
 * Calls the continuous quantity REST resource through the test server against products created in
 * the shared Store. Every request goes through send, which puts PATH before the path and adds
 * basic credentials for creator and a JSON content type. Reads need no token. A POST is checked
 * first with no CSRF header and then with a forged one. The last test posts with the headers from
 * TestServer.csrfSession() and then reads the instances back to compare each child's quantity and
 * unit.
 */
package com.lanvebex.enovia.cont_quantity.services.rest;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import matrix.db.Store;
import start.TestServer;

/**
 * The continuous quantity instances of physical products at /resources/v1/ContinuousQuantity: reading the instances
 * of a product, and the CSRF token that every change must send.
 */
public class ContinuousQuantityRestServiceTest {

    /**
     * Each path passed to send is appended to this, so it starts with "/" followed by a product's
     * physical id or a QtyInstance segment.
     */
    private static final String PATH = "/resources/v1/ContinuousQuantity/PhysicalProduct";

    private static HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        // The four fixed entries come first and the caller's strings are copied after them, so
        // extra headers must be given as alternating name and value; with one extra pair the array
        // is 6 long.
        String[] all = new String[headers.length + 4];
        all[0] = "Authorization";
        all[1] = TestServer.basic("creator", "creator");
        all[2] = "Content-Type";
        all[3] = "application/json";
        System.arraycopy(headers, 0, all, 4, headers.length);
        return TestServer.send(method, PATH + path, body, all);
    }

    /**
     * Reads the whole body as a single JSON object; a body that is not a JSON object makes
     * readObject throw instead of returning.
     */
    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void aProductWithoutInstancesHasNone() throws Exception {
        Store.Obj product = Store.get().create("VPMReference", "h122-product", "A", "", "", "creator");
        // A product that was just created must still answer with an allInstances array, empty
        // rather than missing.
        HttpResponse<String> response = send("GET", "/" + product.physicalId + "/AllInstances", null);
        // The body is the assertion message, so a failed call shows the server's error text.
        assertEquals(response.body(), 200, response.statusCode());
        assertEquals(0, json(response).getJsonArray("allInstances").size());
    }

    @Test
    public void aChangeNeedsTheCsrfTokenOfTheSession() throws Exception {
        Store.Obj product = Store.get().create("VPMReference", "h122-product2", "A", "", "", "creator");
        String body = "{\"childId\":\"" + product.physicalId + "\",\"quantity\":\"2\",\"quantityUOM\":\"m\"}";
        // No ENO_CSRF_TOKEN header is sent at all, and the reply repeats the 400 status inside its
        // JSON body.
        HttpResponse<String> response = send("POST", "/" + product.physicalId + "/QtyInstance:ContinuousQuantity", body);
        assertEquals(400, response.statusCode());
        assertEquals("CSRF token error: ENO_CSRF_TOKEN header is missing", json(response).getString("message"));
        assertEquals(400, json(response).getInt("status"));
        // A token value that no session issued gets a different message, and even an empty
        // instanceIds list is refused on the token alone.
        response = send("POST", "/QtyInstance:ContinuousQuantities", "{\"instanceIds\":[]}", "ENO_CSRF_TOKEN", "forged");
        assertEquals(400, response.statusCode());
        assertEquals("CSRF token error: Invalid CSRF token", json(response).getString("message"));
    }

    @Test
    public void anUnknownInstanceIsABadRequest() throws Exception {
        // An id that names no connection is reported as 400, with the status repeated in the body.
        HttpResponse<String> response = send("GET", "/QtyInstance:ContinuousQuantity/h122-no-such-connection", null);
        assertEquals(400, response.statusCode());
        assertEquals(400, json(response).getInt("status"));
    }
    @Test
    public void childrenOfADimensionAreAddedWithTheirQuantities() throws Exception {
        Store.Obj product = Store.get().create("VPMReference", "h122-product3", "A", "", "", "creator");
        Store.Obj wire = Store.get().create("VPMReference", "h122-wire", "A", "", "", "creator");
        // The dimension type stored on each child matches the dimensionType sent for it in the
        // childList.
        wire.attributes.put("V_DimensionType", "Length");
        Store.Obj glue = Store.get().create("VPMReference", "h122-glue", "A", "", "", "creator");
        glue.attributes.put("V_DimensionType", "Mass");
        String body = "{\"childList\":[{\"childId\":\"" + wire.physicalId + "\",\"dimensionType\":\"Length\",\"quantity\":\"1.5\",\"quantityUOM\":\"cm\"},"
                + "{\"childId\":\"" + glue.physicalId + "\",\"dimensionType\":\"Mass\",\"quantity\":\"3\",\"quantityUOM\":\"kg\"}]}";
        // TestServer.csrfSession() supplies the header pairs of a session that holds a valid
        // token.
        HttpResponse<String> added = send("POST", "/" + product.physicalId + "/QtyInstance:ContinuousQuantities", body, TestServer.csrfSession());
        assertEquals(added.body(), 200, added.statusCode());
        JsonArray instances = json(send("GET", "/" + product.physicalId + "/AllInstances", null)).getJsonArray("allInstances");
        assertEquals(2, instances.size());
        // The order of the instances is not assumed: each one is matched by childId, the quantity
        // comes back as the string sent, and the unit comes back as an object whose dbName is the
        // unit sent.
        for (JsonValue instance : instances) {
            JsonObject quantity = instance.asJsonObject();
            boolean isWire = quantity.getString("childId").equals(wire.physicalId);
            assertEquals(isWire ? "1.5" : "3", quantity.getString("quantity"));
            assertEquals(isWire ? "cm" : "kg", quantity.getJsonObject("quantityUOM").getString("dbName"));
        }
    }
}
