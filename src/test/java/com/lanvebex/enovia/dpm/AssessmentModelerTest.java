package com.lanvebex.enovia.dpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The assessments modeler (jakarta) at /resources/v1/modeler/assessments: it hands each request to the e6w service dpm.assessments. */
public class AssessmentModelerTest {

    private static final String NO_ACCESS = "\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\"";

    private static HttpResponse<String> send(String method, String path, String body, String contentType) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/json", "Content-Type", contentType);
    }

    @Test
    public void listingAssessmentsStopsAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/assessments?state=Exists", null, "application/json");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains(NO_ACCESS));
        assertFalse("a simplified payload has no definitions: " + response.body(), response.body().contains("\"definitions\""));
    }

    @Test
    public void searchAnswersTheFullPayload() throws Exception {
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/assessments/search?searchStr=ab", null, "application/json");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains(NO_ACCESS));
        assertTrue(response.body(), response.body().contains("\"definitions\":[]"));
    }

    @Test
    public void anAssessmentThatIsNotJsonIsRejectedBeforeTheService() throws Exception {
        HttpResponse<String> response = send("POST", "/resources/v1/modeler/assessments", "{\"data\":[", "application/json");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }
}
