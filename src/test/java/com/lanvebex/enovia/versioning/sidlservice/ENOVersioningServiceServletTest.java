/*
 * Sends HTTP requests through TestServer to the versioning servlet under /sidlservice/versioning,
 * and checks the JSON answers against objects created directly in the Store. Each object is a
 * VPMReference with a UUID-suffixed name, and each request carries Basic credentials for creator.
 * The decimal symbol property is set once before any test, because the answers read it. One test
 * calls ENOVersioningRequestRunner.decodeOptions directly to check how request parameters map to
 * format options.
 */
package com.lanvebex.enovia.versioning.sidlservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOption;
import com.lanvebex.i3dx.engineadapter.base.I3DXRequestParam;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import start.TestServer;

/** The versioning servlet, served at /sidlservice/versioning/*: it hands each request to the versioning engine. */
public class ENOVersioningServiceServletTest {

    /**
     * A single Basic Authorization value for creator, sent with every request.
     */
    private static final String AUTH = TestServer.basic("creator", "creator");

    /**
     * Runs once before the first test; the system property then stays set for the rest of the JVM.
     */
    @BeforeClass
    public static void serverEnvironment() {
        // the platform's server always sets its decimal symbol; the versioning answers read it
        System.setProperty("MX_DECIMAL_SYMBOL", ".");
    }

    @Test
    public void getInformationRunsThroughTheEngine() throws Exception {
        Store.Obj part = Store.get().create("VPMReference", "h019b-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");

        // The body names one version by its physical id, and the answer must echo it as
        // versions[0].id.
        HttpResponse<String> response = TestServer.send("POST", "/sidlservice/versioning/getinformation",
                "{\"versions\":[{\"id\":\"" + part.physicalId + "\"}]}", "Authorization", AUTH, "Content-Type", "application/json");

        // The response body is the assertion message, so a failure shows what the servlet
        // answered.
        assertEquals(response.body(), 200, response.statusCode());
        JsonObject answer = Json.createReader(new StringReader(response.body())).readObject();
        assertEquals(part.physicalId, answer.getJsonArray("versions").getJsonObject(0).getString("id"));
    }

    /** The engine checks the revise access of the version evolved from (as the kernel evaluates it on the object) and makes the next one. */
    @Test
    public void addVersionsMakesTheNextVersionOfTheOneItEvolvesFrom() throws Exception {
        Store.Obj first = Store.get().create("VPMReference", "s5-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");

        // copyId and the single ancestor are the same object, with semantic E.
        HttpResponse<String> response = TestServer.send("POST", "/sidlservice/versioning/addversions", "{\"addRequests\":[{\"copyId\":\""
                + first.physicalId + "\",\"ancestors\":[{\"id\":\"" + first.physicalId + "\",\"semantic\":\"E\"}]}]}",
                "Authorization", AUTH, "Content-Type", "application/json");

        JsonObject added = Json.createReader(new StringReader(response.body())).readObject().getJsonArray("addRequests").getJsonObject(0);
        assertEquals(response.body(), "SUCCEEDED", added.getString("status"));
        // Starting from revision A, the added version must be revision B and keep the first
        // version's name.
        assertEquals("B", Store.get().object(added.getString("id")).revision);
        assertEquals(first.name, Store.get().object(added.getString("id")).name);
    }

    /** The delete passes the lifecycle completion (no extension refuses it) and removes the version. */
    @Test
    public void deleteVersionRemovesTheVersion() throws Exception {
        Store.Obj first = Store.get().create("VPMReference", "s5-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        // A revision B is made through the BusinessObject API, so the version deleted is not the
        // only one of its name.
        Store.Obj second = Store.get().object(new BusinessObject(first.id).revise(new Context(""), "B", "vplm").getObjectId());

        // DELETE carries the physical id in the path and sends no body.
        HttpResponse<String> response = TestServer.send("DELETE", "/sidlservice/versioning/deleteversion/" + second.physicalId, null,
                "Authorization", AUTH);

        JsonObject deleted = Json.createReader(new StringReader(response.body())).readObject().getJsonArray("deleteRequests").getJsonObject(0);
        assertEquals(response.body(), "SUCCEEDED", deleted.getString("status"));
        // Store.object returns null once the version is gone.
        assertEquals(null, Store.get().object(second.id));
    }

    /** A client that asks for no client tasks (clientTasks=0) gets none, whatever parameters come after it. */
    @Test
    public void clientTasksOffStaysOff() {
        I3DXRequestParam parameters = new I3DXRequestParam();
        // clientTasks=0 is added before withNLS=1, and the later parameter must not turn
        // WITH_UPDATED_TASKS back on.
        parameters.getList().add("clientTasks", "0");
        parameters.getList().add("withNLS", "1");

        assertFalse(ENOVersioningRequestRunner.decodeOptions(parameters, "/sidlservice/versioning/getinformation")
                .getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATED_TASKS));
    }

    @Test
    public void onlyJsonIsTaken() throws Exception {
        // A text/plain body must be refused with 415.
        HttpResponse<String> text = TestServer.send("POST", "/sidlservice/versioning/getinformation", "versions",
                "Authorization", AUTH, "Content-Type", "text/plain");
        assertEquals(415, text.statusCode());
    }
}
