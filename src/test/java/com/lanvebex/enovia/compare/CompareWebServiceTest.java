/*
 * Exercises the /resources/compare endpoints through the test server as creator, on objects made
 * directly in the Store. getObjState results are keyed by physID and checked for exists,
 * isSupportedType, isFilter, isFilterSupported, requiresIndex and objectType. A malformed id or a
 * missing objectIds parameter gives 400. Icons and thumbnails come back as URLs built on the
 * root3DSpaceUrl parameter, falling back to the default images. revisions2 lists only the
 * revisions of the given model's own sequence.
 */
package com.lanvebex.enovia.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/**
 * The compare services at /resources/compare: the state of objects to compare (which kinds can be compared, which
 * are filters, which need the index) and the icons of objects, over objects made here in the store.
 */
public class CompareWebServiceTest {

    private static final String APP = "/resources/compare";

    @BeforeClass
    public static void schema() {
        // A subtype of PLMEntity and a subtype of ENOStrRefinementSpecification supply the
        // reference and filter kinds that the state test expects.
        Store.get().addType("h106Reference", "PLMEntity");
        Store.get().addType("h106Filter", "ENOStrRefinementSpecification");
    }

    private static Store.Obj create(String type, String name) {
        return Store.get().create(type, name, "A", "", "", "creator");
    }

    private static HttpResponse<String> get(String path) throws Exception {
        return TestServer.send("GET", APP + path, null, "Authorization", TestServer.basic("creator", "creator"));
    }

    /**
     * Joins the ids with commas into one objectIds parameter and fails with the body as message on
     * any status but 200. The results are keyed by physID so each test finds its object whatever
     * order they come in.
     */
    private static Map<String, JsonObject> states(String... physicalIds) throws Exception {
        HttpResponse<String> response = get("/getObjState?objectIds=" + String.join(",", physicalIds));
        assertEquals(response.body(), 200, response.statusCode());
        JsonArray results = Json.createReader(new java.io.StringReader(response.body())).readObject().getJsonArray("results");
        Map<String, JsonObject> byId = new HashMap<>();
        for (int i = 0; i < results.size(); i++) {
            byId.put(results.getJsonObject(i).getString("physID"), results.getJsonObject(i));
        }
        return byId;
    }

    @Test
    public void theStateOfObjectsSaysWhatCanBeCompared() throws Exception {
        Store.Obj reference = create("h106Reference", "h106-ref");
        Store.Obj part = create("Part", "h106-part");
        Store.Obj filter = create("h106Filter", "h106-filter");
        Store.Obj other = create("h106Other", "h106-other");
        Map<String, JsonObject> states = states(reference.physicalId, part.physicalId, filter.physicalId, other.physicalId);

        JsonObject ref = states.get(reference.physicalId);
        assertTrue(ref.getBoolean("exists"));
        // The PLMEntity subtype is comparable, accepts a filter and needs no index.
        assertTrue(ref.getBoolean("isSupportedType"));
        assertTrue(ref.getBoolean("isFilterSupported"));
        assertFalse(ref.getBoolean("requiresIndex"));
        assertEquals("h106Reference", ref.getString("objectType"));

        JsonObject p = states.get(part.physicalId);
        assertTrue(p.getBoolean("isSupportedType"));
        // A Part is comparable but only through the index, and takes no filter.
        assertTrue(p.getBoolean("requiresIndex"));
        assertFalse(p.getBoolean("isFilterSupported"));

        assertTrue(states.get(filter.physicalId).getBoolean("isFilter"));
        // h106Other was never registered under a known parent, so it is not a supported type.
        assertFalse(states.get(other.physicalId).getBoolean("isSupportedType"));
    }

    @Test
    public void aDeletedOrUnknownObjectDoesNotExist() throws Exception {
        Store.Obj part = create("Part", "h106-deleted");
        // DeletedItemInterface makes an existing object report as not existing and not supported,
        // the same as a random 32-hex id the store never made.
        part.interfaces.add("DeletedItemInterface");
        String unknown = java.util.UUID.randomUUID().toString().replace("-", "");
        Map<String, JsonObject> states = states(part.physicalId, unknown);
        JsonObject state = states.get(part.physicalId);
        assertFalse(state.getBoolean("exists"));
        assertFalse(state.getBoolean("isSupportedType"));
        assertFalse(states.get(unknown).getBoolean("exists"));
    }

