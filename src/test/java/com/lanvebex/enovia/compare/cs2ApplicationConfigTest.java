/*
 * Exercises the compare2 IDCat, SelectViewSet and compareModelerProfiles calls as user "creator"
 * and reads each reply as JSON. The static block makes h104CmpAssembly a sub-type of
 * h104CmpReference before any test runs. IDCat receives the category list CAT_SPEC with each
 * request and is expected to return the first typed category, in list order, that holds a type the
 * object is a kind of. It falls back to DEFAULT when no typed category fits.
 */
package com.lanvebex.enovia.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import matrix.db.Store;
import start.TestServer;

public class cs2ApplicationConfigTest {

    /**
     * One basic-auth header value, reused by every request.
     */
    private static final String AUTH = TestServer.basic("creator", "creator");

    /** Type category spec: DEFAULT first, then the typed categories in order. */
    private static final String CAT_SPEC = "[{\"name\":\"DEFAULT\",\"url\":\"/default\"},"
            + "{\"name\":\"Refs\",\"typeList\":[\"h104CmpReference\"],\"url\":\"/refs\"},"
            + "{\"name\":\"Assemblies\",\"typeList\":[\"h104CmpAssembly\"],\"url\":\"/assemblies\"}]";

    static {
        Store.get().addType("h104CmpReference", "");
        // An assembly is therefore a kind of both h104CmpReference and h104CmpAssembly, so it fits
        // both "Refs" and "Assemblies"; only the list order decides between them.
        Store.get().addType("h104CmpAssembly", "h104CmpReference");
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    private static JsonObject idCat(String physicalId) throws Exception {
        // catSpec is spliced in as a raw JSON array, not as a string.
        HttpResponse<String> response = TestServer.send("POST", "/resources/compare2/IDCat",
                "{\"queryPhysID\":\"" + physicalId + "\",\"catSpec\":" + CAT_SPEC + "}",
                "Content-Type", "application/json", "Authorization", AUTH);
        assertEquals(200, response.statusCode());
        return json(response);
    }

    @Test
    public void idCatAnswersTheFirstCategoryOfWhichTheObjectIsAKind() throws Exception {
        Store.Obj assembly = Store.get().create("h104CmpAssembly", "h104-idcat-1", "A", "", "", "creator");
        JsonObject reply = idCat(assembly.physicalId);
        assertEquals("OK", reply.getString("STATUS"));
        // Refs comes before Assemblies, so Refs wins; the returned category carries only name and
        // url, without its typeList.
        assertEquals(Json.createObjectBuilder().add("name", "Refs").add("url", "/refs").build(), reply.getJsonObject("RESULT"));
        // The reply also reports timings, including the REST_SERVICE_CALL entry.
        assertTrue(reply.getJsonObject("TIMING").containsKey("REST_SERVICE_CALL"));
    }

    @Test
    public void idCatFallsBackToDefaultAndFailsForAnUnknownObject() throws Exception {
        // h104CmpOther is never registered, so it is in no typeList and gets DEFAULT.
        Store.Obj other = Store.get().create("h104CmpOther", "h104-idcat-2", "A", "", "", "creator");
        assertEquals("DEFAULT", idCat(other.physicalId).getJsonObject("RESULT").getString("name"));

        // An unknown id fails rather than falling back to DEFAULT.
        JsonObject reply = idCat("h104-no-such-id");
        assertEquals("FAIL", reply.getString("STATUS"));
        assertTrue(reply.getString("MSG"), reply.getString("MSG").startsWith("Type Category for physicalID: h104-no-such-id not found."));
    }

    @Test
    public void selectViewSetNeedsTwoTypesAndProfilesListWhatTheFolderHolds() throws Exception {
        // typeInfoArray holds a single entry, one fewer than the minimum of two.
        JsonObject reply = json(TestServer.send("POST", "/resources/compare2/SelectViewSet",
                "{\"app\":\"h104\",\"roles\":[\"r\"],\"typeInfoArray\":[{\"type\":\"t\",\"service\":\"s\"}]}",
                "Content-Type", "application/json", "Authorization", AUTH));
        assertEquals("FAIL", reply.getString("STATUS"));
        assertEquals("Exception in SelectViewSet:: viewSetName Query must contain at least two types", reply.getString("MSG"));

        // No profile folder beside the build: an empty list, not a failure.
        reply = json(TestServer.send("GET", "/resources/compare2/compareModelerProfiles", null, "Authorization", AUTH));
        assertEquals("OK", reply.getString("STATUS"));
        // The result still has a "results" array, with zero entries.
        assertEquals(0, reply.getJsonObject("RESULT").getJsonArray("results").size());
    }
}
