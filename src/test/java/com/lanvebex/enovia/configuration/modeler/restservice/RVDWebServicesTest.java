/*
 * Checks that the RVD service refuses a configuration feature update whose JSON body holds no
 * actions, answering 500 with error id 1 and the generic unknown-error message.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import matrix.db.Store;
import start.TestServer;

/** The RVD service (/resources/modeler/rvd). */
public class RVDWebServicesTest {

    @Test
    public void anUpdateWithoutActionsIsRefused() throws Exception {
        Store.Obj rvd = Store.get().create("RVD", "h110-rvd-" + UUID.randomUUID(), "A", "RVD", "vault", "creator");
        // The body is an empty but well-formed JSON object sent as JSON, so it carries no actions
        // to apply.
        HttpResponse<String> response = TestServer.send("PUT", "/resources/modeler/rvd/pid:" + rvd.physicalId + "/configurationfeature", "{}",
                "Authorization", TestServer.basic("creator", "creator"), "Content-Type", "application/json");
        assertEquals(500, response.statusCode());
        JsonObject error = Json.createReader(new StringReader(response.body())).readObject();
        assertEquals(1, error.getInt("errorID"));
        // Only the message prefix is checked; any detail after it may vary.
        assertTrue(error.getString("errorMessage").startsWith("Unknown error occurred"));
    }
}
