/*
 * Runs the iteration services through the in-process test server, against a store seeded with one
 * source object and two archived iterations of it, a day apart. The class setup must run first:
 * the tests that address the service by the source's physical id, or read the second iteration's
 * reason, depend on it. The list test reads the archive back and the makeManual test turns the
 * second iteration from Automatic to Manual. The snapshot tests check that a non-CAD object is
 * refused and that a CAD model without baselines gets an empty answer.
 */
package com.lanvebex.enovia.iteration;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/**
 * The iterations of an object at /resources/iteration/list: the archived iterations are objects of the vplm_archive
 * vault that name the object's physical id and their iteration date; and the snapshots at /resources/iteration/snapshot.
 */
public class IterationApplicationConfigTest {

    private static final String PATH = "/resources/iteration";
    /**
     * Matches the 12-hour dates with an AM/PM marker that the archived iterations store; Locale.US
     * keeps the marker as AM and PM whatever the default locale is.
     */
    private static final SimpleDateFormat KERNEL = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

    private static Store.Obj source;
    private static Store.Obj second;

    /**
     * The archived copy lives in the vplm_archive vault and points back to the source's physical
     * id, so source must already be set before this is called.
     */
    private static Store.Obj iteration(String name, String date) {
        Store.Obj archived = Store.get().create("VPMReference", name, "A.1", "", "vplm_archive", "creator");
        archived.attributes.put("ItfSnapshotOfIteration.V_originalPhysicalid", source.physicalId);
        archived.attributes.put("ItfSnapshotOfIteration.V_originalIterationDate", date);
        archived.attributes.put("ItfSnapshotOfIteration.V_iterationReason", "Automatic");
        return archived;
    }

    @BeforeClass
    public static void iterations() {
        source = Store.get().create("VPMReference", "h195-iterated", "A", "", "vplm", "creator");
        iteration("h195-iteration-1", "03/01/2024 10:15:00 AM");
        second = iteration("h195-iteration-2", "03/02/2024 04:30:00 PM");
    }

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.send(method, PATH + path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Content-Type", "application/json", "Accept", "application/json");
    }

    /**
     * Gives epoch milliseconds in the JVM's default time zone; the tests compare the service's
     * date_ms with this value and build makeManual dates from it.
     */
    private static long millis(String date) throws Exception {
        return KERNEL.parse(date).getTime();
    }

    @Test
    public void theArchivedIterationsOfAnObjectAreListed() throws Exception {
        HttpResponse<String> response = send("GET", "/list/iterationlist?objectId=" + source.physicalId, null);
        assertEquals(200, response.statusCode());
        JsonArray results = Json.createReader(new StringReader(response.body())).readObject().getJsonArray("results");
        assertEquals(2, results.size());
        // The result order is not relied on: the entry whose date starts with 03/02 is taken as
        // the second iteration.
        JsonObject latest = results.getJsonObject(0).getString("date").startsWith("03/02") ? results.getJsonObject(0) : results.getJsonObject(1);
        assertEquals(second.id, latest.getString("id"));
        assertEquals(String.valueOf(millis("03/02/2024 04:30:00 PM")), latest.getString("date_ms"));
        assertEquals("", latest.getString("cgr"));
    }

    @Test
    public void aListNeedsAnObjectId() throws Exception {
        assertEquals(400, send("GET", "/list/iterationlist", null).statusCode());
    }

    @Test
    public void theIterationOfTheGivenDateWithinASecondBecomesManual() throws Exception {
        long date = millis("03/02/2024 04:30:00 PM");
        // makeManual matches an iteration only within a second of the given date. A date 1500 ms
        // past 04:30:00 PM misses, so the reason stays Automatic, while 800 ms past it hits. The
        // date is sent as a JSON string of milliseconds.
        HttpResponse<String> far = send("POST", "/list/makeManual", "{\"objectid\":\"" + source.physicalId + "\",\"date\":\"" + (date + 1500) + "\"}");
        assertEquals(400, far.statusCode());
        assertEquals("Automatic", second.attributes.get("ItfSnapshotOfIteration.V_iterationReason"));
        HttpResponse<String> near = send("POST", "/list/makeManual", "{\"objectid\":\"" + source.physicalId + "\",\"date\":\"" + (date + 800) + "\"}");
        assertEquals(200, near.statusCode());
        assertEquals("Success: Iteration changed from Automatic to Manual", near.body());
        assertEquals("Manual", second.attributes.get("ItfSnapshotOfIteration.V_iterationReason"));
        // Missing fields are refused with a Bad Request body that names the field. A body lacking
        // objectid reports the object id even though its date is present.
        assertEquals("Bad Request: date is missing", send("POST", "/list/makeManual", "{\"objectid\":\"" + source.physicalId + "\"}").body());
        assertEquals("Bad Request: Object id is missing", send("POST", "/list/makeManual", "{\"date\":\"1\"}").body());
    }

    @Test
    public void onlyTheSnapshotsOfACadModelAreListed() throws Exception {
        HttpResponse<String> response = send("GET", "/snapshot/list?objectId=" + source.physicalId, null);
        assertEquals(200, response.statusCode());
        JsonObject results = Json.createReader(new StringReader(response.body())).readObject().getJsonObject("results");
        // The source is a VPMReference, not a CAD model, so the snapshot list still answers 200,
        // with an error message key in its results.
        assertEquals("snapshot.error.objectType", results.getString("Message"));
        assertEquals(400, send("POST", "/snapshot/restoreTargets", "{}").statusCode());
    }

    /** The snapshots of a CAD model are the design baselines of its versions in the store: a model without any has none. */
    @Test
    public void aCadModelWithoutDesignBaselinesHasNoSnapshots() throws Exception {
        // The CAD model type is resolved through the store's schema name for type_MCADModel, and
        // the model is addressed by its id rather than its physical id.
        Store.Obj model = Store.get().create(Store.get().schemaName("type_MCADModel"), "h213-model", "A", "", "vplm", "creator");
        HttpResponse<String> response = send("GET", "/snapshot/list?objectId=" + model.id, null);
        // The body is passed as the failure message, so a non-200 answer shows the server's
        // reason.
        assertEquals(response.body(), 200, response.statusCode());
        JsonObject results = Json.createReader(new StringReader(response.body())).readObject().getJsonObject("results");
        assertEquals("snapshot.info.nosnapshots", results.getString("message"));
        assertEquals(0, results.getJsonArray("baselines").size());
    }
}
