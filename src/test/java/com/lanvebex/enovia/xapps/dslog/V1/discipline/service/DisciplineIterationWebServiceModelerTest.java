package com.lanvebex.enovia.xapps.dslog.V1.discipline.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.http.HttpResponse;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The piloting disciplines application (/resources/v1/PilotingDisciplines) through the server start, under the web
 * application's name (its services read the version from the path). What runs before the consolidation: the login
 * and the reading of the selection.
 */
public class DisciplineIterationWebServiceModelerTest {

    private static final String PATH = "/plm/resources/v1/PilotingDisciplines/consolidateLogicalDefinition";

    private static HttpResponse<String> consolidate(String body, String password) throws Exception {
        return TestServer.send("POST", PATH, body, "Content-Type", "application/json",
                "Authorization", TestServer.basic("creator", password));
    }

    @Test
    public void refusesAWrongLoginAndASelectionWithoutInstances() throws Exception {
        String selection = "{\"consolidateLogicalDefinition\":{\"changeMaturity\":false}}";

        HttpResponse<String> refused = consolidate(selection, "wrong");
        // the context constructor's own refusal, as a JSON error
        JsonObject error = Json.createReader(new StringReader(refused.body())).readObject();
        assertEquals(refused.body(), refused.statusCode(), error.getInt("status"));
        assertTrue(refused.body(), refused.statusCode() >= 400);

        refused = consolidate(selection, "creator");
        assertEquals(refused.body(), 400, refused.statusCode());
        assertEquals(400, Json.createReader(new StringReader(refused.body())).readObject().getInt("status"));
    }
}
