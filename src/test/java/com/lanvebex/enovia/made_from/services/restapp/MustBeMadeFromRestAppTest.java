/*
 * Exercises the made-from REST service over HTTP through TestServer, with products held in the
 * Store. Class setup registers h195Metal as a Raw_Material type and creates a bracket product and
 * a steel material. It then links them through MadeFromFactory with a Mass quantity of 2.5. The
 * tests read links with GET, create links with a POST carrying the CSRF session, and check that a
 * POST without the session's token is refused and creates nothing.
 */
package com.lanvebex.enovia.made_from.services.restapp;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lanvebex.enovia.made_from.factory.MadeFromFactory;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import matrix.db.Context;
import matrix.db.Store;
import start.TestServer;

/** The must-be-made-from links of products at /resources/MadeFrom/v1/Physical_Prod, served by start.Server. */
public class MustBeMadeFromRestAppTest {

    /**
     * Each request appends a slash and a physical id to this path, and a POST also appends
     * /Made_From.
     */
    private static final String PATH = "/resources/MadeFrom/v1/Physical_Prod";

    /**
     * Created once in link() and shared by every test, so their physical ids stay fixed for the
     * run.
     */
    private static Store.Obj bracket;
    private static Store.Obj steel;

    @BeforeClass
    public static void link() throws Exception {
        Store store = Store.get();
        store.addType("h195Metal", "Raw_Material");
        bracket = store.create("VPMReference", "h195-bracket", "A", "", "vplm", "creator");
        steel = store.create("h195Metal", "h195-steel", "B", "", "vplm", "creator");
        // The title the GET answer must report as madeFromProductTitle.
        steel.attributes.put("PLMEntity.V_Name", "Steel");
        steel.attributes.put("V_DimensionType", "Mass");
        MadeFromFactory.getInstance().associateToMustBeMadeFrom(new Context("", "creator", "creator"), bracket.physicalId, "Mass",
                "2.5", false, steel.physicalId, false, null, null);
    }

    /**
     * Sends a GET with basic auth as creator and a JSON Accept header. For example, get("/" + id)
     * requests PATH + "/" + id.
     */
    private static HttpResponse<String> get(String path) throws Exception {
        return TestServer.send("GET", PATH + path, null, "Authorization", TestServer.basic("creator", "creator"), "Accept",
                "application/json");
    }

    @Test
    public void theMaterialsAProductIsMadeFromAreListed() throws Exception {
        HttpResponse<String> response = get("/" + bracket.physicalId);
        assertEquals(200, response.statusCode());
        JsonArray links = Json.createReader(new StringReader(response.body())).readObject().getJsonObject("result")
                .getJsonArray("MadeFromConnections");
        assertEquals(1, links.size());
        JsonObject link = links.getJsonObject(0);
        assertEquals(steel.physicalId, link.getString("madeFromProductID"));
        assertEquals("Steel", link.getString("madeFromProductTitle"));
        assertEquals("2.5", link.getString("quantity"));
        assertEquals("Mass", link.getJsonObject("quantityType").getString("dbName"));
        // a product made from nothing has no links
        JsonObject none = Json.createReader(new StringReader(get("/" + steel.physicalId).body())).readObject();
        assertEquals(0, none.getJsonObject("result").getJsonArray("MadeFromConnections").size());
    }

    @Test
    public void aProductIsMadeFromTwoMaterialsThroughTheService() throws Exception {
        Store.Obj frame = Store.get().create("VPMReference", "h35c-frame", "A", "", "vplm", "creator");
        // Fetched once, then passed as two extra header name/value pairs on each POST, so both
        // links go through one CSRF session.
        String[] session = TestServer.csrfSession();
        for (String title : new String[] {"Copper", "Tin"}) {
            Store.Obj material = Store.get().create("h195Metal", "h35c-" + title, "A", "", "vplm", "creator");
            material.attributes.put("PLMEntity.V_Name", title);
            // The body holds only madeFromPID, with no quantity or uomType, unlike the refused
            // request below.
            HttpResponse<String> made = TestServer.send("POST", PATH + "/" + frame.physicalId + "/Made_From",
                    "{\"madeFromPID\":\"" + material.physicalId + "\"}", "Authorization", TestServer.basic("creator", "creator"),
                    "Content-Type", "application/json", session[0], session[1], session[2], session[3]);
            assertEquals(made.body(), 200, made.statusCode());
            assertEquals("eno.mbmf.message.connectsuccess", TestServer.json(made).getJsonObject("result").getString("message"));
        }
        JsonArray links = Json.createReader(new StringReader(get("/" + frame.physicalId).body())).readObject().getJsonObject("result")
                .getJsonArray("MadeFromConnections");
        // The answer lists Copper before Tin, the order they were linked in, and a link made
        // through the service is not marked computed.
        assertEquals(2, links.size());
        assertEquals("Copper", links.getJsonObject(0).getString("madeFromProductTitle"));
        assertEquals("Tin", links.getJsonObject(1).getString("madeFromProductTitle"));
        assertEquals(false, links.getJsonObject(1).getBoolean("isComputed"));
    }

    @Test
    public void aLinkIsNotMadeWithoutTheCsrfTokenOfTheSession() throws Exception {
        Store.Obj nut = Store.get().create("VPMReference", "h195-nut", "A", "", "vplm", "creator");
        // Same authorization and JSON body as a valid call but without the csrfSession headers, so
        // the missing token is the only difference.
        HttpResponse<String> response = TestServer.send("POST", PATH + "/" + nut.physicalId + "/Made_From",
                "{\"madeFromPID\":\"" + steel.physicalId + "\",\"uomType\":\"Mass\",\"quantity\":\"1\"}",
                "Authorization", TestServer.basic("creator", "creator"), "Content-Type", "application/json");
        // the token is checked before the login, so the error answer has no context to translate with: it answers untranslated
        assertEquals(response.body(), 400, response.statusCode());
        // Reads the store directly: the nut has no MustBeMadeFrom relationship, so the refused
        // call left no link behind.
        assertEquals(true, Store.get().rels(nut.id, "MustBeMadeFrom", true).isEmpty());
    }
}
