/*
 * Calls the characteristics application through TestServer. send prepends the JSON Content-Type
 * and Accept headers to the caller's name, value header pairs, and json parses a response body as
 * a JSON object. The enabled check answers without a login. A POST without a CSRF token is refused
 * with 403, and the limits call answers 400 for a missing token and for a wrong one. The last test
 * seeds a chain in the store (product, spec, characteristic, two test methods) and reads it back
 * with a token session from TestServer.csrfSession.
 */
package com.lanvebex.enovia.performance_spec.rest;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/**
 * The performance specifications at /resources/v1/modeler/characteristics, served by start.Server. Past the
 * enabled check, every call needs the security context header, a login and the session's CSRF token, which this
 * application does not hand out: what runs before the token check is tested here.
 */
public class PerformanceSpecRestAppTest {

    /**
     * Prefix added by send to every relative path.
     */
    private static final String PATH = "/resources/v1/modeler/characteristics";

    private static HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        // Four slots are kept for the fixed headers and the caller's pairs follow them. For
        // example, two caller pairs (four strings) make an array of eight.
        String[] all = new String[headers.length + 4];
        all[0] = "Content-Type";
        all[1] = "application/json";
        all[2] = "Accept";
        all[3] = "application/json";
        System.arraycopy(headers, 0, all, 4, headers.length);
        return TestServer.send(method, PATH + path, body, all);
    }

    /**
     * The body must be a JSON object, since readObject does not accept an array or plain text.
     */
    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void theApplicationAnswersItIsEnabled() throws Exception {
        // No Authorization or SecurityContext header is sent: the enabled check answers before any
        // login.
        HttpResponse<String> response = send("GET", "/config/isperformancespecenabled", null);
        assertEquals(200, response.statusCode());
        JsonObject body = json(response);
        assertEquals(200, body.getInt("statusCode"));
        // The data object is empty and carries no fields.
        assertEquals(0, body.getJsonObject("data").size());
    }

    @Test
    public void aSpecIsNotCreatedWithoutTheCsrfToken() throws Exception {
        // Both the login and the security context are present, and only the CSRF token is missing.
        HttpResponse<String> response = send("POST", "/product/h248-product/performancespec",
                "{\"title\":\"h248 spec\",\"type\":\"PerformanceSpec\"}",
                "Authorization", TestServer.basic("creator", "creator"), "SecurityContext", "VPLMProjectLeader.Company Name.Common Space");
        assertEquals(403, response.statusCode());
        // The 403 is repeated in the JSON body's statusCode.
        assertEquals(403, json(response).getInt("statusCode"));
    }

    @Test
    public void theLimitsAnswerBadRequestWithoutTheToken() throws Exception {
        HttpResponse<String> missing = send("GET", "/config/mc/limits", null,
                "Authorization", TestServer.basic("creator", "creator"), "SecurityContext", "VPLMProjectLeader.Company Name.Common Space");
        assertEquals(400, missing.statusCode());
        // A missing token answers with a resource key.
        assertEquals("enoPerformanceSpec.Exception.MissingCSRFToken", json(missing).getString("errorMessage"));
        HttpResponse<String> wrong = send("GET", "/config/mc/limits", null,
                "Authorization", TestServer.basic("creator", "creator"), "SecurityContext", "VPLMProjectLeader.Company Name.Common Space",
                "ENO_CSRF_TOKEN", "h248-not-the-token");
        assertEquals(400, wrong.statusCode());
        // A token that does not match answers with plain text instead of a key.
        assertEquals("Invalid CSRF token", json(wrong).getString("errorMessage"));
    }

    /** A product's specs are read with their attributes, each characteristic with its test methods. */
    @Test
    public void aProductsSpecsAreReadWithTheirAttributesAndTestMethods() throws Exception {
        // the characteristics' dimensions are read from the unit catalogue at the class path root
        com.lanvebex.enovia.unitconversions.services.UnitConversionRestServiceTest.placeTheUnitCatalogue();
        Store store = Store.get();
        // The product is read later by its physicalId, not by its store id.
        Store.Obj product = store.create("VPMReference", "h248-prd", "A", "VPLM_SMB_Definition", "vplm", "creator");
        Store.Obj spec = store.create("PerformanceSpec", "h248-ps", "A", "PerformanceSpec", "vplm", "creator");
        spec.attributes.put("Title", "Pump spec");
        Store.Obj length = store.create("MeasurementCharacteristic", "h248-mc", "A", "PerformanceChar", "vplm", "creator");
        length.attributes.put("Title", "Length");
        // The spec is linked to the product by PerformanceSpecOf and to the characteristic by
        // PerformanceChar.
        store.connect("PerformanceSpecOf", spec.id, product.id);
        store.connect("PerformanceChar", spec.id, length.id);
        for (String method : new String[] {"Tensile", "Bend"}) {
            Store.Obj test = store.create("Test Method Specification", "h248-" + method, "A", "TestMethod", "vplm", "creator");
            test.attributes.put("Title", method);
            // Each test method hangs off the characteristic by PerformanceTest.
            store.connect("PerformanceTest", length.id, test.id);
        }
        // The four strings are used as two more header name, value pairs, in the order returned,
        // after the login and security context headers.
        String[] csrf = TestServer.csrfSession();
        String[] session = {"Authorization", TestServer.basic("creator", "creator"), "SecurityContext",
                "VPLMProjectLeader.Company Name.Common Space", csrf[0], csrf[1], csrf[2], csrf[3]};

        // The product's specs come back under data.specsData. The first spec carries its Title and
        // its characteristics.
        JsonObject read = json(send("GET", "/product/" + product.physicalId + "/performancespec", null, session)).getJsonObject("data")
                .getJsonArray("specsData").getJsonObject(0);
        assertEquals("Pump spec", read.getString("title"));
        assertEquals("Length", read.getJsonArray("characteristics").getJsonObject(0).getString("title"));

        HttpResponse<String> methods = send("GET", "/performancespec/" + spec.physicalId + "/performancechar/" + length.physicalId
                + "/testmethods", null, session);
        // The body is passed as the failure message, so a refusal shows its error text.
        assertEquals(methods.body(), 200, methods.statusCode());
        // Both test methods come back by their Title, in the order they were created.
        assertEquals("[Tensile, Bend]", json(methods).getJsonArray("data").getValuesAs(JsonObject.class).stream()
                .map(method -> method.getString("title")).collect(java.util.stream.Collectors.toList()).toString());
    }
}
