/*
 * Sends HTTP requests to the assessments modeler through TestServer, using basic auth for creator
 * and JSON Accept headers, and checks how each one is refused. A listing returns the no-access
 * error without definitions, a search returns it with an empty definitions array, and malformed
 * JSON gets the InvalidJson error. The last test skips HTTP: it calls
 * AssessmentService.updateAssessments through Runner with packed ServiceParameters and checks that
 * an assessment of a completed project is refused with a context-access error.
 */
package com.lanvebex.enovia.dpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;

import matrix.db.JPO;
import matrix.db.Store;
import matrix.util.MatrixException;

import start.Runner;
import start.TestServer;

/** The assessments modeler (jakarta) at /resources/v1/modeler/assessments: it hands each request to the e6w service dpm.assessments. */
public class AssessmentModelerTest {

    /**
     * Matched as a substring, so other fields may surround it in the body.
     */
    private static final String NO_ACCESS = "\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\"";

    /**
     * The content type is a parameter, so a POST can declare JSON even when its body is not valid
     * JSON.
     */
    private static HttpResponse<String> send(String method, String path, String body, String contentType) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/json", "Content-Type", contentType);
    }

    @Test
    public void listingAssessmentsStopsAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/assessments?state=Exists", null, "application/json");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains(NO_ACCESS));
        // Same error as the search, but this response must have no definitions key at all.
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
        // The body is a cut-off array, so parsing fails and InvalidJson is expected instead of the
        // licence error.
        HttpResponse<String> response = send("POST", "/resources/v1/modeler/assessments", "{\"data\":[", "application/json");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }

    @Test
    public void anAssessmentOfACompletedProjectIsNotModified() throws Exception {
        // The UUID suffixes keep the names unique across runs.
        Store.Obj project = Store.get().create("Project Space", "P-" + UUID.randomUUID(), "", "Project Space", "vplm", "creator");
        // Setting state directly makes the project Complete without promoting it through its
        // lifecycle.
        project.state = "Complete";
        Store.Obj assessment = Store.get().create("Assessment", "A-" + UUID.randomUUID(), "", "Assessment", "vplm", "creator");
        // Connects the assessment to the project, so the service can find the completed project
        // that owns it.
        Store.get().connect("Project Assessment", project.id, assessment.id);
        Dataobject modified = new Dataobject();
        modified.setId(assessment.id);
        // Only the id and the MODIFY action are set; no field values are sent because a refusal is
        // expected.
        modified.setUpdateAction(UpdateActions.MODIFY);
        ServiceParameters parameters = new ServiceParameters();
        parameters.setServiceArgs(new ArgMap());
        parameters.setServiceName("dpm.assessments");
        parameters.setDatacollection(new Datacollection());
        parameters.getDatacollection().getDataobjects().add(modified);
        try {
            // Runner calls the named method with the packed arguments; a refusal reaches the
            // caller as a MatrixException.
            Runner.run(AssessmentService.class.getName(), "updateAssessments", JPO.packArgs(parameters));
            fail("the assessment is modified");
        } catch (MatrixException refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("emxAssessmentService.Error.NoContextAccess"));
        }
    }
}
