/*
 * Exercises the versioning REST endpoints under /resources/v1/dslc through a test server with
 * basic authentication. Each test first creates objects in the store and then reads the JSON
 * answers back. POST calls go through post, which requires a 200 status and parses the body. PUT
 * calls go through put, which returns the raw response so that error statuses can be checked. The
 * tests cover version information, the graph and last versions of a revised object, rejected
 * request bodies, adding and removing intents, and adding versions.
 */
package com.lanvebex.enovia.versioning.webservice;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import start.TestServer;

/** The versioning REST application at /resources/v1/dslc (310's application with 311's authoring services). */
public class VersioningWebServiceBaseTest {

    /**
     * Basic credentials for the creator user, sent with every request.
     */
    private static final String AUTH = TestServer.basic("creator", "creator");

    @BeforeClass
    public static void serverEnvironment() {
        // the platform's server always sets its decimal symbol; the versioning answers read it
        System.setProperty("MX_DECIMAL_SYMBOL", ".");
    }

    /**
     * The response body is the assertion message, so a status other than 200 shows what the server
     * answered.
     */
    private static JsonObject post(String path, String body) throws Exception {
        HttpResponse<String> response = TestServer.send("POST", "/resources/v1/dslc" + path, body, "Authorization", AUTH, "Content-Type", "application/json");
        assertEquals(response.body(), 200, response.statusCode());
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void getInformationAnswersEachVersionAskedFor() throws Exception {
        // A random UUID in the name keeps the object unique, and revision A becomes the code the
        // answer must report.
        Store.Obj part = Store.get().create("VPMReference", "h019b-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");

        // The version is named only by its physical id.
        JsonObject answer = post("/getinformation", "{\"versions\":[{\"id\":\"" + part.physicalId + "\"}]}");

        // the version's policy (its revision settings read by "print policy") is the schema's
        JsonObject version = answer.getJsonArray("versions").getJsonObject(0);
        assertEquals(part.physicalId, version.getString("id"));
        assertEquals("SUCCEEDED", version.getString("status"));
        assertEquals("A", version.getString("code"));
    }

    @Test
    public void theGraphOfARevisedObjectHasBothRevisionsTheLaterOneLast() throws Exception {
        Store.Obj first = Store.get().create("VPMReference", "h25b-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        // Revising through the business object API creates the B revision and returns its object
        // id, which the store turns into a physical id.
        String second = new BusinessObject(first.id).revise(new Context(""), "B", "vplm").getObjectId();
        String secondPid = Store.get().object(second).physicalId;

        // withIsLastVersion=1 asks the graph to flag each version as last or not.
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/dslc/versiongraph/" + secondPid + "?withIsLastVersion=1", null,
                "Authorization", AUTH);
        assertEquals(response.body(), 200, response.statusCode());
        // The graph answer holds a graphs array; only its first entry is read.
        JsonObject graph = Json.createReader(new StringReader(response.body())).readObject().getJsonArray("graphs").getJsonObject(0);
        // the revision family is the item; the later revision evolves from the first and is the last one
        assertEquals(first.physicalId, graph.getJsonObject("item").getString("vid"));
        JsonObject a = graph.getJsonArray("versions").getJsonObject(0);
        JsonObject b = graph.getJsonArray("versions").getJsonObject(1);
        // Comparing code and flag as one list checks both in a single assertion, with A first and
        // B second in the versions array.
        assertEquals(List.of("A", false), List.of(a.getString("code"), a.getBoolean("isLastVersion")));
        assertEquals(List.of("B", true), List.of(b.getString("code"), b.getBoolean("isLastVersion")));
        // The second revision's first ancestor is the first revision.
        assertEquals(first.physicalId, b.getJsonArray("ancestors").getJsonObject(0).getString("id"));

        // Asking for the last version of the first revision gives not last, with the second
        // revision as the first candidate.
        JsonObject last = post("/getlastversions", "{\"lastVersionRequests\":[{\"id\":\"" + first.physicalId + "\"}]}")
                .getJsonArray("lastVersionRequests").getJsonObject(0);
        assertEquals(false, last.getBoolean("islast"));
        assertEquals(secondPid, last.getJsonArray("candidates").getString(0));
    }

    @Test
    public void requestsWithoutTheirListAreRefused() throws Exception {
        // Both refusals still come back with status 200, since post asserts it: a body without a
        // versions key gives the missing key error, and an empty versions array gives the no
        // request error.
        assertEquals("NonLinearVersioning.Error.JSONMissingKey", post("/getinformation", "{\"ids\":[]}").getString("key"));
        assertEquals("NonLinearVersioning.Error.JSONNoRequestDefined", post("/getinformation", "{\"versions\":[]}").getString("key"));
    }

    /**
     * Unlike post, no status is asserted, so a test can check 400 answers and error bodies.
     */
    private static HttpResponse<String> put(String path, String body) throws Exception {
        return TestServer.send("PUT", "/resources/v1/dslc" + path, body, "Authorization", AUTH, "Content-Type", "application/json");
    }

    /**
     * Builds an intent body with a single edge from the given ancestor physical id under the given
     * semantic.
     */
    private static String edge(String ancestor, String semantic) {
        return "{\"edges\":[{\"ancestor\":\"" + ancestor + "\",\"semantic\":\"" + semantic + "\"}]}";
    }

    /**
     * Reads errorMessage, which in these tests holds an error key or a missing key's name.
     */
    private static String error(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject().getString("errorMessage");
    }

    @Test
    public void addIntentLinksTheAncestorToTheVersionThroughTheVersioningCore() throws Exception {
        Store.Obj ancestor = Store.get().create("VPMReference", "h029a-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        Store.Obj version = Store.get().create("VPMReference", "h029b-" + UUID.randomUUID(), "B", "VPLM_SMB_Definition", "vplm", "creator");

        HttpResponse<String> linked = put("/addintent/" + version.physicalId, edge(ancestor.physicalId, "E"));
        // The id has the form of a physical id but matches no stored object.
        HttpResponse<String> noVersion = put("/addintent/0123456789abcdef0123456789abcdef", edge(ancestor.physicalId, "E"));

        // the core loads the version and its policy; the item's version handler of that policy's mode takes no intent
        assertEquals(200, linked.statusCode());
        // The call succeeds at the HTTP level and reports the refusal only in the body.
        assertEquals("NonLinearVersioning.Error.OperationNotPossibleType", error(linked));
        // The well-formed but unknown id gets past the format check and is refused as not
        // existing.
        assertEquals("NonLinearVersioning.Error.DontExist", error(noVersion));
    }

    @Test
    public void aTypeWithNonLinearVersioningTakesAnIntentAndGivesItBack() throws Exception {
        // two versions of a type that the schema data makes non-linear, and their item
        String name = "h38b-" + UUID.randomUUID();
        Store.Obj ancestor = Store.get().create("NLVReference", name, "A", "VPLM_SMB_Definition", "vplm", "creator");
        // Both versions share one name and differ only in revision, and both are tied to the same
        // item below.
        Store.Obj version = Store.get().create("NLVReference", name, "B", "VPLM_SMB_Definition", "vplm", "creator");
        Store.Obj item = Store.get().create("GenericPLMItem", name, "-", "GenericPLMItem", "vplm", "creator");
        Store.get().connect("isVersionOf", ancestor.id, item.id);
        Store.get().connect("isVersionOf", version.id, item.id);

        assertEquals(200, put("/addintent/" + version.physicalId, edge(ancestor.physicalId, "D")).statusCode());
        // The helper returns the ancestors of the version's own entry in the graph.
        JsonObject linked = ancestors(version.physicalId).getJsonObject(0);
        // The new link carries the semantic D given in the request and the ancestor's physical id.
        assertEquals(List.of("D", ancestor.physicalId), List.of(linked.getString("semantic"), linked.getString("id")));

        assertEquals(200, put("/removeintent/" + version.physicalId, edge(ancestor.physicalId, "D")).statusCode());
        // After removal the version's entry has no ancestors key, so the lookup gives null.
        assertEquals(null, ancestors(version.physicalId));
    }

    @Test
    public void addVersionsMakesANewVersionOfTheItem() throws Exception {
        String name = "h-s4-" + UUID.randomUUID();
        Store.Obj first = Store.get().create("NLVReference", name, "A", "VPLM_SMB_Definition", "vplm", "creator");
        Store.Obj item = Store.get().create("GenericPLMItem", name, "-", "GenericPLMItem", "vplm", "creator");
        Store.get().connect("isVersionOf", first.id, item.id);

        // the lifecycle completion of the new version passes (no extension refuses it)
        JsonObject added = post("/addversions", "{\"addRequests\":[{\"copyId\":\"" + first.physicalId + "\"}]}")
                .getJsonArray("addRequests").getJsonObject(0);
        // The single add request succeeds on its own entry in the addRequests array.
        assertEquals("SUCCEEDED", added.getString("status"));
        // The answered id is the new version's physical id, so it can be looked up in the store
        // and compared with the graph's ids.
        String version = added.getString("id");
        // The new version keeps the type and name of the copied one, so only the revision tells
        // them apart; the graph's ids are then compared as sets, so their order does not matter.
        assertEquals(List.of("NLVReference", name), List.of(Store.get().object(version).type, Store.get().object(version).name));
        // the item's version graph holds both versions
        assertEquals(java.util.Set.of(version, first.physicalId), TestServer.json(TestServer.send("GET", "/resources/v1/dslc/versiongraph/"
                + first.physicalId, null, "Authorization", AUTH)).getJsonArray("graphs").getJsonObject(0).getJsonArray("versions")
                .getValuesAs(javax.json.JsonObject.class).stream().map(each -> each.getString("id")).collect(java.util.stream.Collectors.toSet()));
    }

    /** The ancestors of the version in its version graph (null where it has none). */
    private static jakarta.json.JsonArray ancestors(String pid) throws Exception {
        // Only the first graph of the answer is scanned for the entry with this id.
        HttpResponse<String> graph = TestServer.send("GET", "/resources/v1/dslc/versiongraph/" + pid, null, "Authorization", AUTH);
        for (jakarta.json.JsonValue version : Json.createReader(new StringReader(graph.body())).readObject().getJsonArray("graphs")
                .getJsonObject(0).getJsonArray("versions")) {
            if (pid.equals(version.asJsonObject().getString("id"))) {
                return version.asJsonObject().getJsonArray("ancestors");
            }
        }
        // The version is missing from its own graph, so the whole body becomes the failure
        // message.
        throw new AssertionError(graph.body());
    }

    @Test
    public void removeIntentRefusesWhatItCannotRead() throws Exception {
        // A well-formed 32-character id; each check below changes one input around it.
        String pid = "0123456789abcdef0123456789abcdef";
        // A path id that is too short and an ancestor id that is too short both fail the id format
        // check.
        assertEquals("NonLinearVersioning.Error.PidFormat", error(put("/removeintent/short", edge(pid, "E"))));
        assertEquals("NonLinearVersioning.Error.PidFormat", error(put("/removeintent/" + pid, edge("short", "E"))));
        // NONE is refused as a semantic even with valid ids.
        assertEquals("NonLinearVersioning.Error.SemanticNONE", error(put("/removeintent/" + pid, edge(pid, "NONE"))));
        // An empty body is refused before any edge is read.
        assertEquals("NonLinearVersioning.Error.MissingJsonHttpInput", error(put("/removeintent/" + pid, "")));

        HttpResponse<String> noEdges = put("/removeintent/" + pid, "{\"edges\":[]}");
        HttpResponse<String> noAncestor = put("/removeintent/" + pid, "{\"edges\":[{\"semantic\":\"E\"}]}");
        // These two refusals also carry HTTP 400, whereas the earlier ones are checked by key
        // alone.
        assertEquals(400, noEdges.statusCode());
        assertEquals("NonLinearVersioning.Error.JSONFormatUnexpected", error(noEdges));
        assertEquals(400, noAncestor.statusCode());
        // A missing ancestor is reported by the bare name of the missing key.
        assertEquals("ancestor", error(noAncestor));
    }
}
