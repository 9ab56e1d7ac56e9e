/*
 * Drives the raw material REST resource over HTTP through TestServer and checks the status codes
 * and JSON answers. send adds the JSON Content-Type and Accept headers and puts PATH in front of
 * the path, and json parses each answer body. The tests cover the CSRF token checks on writes and
 * reads, the check for a missing login, the units of measure that follow from a material's
 * dimensions, and the classification tree. Where a session is needed, a test gets one from
 * TestServer.csrfSession and sends its four strings after the basic Authorization pair.
 */
package com.lanvebex.enovia.raw_materials.services.restapp;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import start.TestServer;

/**
 * The raw materials at /resources/RawMaterial/v1/Raw_Material, served by start.Server. Every call, reads included,
 * needs the CSRF token of the session, which this application does not hand out: the unit conversion service does.
 */
public class RawMaterialsRestAppTest {

    private static final String PATH = "/resources/RawMaterial/v1/Raw_Material";

    /**
     * Headers travel as alternating names and values, so the array is four longer than the
     * caller's. The fixed Content-Type and Accept pairs go first and the caller's pairs are copied
     * after them. For example, one Authorization pair of two strings gives an array of six.
     */
    private static HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        String[] all = new String[headers.length + 4];
        all[0] = "Content-Type";
        all[1] = "application/json";
        all[2] = "Accept";
        all[3] = "application/json";
        System.arraycopy(headers, 0, all, 4, headers.length);
        return TestServer.send(method, PATH + path, body, all);
    }

    /**
     * readObject throws if the body is not a JSON object, so a plain-text error page fails the
     * test at this point.
     */
    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void aRawMaterialIsNotCreatedWithoutTheCsrfToken() throws Exception {
        // Only basic credentials are sent and no token header, so the request is expected to be
        // refused with 400 before any material is created.
        HttpResponse<String> response = send("POST", "", "{\"title\":\"h195 Steel\"}", "Authorization", TestServer.basic("creator", "creator"));
        assertEquals(400, response.statusCode());
        JsonObject body = json(response);
        assertEquals(false, body.getBoolean("success"));
        assertEquals("CSRF token error: ENO_CSRF_TOKEN header is missing", body.getJsonObject("result").getString("message"));
    }

    /** The units of measure of a raw material are its dimension types, each with the units of the schema's dimension. */
    @Test
    public void theUnitsOfMeasureOfARawMaterialAreThoseOfItsDimensions() throws Exception {
        String[] csrf = TestServer.csrfSession();
        // The four csrfSession strings fill two more name/value header slots after the
        // Authorization pair, and the same array is reused for every call in this test.
        String[] session = {"Authorization", TestServer.basic("creator", "creator"), csrf[0], csrf[1], csrf[2], csrf[3]};
        HttpResponse<String> created = send("POST", "", "{\"title\":\"h27c Brass\",\"rmDimensions\":[\"Mass\",\"Volume\"]}", session);
        // The body is the assertion message, so a failing status shows the server's own answer.
        assertEquals(created.body(), 200, created.statusCode());
        HttpResponse<String> uoms = send("GET", "/getUOMsAvailableOnRM?objectPID=" + json(created).getJsonObject("result").getString("physicalId"),
                null, session);
        assertEquals(uoms.body(), 200, uoms.statusCode());
        // A TreeMap sorts the dimension names, so toString lists Mass before Volume whatever order
        // the server returns them in.
        Map<String, String> unitsByDimension = new TreeMap<>();
        for (JsonValue uom : json(uoms).getJsonObject("result").getJsonArray("applicableUOMTypes")) {
            StringBuilder units = new StringBuilder();
            for (JsonValue unit : uom.asJsonObject().getJsonArray("units")) {
                // The separator is empty while the builder is still empty, so the units come out
                // as "kg,g,t,lb" with no leading comma.
                units.append(units.length() == 0 ? "" : ",").append(unit.asJsonObject().getString("dbName"));
            }
            unitsByDimension.put(uom.asJsonObject().getJsonObject("dimension").getString("dbName"), units.toString());
        }
        assertEquals("{Mass=kg,g,t,lb, Volume=m3,l,ml}", unitsByDimension.toString());
        // This material is created without rmDimensions, and the next assertion expects its list
        // of applicable unit types to be the empty array "[]".
        HttpResponse<String> plain = send("POST", "", "{\"title\":\"h27c Lead\"}", session);
        assertEquals("[]", json(send("GET", "/getUOMsAvailableOnRM?objectPID=" + json(plain).getJsonObject("result").getString("physicalId"),
                null, session)).getJsonObject("result").getJsonArray("applicableUOMTypes").toString());
        // an update that removes an extension and adds none
        HttpResponse<String> updated = send("PUT", "/" + json(plain).getJsonObject("result").getString("physicalId"),
                "{\"rmRemoveExtensions\":[\"Chemical_RawMaterial\"]}", session);
        // The update must answer 200 even though it names only an extension to remove.
        assertEquals(updated.body(), 200, updated.statusCode());
    }

    @Test
    public void readsNeedTheTokenToo() throws Exception {
        // A token header is present but its value does not match the session's, which gives a
        // different message from the missing-header case.
        HttpResponse<String> wrong = send("GET", "/getAllUOMTypes", null, "Authorization", TestServer.basic("creator", "creator"),
                "ENO_CSRF_TOKEN", "h195-not-the-token");
        assertEquals(400, wrong.statusCode());
        assertEquals("CSRF token error: Invalid CSRF token", json(wrong).getJsonObject("result").getString("message"));
        // without a login, the error answer has no context to read the session language from: it answers untranslated
        HttpResponse<String> anonymous = send("GET", "/getRawMaterialSubTypes", null);
        // No Authorization and no token are sent, so the refusal is for the missing login, and its
        // message is compared as the plain untranslated text.
        assertEquals(anonymous.body(), 400, anonymous.statusCode());
        assertEquals("Not authenticated", json(anonymous).getJsonObject("result").getString("message"));
    }

    /** The classification tree is the schema's raw material extensions: Raw_Material and the interfaces derived from it. */
    @Test
    public void theClassificationTreeIsTheRawMaterialExtensionsOfTheSchema() throws Exception {
        String[] csrf = TestServer.csrfSession();
        HttpResponse<String> tree = send("GET", "/getClassification", null, "Authorization", TestServer.basic("creator", "creator"), csrf[0],
                csrf[1], csrf[2], csrf[3]);
        assertEquals(tree.body(), 200, tree.statusCode());
        JsonObject root = json(tree).getJsonObject("result").getJsonObject("rmExtensionSchema");
        assertEquals("Raw_Material", root.getJsonObject("identifier").getString("dbName"));
        // The derived interfaces are compared as a set, so their order in subInterfaceList does
        // not matter.
        assertEquals(java.util.Set.of("Biological_RawMaterial", "Chemical_RawMaterial", "Industrial_RawMaterial"), root.getJsonArray("subInterfaceList")
                .getValuesAs(JsonObject.class).stream().map(kind -> kind.getJsonObject("identifier").getString("dbName"))
                .collect(java.util.stream.Collectors.toSet()));
        // the schema derives no type from Raw_Material: the type list holds Raw_Material alone
        HttpResponse<String> types = send("GET", "/getRawMaterialSubTypes", null, "Authorization", TestServer.basic("creator", "creator"),
                csrf[0], csrf[1], csrf[2], csrf[3]);
        // The count is checked before the name, so a list with extra types fails here with the
        // body as the message.
        jakarta.json.JsonArray kinds = json(types).getJsonObject("result").getJsonArray("RawMaterialTypes");
        assertEquals(types.body(), 1, kinds.size());
        assertEquals("Raw_Material", kinds.getJsonObject(0).getString("dbName"));
    }
}
