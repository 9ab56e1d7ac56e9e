/*
 * Sends configuration requests as the creator user with JSON headers and checks which error each
 * one gets. The listing and the active query both stop at the licence with a 400, but their
 * payloads differ in shape. A malformed body fails at parsing first.
 */
package com.lanvebex.enovia.esignconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The e-signature configurations modeler (jakarta) at /resources/v1/modeler/ESignConfig: it hands each request to the e6w service ESign.Config. */
public class ESignConfigModelerTest {

    private static final String PATH = "/resources/v1/modeler/ESignConfig";
    /**
     * This is the no-access error key as it appears in the JSON answer, shared by the two licence
     * checks.
     */
    private static final String NO_ACCESS = "\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\"";

    /**
     * The password is a parameter, though each test here passes creator.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void listingConfigurationsStopsAtTheFoundationLicenceWithTheFullPayload() throws Exception {
        HttpResponse<String> response = send("GET", PATH, null, "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains(NO_ACCESS));
        // The full listing payload carries an empty definitions array next to the error.
        assertTrue(response.body(), response.body().contains("\"definitions\":[]"));
    }

    @Test
    public void theActiveConfigurationsAnswerTheSimplifiedPayload() throws Exception {
        HttpResponse<String> response = send("GET", PATH + "/active?name=Sign", null, "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains(NO_ACCESS));
        // The active query's simplified payload has no definitions key at all.
        assertFalse(response.body(), response.body().contains("\"definitions\""));
    }

    @Test
    public void aConfigurationThatIsNotJsonIsRejectedBeforeTheService() throws Exception {
        // A body cut off after an open bracket is refused with the invalid-JSON key.
        HttpResponse<String> response = send("POST", PATH, "{\"data\":[", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }
}
