package com.lanvebex.enovia.xapps.dspfl;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The dspfl registration of the REST infrastructure (344_xapps, served by 345's restservices.V0 at /v0): its
 * mapping, mask and fields files are loaded; a model is created past the corpus's own steps up to the governance
 * licence check, which refuses it; the classes listing reads the store through the mapping.
 */
public class ModelServiceTest {

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, path, body);
    }

    @Test
    public void creatingAModelIsRefusedByTheLicence() throws Exception {
        HttpResponse<String> response = send("POST", "/v0/classes/dspfl:ModelVersion?$mask=dsmvpfl:ModelBaseMask",
                "{\"items\":[{\"type\":\"Products\",\"versionName\":\"A\",\"attributes\":{\"title\":\"h24c model\"}}]}");

        assertEquals(response.body(), 500, response.statusCode());
        // The governance check drops the licence refusal's text: only the exception's class is left.
        assertEquals("Service Failed. Create Model Version Failed. com.calnera.apps.domain.util.FrameworkException: "
                + "com.calnera.apps.domain.util.FrameworkException", json(response).getString("message"));
    }

    @Test
    public void theClassesAreReadThroughTheMapping() throws Exception {
        HttpResponse<String> models = send("GET", "/v0/classes/dspfl:ModelVersion?$mask=dsmvpfl:ModelBaseMask", null);
        assertEquals(models.body(), 200, models.statusCode());

        HttpResponse<String> unknown = send("GET", "/v0/classes/dspfl:Nothing", null);
        assertEquals(unknown.body(), 500, unknown.statusCode());
        assertEquals("dspfl:Nothing has no information", json(unknown).getString("message"));
    }
}