    @Test
    public void malformedIdsAreRefused() throws Exception {
        Store.Obj part = create("Part", "h106-valid");
        // One bad id in the list refuses the whole request. A missing objectIds parameter and a
        // bad id in the icon path are refused the same way.
        assertEquals(400, get("/getObjState?objectIds=" + part.physicalId + ",not-an-id").statusCode());
        assertEquals(400, get("/getObjState").statusCode());
        assertEquals(400, get("/icon/not-an-id/").statusCode());
    }

    /** The thumbnail of an object is the download URL of the THUMBNAIL file of its viewable, from the file server; without one, the default image. */
    @Test
    public void theThumbnailIsTheFileServersUrlOfTheViewablesFile() throws Exception {
        Store.Obj document = create("h106Document", "h27c-thumbnailed");
        Store.Obj viewable = create("ThumbnailViewable", "h27c-viewable");
        Store.get().connect("Viewable", document.id, viewable.id);
        String location = java.util.UUID.randomUUID().toString();
        // Writes the image where JobTicket.path places this STORE location, so the checkout URL
        // the service returns can be fetched back below.
        java.nio.file.Files.createDirectories(com.calnera.fcs.common.JobTicket.path("STORE", location).getParent());
        java.nio.file.Files.writeString(com.calnera.fcs.common.JobTicket.path("STORE", location), "h27c image");
        viewable.files.add(new String[] {"THUMBNAIL", "thumb.png", "STORE", location});

        String root = TestServer.url("");
        HttpResponse<String> thumbnail = get("/thumbnailUrl/" + document.physicalId + "/?root3DSpaceUrl=" + root);
        assertEquals(200, thumbnail.statusCode());
        // The URL is the fcs checkout servlet with a job ticket, rooted at the given
        // root3DSpaceUrl; requesting its path on the test server returns the stored content.
        assertTrue(thumbnail.body(), thumbnail.body().startsWith(root + "/servlet/fcs/checkout?__fcs__jobTicket="));
        assertEquals("h27c image", TestServer.send("GET", thumbnail.body().substring(root.length()), null).body());
        // A document without a connected viewable gets the large default icon instead.
        Store.Obj bare = create("h106Document", "h27c-bare");
        assertEquals(root + "/snresources/images/icons/large/iconLargeDefault.png",
                get("/thumbnailUrl/" + bare.physicalId + "/?root3DSpaceUrl=" + root).body());
    }

    @Test
    public void aTypeWithoutIconFileShowsTheDefaultIcon() throws Exception {
        Store.Obj part = create("Part", "h106-icon");
        // Part has no icon file, so iconSize LARGE yields the large default; without iconSize the
        // small default is returned.
        HttpResponse<String> large = get("/icon/" + part.physicalId + "/?iconSize=LARGE&root3DSpaceUrl=http://space");
        assertEquals(200, large.statusCode());
        assertEquals("http://space/snresources/images/icons/large/iconLargeDefault.png", large.body());
        assertEquals("http://space/snresources/images/icons/small/iconSmallDefault.png",
                get("/icon/" + part.physicalId + "/?root3DSpaceUrl=http://space").body());
    }

    /** The revisions of a model (an MCAD model: the V5 kind) are its revision sequence's, oldest first; another model's are not. */
    @Test
    public void theRevisionsOfAModelAreThoseOfItsSequence() throws Exception {
        Store.Obj first = create("MCADModel", "h35b-model");
        // Same type and name with revision B makes a second revision in one sequence, while the
        // differently named model forms its own.
        Store.Obj second = Store.get().create("MCADModel", "h35b-model", "B", "", "", "creator");
        create("MCADModel", "h35b-other-model");

        HttpResponse<String> response = get("/revisions2?objectId=" + second.id);
        assertEquals(response.body(), 200, response.statusCode());
        JsonArray results = Json.createReader(new java.io.StringReader(response.body())).readObject().getJsonArray("results");
        // Two results with revision A first show the list holds only this sequence, oldest first.
        assertEquals(2, results.size());
        assertEquals(first.physicalId, results.getJsonObject(0).getString("physicalid"));
        assertEquals("B", results.getJsonObject(1).getString("revision"));
    }
}
