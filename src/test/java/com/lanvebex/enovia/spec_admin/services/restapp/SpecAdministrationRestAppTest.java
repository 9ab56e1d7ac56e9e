package com.lanvebex.enovia.spec_admin.services.restapp;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import start.TestServer;

/**
 * The specification administration at /resources/v1/specadmin/Config, served by start.Server. The configurations are
 * the features' implementations loaded by name: ProductSpecification (437_xspecs, whose configuration pages
 * ProductSpecificationConfig, BOMSpecificationConfig and FormulaBOMSpecificationConfig it installs) and RawMaterial (280_mdl,
 * whose configuration page RawMaterialConfig it installs). Reads need no CSRF token; changes need the session's.
 */
public class SpecAdministrationRestAppTest {

    private static final String PATH = "/resources/v1/specadmin/Config";

    private static HttpResponse<String> get(String path) throws Exception {
        return TestServer.send("GET", PATH + path, null, "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void theProductSpecificationConfigurationIsRead() throws Exception {
        HttpResponse<String> response = get("/AdminConfiguration/ProductSpecification");
        assertEquals(200, response.statusCode());
        // the installed configuration page names no applicable types
        assertEquals(0, json(response).getJsonObject("result").getJsonArray("applicableTypes").size());
        assertEquals(200, get("/bom-configuration?tab=bom").statusCode());
    }

    @Test
    public void theInstalledRawMaterialConfigurationIsRead() throws Exception {
        HttpResponse<String> response = get("/AdminConfiguration/RawMaterial");
        assertEquals(200, response.statusCode());
        // the raw material type is the one applicable type of the installed configuration
        assertEquals("Raw_Material", json(response).getJsonObject("result").getJsonArray("applicableTypes").getJsonObject(0).getString("dbName"));
    }

    @Test
    public void aFeatureWithoutItsImplementationIsRefused() throws Exception {
        // a feature the factory does not know has no implementation at all
        HttpResponse<String> unknown = get("/AdminConfiguration/h195Unknown");
        assertEquals(400, unknown.statusCode());
        assertEquals(400, json(unknown).getInt("status"));
    }

    @Test
    public void aChangeIsRefusedBeforeTheLoginWithoutTheToken() throws Exception {
        HttpResponse<String> response = TestServer.send("POST", PATH + "/AdminConfiguration",
                "{\"feature\":\"ProductSpecification\",\"data\":{\"content\":\"h195Spec\"}}", "Authorization",
                TestServer.basic("creator", "creator"), "Content-Type", "application/json");
        // the token is checked before the login, so the error answer has no context to translate with: it answers untranslated
        assertEquals(response.body(), 400, response.statusCode());
    }

    @Test
    public void aSavedProductSpecificationConfigurationIsReadBack() throws Exception {
        String[] csrf = TestServer.csrfSession();
        String[] session = {"Authorization", TestServer.basic("creator", "creator"), "Content-Type", "application/json", csrf[0], csrf[1],
                csrf[2], csrf[3]};
        HttpResponse<String> saved = TestServer.send("POST", PATH + "/AdminConfiguration",
                "{\"feature\":\"ProductSpecification\",\"data\":{\"content\":\"{\\\"applicableTypes\\\":[\\\"VPMReference\\\"]}\"}}", session);
        assertEquals(saved.body(), 200, saved.statusCode());
        try {
            assertEquals("VPMReference", json(get("/AdminConfiguration/ProductSpecification")).getJsonObject("result")
                    .getJsonArray("applicableTypes").getJsonObject(0).getString("dbName"));
        } finally {
            TestServer.send("POST", PATH + "/AdminConfiguration",
                    "{\"feature\":\"ProductSpecification\",\"data\":{\"content\":\"{\\\"applicableTypes\\\":[]}\"}}", session);
        }
    }
}
