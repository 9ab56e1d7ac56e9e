package com.lanvebex.enovia.xapps.dspfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static start.TestServer.json;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import javax.json.Json;

import org.junit.Test;

import com.calnera.apps.domain.DomainConstants;
import com.lanvebex.enovia.xapps.xportfolio.XVariabilityCommon;

import matrix.db.Context;
import start.TestServer;

/**
 * The dspfl registration of the REST infrastructure (344_xapps, served by 345's restservices.V0 at /v0): its
 * mapping, mask and fields files are loaded; a model is created past the corpus's own steps up to the governance
 * licence check, which refuses it; the classes listing reads the store through the mapping. Its services share
 * static state: a failed listing of model versions leaves no sort key, the variability dictionary no multi-valued
 * select behind.
 */
public class ModelServiceTest {

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, path, body);
    }

    @Test
    public void creatingAModelIsRefusedByTheLicence() throws Exception {
        HttpResponse<String> response = send("POST", "/v0/classes/dspfl:ModelVersion?$mask=dsmvpfl:ModelBaseMask",
                "{\"items\":[{\"type\":\"Products\",\"versionName\":\"A\",\"attributes\":{\"title\":\"h24c model\"}}]}");

        // The answer is 500 with a fixed text. Any change to how the failure is wrapped breaks
        // this assertion.
        assertEquals(response.body(), 500, response.statusCode());
        // The governance check drops the licence refusal's text: only the exception's class is left.
        assertEquals("Service Failed. Create Model Version Failed. com.calnera.apps.domain.util.FrameworkException: "
                + "com.calnera.apps.domain.util.FrameworkException", json(response).getString("message"));
    }

    @Test
    public void theClassesAreReadThroughTheMapping() throws Exception {
        HttpResponse<String> models = send("GET", "/v0/classes/dspfl:ModelVersion?$mask=dsmvpfl:ModelBaseMask", null);
        assertEquals(models.body(), 200, models.statusCode());

        // An unknown class answers 500 with its own text, not 404.
        HttpResponse<String> unknown = send("GET", "/v0/classes/dspfl:Nothing", null);
        assertEquals(unknown.body(), 500, unknown.statusCode());
        assertEquals("dspfl:Nothing has no information", json(unknown).getString("message"));
    }

    @Test
    public void aFailedListingLeavesNoSortKeyForTheNextRequest() throws Exception {
        // fail throws an AssertionError, which the catch of Exception below does not swallow. A
        // listing that succeeds therefore still fails the test.
        try (Context context = new Context("", "creator", "creator")) {
            // The listing fails here (the store holds no product list to read).
            new ModelService().getMyModelVersions(context, Json.createObjectBuilder().add("sortKey", "title").build(), "");
            fail("the listing was expected to fail");
        } catch (Exception expected) {
        }
        // sortKey is static, so a value left behind here would sort the next request of any
        // caller.
        assertEquals("", ModelService.sortKey);
    }

    @Test
    public void theEnterpriseDictionaryLeavesNoMultiValuedSelectBehind() throws Exception {
        // The shared list is copied first, so the comparison is against its contents before the
        // call and not against the same live list.
        List<String> before = new ArrayList<>(DomainConstants.MULTI_VALUE_LIST);
        try (Context context = new Context("", "creator", "creator")) {
            new XVariabilityCommon().getVariabilityDefinition(context, null,
                    Json.createObjectBuilder().add("parameters", true).build(), false, false);
        }
        // The call must leave the shared list as it found it, whatever it adds along the way.
        assertEquals(before, new ArrayList<>(DomainConstants.MULTI_VALUE_LIST));
    }
}
