package com.lanvebex.enovia.dssourcing.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The qualification services at /resources/v1/modeler/dssourcing/qualifications and the general qualifications
 * of targets at /resources/v1/modeler/dssourcing/generalqualifications: foundation services and changes behind
 * the sourcing licence, which the stand-in grants to no one.
 */
public class QualificationModelerTest {

    private static final String BASE = "/resources/v1/modeler/dssourcing/qualifications";
    /**
     * These are the basic credentials of the user creator, built once and reused by every request.
     */
    private static final String CREATOR = TestServer.basic("creator", "creator");

    /**
     * The body is the message of both assertions, so a failed run shows what the server answered.
     */
    private static void assertRefused(HttpResponse<String> response) {
        assertEquals(response.body(), 400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }

    @Test
    public void theQualificationsAreRefusedWithoutTheLicence() throws Exception {
        assertRefused(TestServer.send("GET", BASE + "/generalqualifications", null, "Authorization", CREATOR));
    }

    @Test
    public void theGeneralQualificationsOfTargetsAreRefusedWithoutTheLicence() throws Exception {
        // Content-Type is set only here, because this request posts a JSON body.
        assertRefused(TestServer.send("POST", "/resources/v1/modeler/dssourcing/generalqualifications", "{\"data\":[]}",
                "Content-Type", "application/json", "Authorization", CREATOR));
    }
}
