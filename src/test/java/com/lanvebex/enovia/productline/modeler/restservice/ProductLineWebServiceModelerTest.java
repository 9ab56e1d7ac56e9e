/*
 * Checks the product line REST endpoints over HTTP. A class-wide setup puts two active lines, one
 * inactive line, a sub-line link and a model into the shared store. Each test then sends
 * authenticated GET requests under the modeler path and reads the JSON body. Responses name each
 * line as "pid:" followed by its physical id, so the assertions compare against that form.
 * Listings are checked for membership rather than equality, so lines created elsewhere in the same
 * store do not break them.
 */
package com.lanvebex.enovia.productline.modeler.restservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import matrix.db.Store;
import start.TestServer;

/** The product lines at /resources/modeler/productline, served by start.Server. */
public class ProductLineWebServiceModelerTest {

    /**
     * Every request made through get starts with this base path, and each test path begins with a
     * slash.
     */
    private static final String PATH = "/resources/modeler/productline";

    private static Store.Obj bikes;
    private static Store.Obj racing;
    private static Store.Obj retired;

    /**
     * Makes a ProductLine object owned by creator with the given state and DisplayText; the
     * listing returns that text as displayValue and the name as name.
     */
    private static Store.Obj line(String name, String state, String title) {
        Store.Obj line = Store.get().create("ProductLine", name, "", "ProductLine", "vplm", "creator");
        line.state = state;
        line.attributes.put("DisplayText", title);
        return line;
    }

    @BeforeClass
    public static void lines() {
        // The three lines give the filters something to tell apart: racing is active but is a
        // sub-line, and retired is a root but is inactive.
        bikes = line("h195-bikes", "Active", "Bikes");
        racing = line("h195-racing", "Active", "Racing bikes");
        retired = line("h195-retired", "Inactive", "Retired bikes");
        // Making racing a sub-line of bikes is what rootOnly drops and what the contents call
        // lists under subProductLines.
        Store.get().connect("SubProductLines", bikes.id, racing.id);
        // The contents test expects this DisplayText as the model's displayValue.
        Store.Obj road = Store.get().create("Model", "h195-road", "", "", "vplm", "creator");
        road.attributes.put("DisplayText", "Road bike");
        Store.get().connect("ProductLineModels", bikes.id, road.id);
    }

    private static HttpResponse<String> get(String path) throws Exception {
        // Basic auth as creator with a JSON Accept header; a GET sends no body.
        return TestServer.send("GET", PATH + path, null, "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
    }

    /**
     * Collects the id of each entry in the productlines array, in response order.
     */
    private static List<String> ids(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject().getJsonArray("productlines").stream()
                .map(JsonValue::asJsonObject).map(line -> line.getString("id")).collect(Collectors.toList());
    }

    @Test
    public void theProductLinesAreListedWithTheirDisplayText() throws Exception {
        HttpResponse<String> response = get("/productlines");
        assertEquals(200, response.statusCode());
        // Finds bikes by its pid id rather than by position, since the order of the listing is not
        // asserted.
        JsonObject first = Json.createReader(new StringReader(response.body())).readObject().getJsonArray("productlines").stream()
                .map(JsonValue::asJsonObject).filter(line -> line.getString("id").equals("pid:" + bikes.physicalId)).findFirst().get();
        assertEquals("h195-bikes", first.getString("name"));
        assertEquals("Bikes", first.getString("displayValue"));
        // The unfiltered list includes the inactive line; only the states parameter leaves it out.
        assertTrue(ids(response).containsAll(List.of("pid:" + racing.physicalId, "pid:" + retired.physicalId)));
    }

    @Test
    public void rootOnlyLeavesOutSubLinesAndAStateKeepsItsLinesOnly() throws Exception {
        List<String> roots = ids(get("/productlines?rootOnly=1"));
        assertTrue(roots.contains("pid:" + bikes.physicalId));
        assertTrue(!roots.contains("pid:" + racing.physicalId));
        List<String> active = ids(get("/productlines?states=Active"));
        assertTrue(active.containsAll(List.of("pid:" + bikes.physicalId, "pid:" + racing.physicalId)));
        assertTrue(!active.contains("pid:" + retired.physicalId));
        // With both filters only lines passing each one remain, so racing is dropped as a sub-line
        // even though it is Active.
        List<String> activeRoots = ids(get("/productlines?states=Active&rootOnly=1"));
        assertTrue(activeRoots.contains("pid:" + bikes.physicalId));
        assertTrue(!activeRoots.contains("pid:" + racing.physicalId));
    }

    @Test
    public void theContentsOfALineAreItsModelsAndSubLinesAsAsked() throws Exception {
        // Each of the three flags is set to 1 to ask for that part of the contents.
        HttpResponse<String> response = get("/pid:" + bikes.physicalId + "/contents?subProductLines=1&attributes=1&models=1");
        assertEquals(200, response.statusCode());
        JsonObject contents = Json.createReader(new StringReader(response.body())).readObject().getJsonObject("productLineContents");
        assertEquals("pid:" + bikes.physicalId, contents.getString("id"));
        // Attributes come back as an array of objects keyed by attribute name; index 0 is enough
        // because bikes has one model and one sub-line.
        assertEquals("Bikes", contents.getJsonArray("attributes").getJsonObject(0).getString("DisplayText"));
        assertEquals("Road bike", contents.getJsonArray("models").getJsonObject(0).getString("displayValue"));
        assertEquals("pid:" + racing.physicalId, contents.getJsonArray("subProductLines").getJsonObject(0).getString("id"));
        // nothing asked, nothing listed
        JsonObject bare = Json.createReader(new StringReader(get("/pid:" + bikes.physicalId + "/contents").body())).readObject()
                .getJsonObject("productLineContents");
        // Without the flags the arrays are still present but empty, so a client does not need to
        // check for a missing key.
        assertEquals(0, bare.getJsonArray("models").size());
        assertEquals(0, bare.getJsonArray("subProductLines").size());
    }
}
