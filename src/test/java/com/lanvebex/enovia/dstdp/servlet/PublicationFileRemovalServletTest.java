package com.lanvebex.enovia.dstdp.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.UUID;

import matrix.db.Context;
import matrix.db.Store;

import org.junit.Test;

import start.TestServer;

/**
 * The daily publication cleanup: the servlet is loaded when the server starts and schedules it; each run makes
 * obsolete the released publications whose end effectivity date has passed.
 */
public class PublicationFileRemovalServletTest {

    /**
     * Makes a publication in the given state, with its end effectivity date written month first as
     * 01/15/2020. The random name keeps runs apart.
     */
    private static Store.Obj publication(String state, String endEffectivityDate) {
        Store.Obj publication = Store.get().create("TDP_PackagePublication", "h009-" + UUID.randomUUID(), "A",
                "TDP_PackagePublication", "vplm", "creator");
        publication.state = state;
        publication.attributes.put("Title", publication.name);
        publication.attributes.put("End Effectivity Date", endEffectivityDate);
        return publication;
    }

    @Test
    public void theServerLoadsTheServletAtStartAndItSchedulesTheCleanup() throws Exception {
        // Sent without credentials. The servlet answers no GET, so 405 shows only that it is
        // mapped.
        HttpResponse<String> response = TestServer.send("GET", "/PublicationFileRemovalServlet", null);

        // served at its path (it answers no request: the cleanup runs on its schedule) and started with the server
        assertEquals(405, response.statusCode());
        // Both are set when the server loaded the servlet, which this test never does itself.
        assertTrue(PublicationFileRemovalServlet.logFilePath.endsWith("PublicationCleanup.log"));
        assertNotNull(PublicationFileRemovalServlet.fileHandler);
    }

    @Test
    public void aRunMakesObsoleteOnlyTheReleasedPublicationsPastTheirEndEffectivity() throws Exception {
        // One date far past and one far ahead bracket today. The third publication shows that the
        // state matters as much as the date.
        Store.Obj expired = publication("Released", "01/15/2020");
        Store.Obj inEffect = publication("Released", "01/15/2099");
        Store.Obj inPreparation = publication("In Preparation", "01/15/2020");

        // the servlet's run logs on as the administration person (a tenant's run as its cloud user, no person here)
        Context context = PublicationFileRemovalServlet.setContextWithTenantID(null, false);
        assertEquals("VPLMAdminUser", context.getUser());
        assertNull(PublicationFileRemovalServlet.setContextWithTenantID("h25-tenant", false));
        // Runs only the named task, at once, instead of waiting for the schedule.
        PublicationFileRemovalServlet.executeTasks(context, List.of("makePublicationObsolete"));

        assertEquals("Obsolete", expired.state);
        assertEquals("Released", inEffect.state);
        assertEquals("In Preparation", inPreparation.state);
        // The run leaves the context's user unchanged.
        assertEquals("VPLMAdminUser", context.getUser());
    }
}
