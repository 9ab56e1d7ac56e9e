package com.lanvebex.enovia.xapps.dslog.V1.discipline.service;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import jakarta.json.Json;

import org.junit.Test;

import start.TestServer;

/**
 * The piloting disciplines application (/resources/v1/PilotingDisciplines) through the server start, under the web
 * application's name (its services read the version from the path). What runs before the consolidation: the login
 * and the reading of the selection.
 */
public class DisciplineIterationWebServiceModelerTest {

    private static final String PATH = "/plm/resources/v1/PilotingDisciplines/consolidateLogicalDefinition";

    /**
     * Sends basic authorization directly instead of asCreator, so the password can vary per call.
     */
    private static HttpResponse<String> consolidate(String body, String password) throws Exception {
        return TestServer.send("POST", PATH, body, "Content-Type", "application/json",
                "Authorization", TestServer.basic("creator", password));
    }

    @Test
    public void refusesASelectionWithoutInstances() throws Exception {
        // The selection has changeMaturity but no instances, and it must be refused before any
        // consolidation.
        String selection = "{\"consolidateLogicalDefinition\":{\"changeMaturity\":false}}";

        HttpResponse<String> refused = consolidate(selection, "creator");
        assertEquals(refused.body(), 400, refused.statusCode());
        // The error body repeats the HTTP status in its own status field.
        assertEquals(400, Json.createReader(new StringReader(refused.body())).readObject().getInt("status"));
    }
}
