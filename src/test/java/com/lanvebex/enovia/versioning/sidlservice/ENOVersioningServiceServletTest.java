package com.lanvebex.enovia.versioning.sidlservice;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import matrix.db.Store;
import start.TestServer;

/** The versioning servlet, served at /sidlservice/versioning/*: it hands each request to the versioning engine. */
public class ENOVersioningServiceServletTest {

    private static final String AUTH = TestServer.basic("creator", "creator");

    @BeforeClass
    public static void serverEnvironment() {
        // the platform's server always sets its decimal symbol; the versioning answers read it
        System.setProperty("MX_DECIMAL_SYMBOL", ".");
    }

    @Test
    public void getInformationRunsThroughTheEngine() throws Exception {
        Store.Obj part = Store.get().create("VPMReference", "h019b-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");

        HttpResponse<String> response = TestServer.send("POST", "/sidlservice/versioning/getinformation",
                "{\"versions\":[{\"id\":\"" + part.physicalId + "\"}]}", "Authorization", AUTH, "Content-Type", "application/json");

        assertEquals(response.body(), 200, response.statusCode());
        JsonObject answer = Json.createReader(new StringReader(response.body())).readObject();
        assertEquals(part.physicalId, answer.getJsonArray("versions").getJsonObject(0).getString("id"));
    }

    @Test
    public void onlyJsonIsTaken() throws Exception {
        HttpResponse<String> text = TestServer.send("POST", "/sidlservice/versioning/getinformation", "versions",
                "Authorization", AUTH, "Content-Type", "text/plain");
        assertEquals(415, text.statusCode());
    }
}
