package com.lanvebex.enovia.xapps.dsppr.V1.computed_properties;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The dsppr corpus (393_dsppr, 394_V1) at /plm/resources/v1/modeler/dsppr: it holds no procedures, only its PPR
 * context type, its mask and the computed properties of the mask; a read of a PPR context passes the type card and
 * is refused by the licence.
 */
public class dspprPPRContextTest {

    private static HttpResponse<String> get(String path) throws Exception {
        // Basic credentials are sent by hand. The request then takes the same creator as asCreator
        // without any other session state.
        return TestServer.send("GET", "/plm/resources/v1/modeler/dsppr" + path, null, "Authorization", TestServer.basic("creator", "creator"));
    }

    @Test
    public void readingAPPRContextIsRefusedByTheLicence() throws Exception {
        HttpResponse<String> response = get("/dsppr:PPRContext/h24c-context?$mask=dsppr:PPRContextMask.Details");

        // The PPR context type is on the type card, so the read gets past it and is refused by the
        // licence with 400.
        assertEquals(response.body(), 400, response.statusCode());
        assertEquals("You are not authorized to use this service: your licence does not grant it", json(response).getString("message"));
    }

    @Test
    public void aTypeTheCorpusDoesNotDeclareIsNotFound() throws Exception {
        HttpResponse<String> response = get("/dsppr:Context/h24c-context");

        // A type the corpus does not declare is rejected with 404 before the licence is asked.
        assertEquals(response.body(), 404, response.statusCode());
        assertEquals("The URI is not found", json(response).getString("message"));
    }
}
