/*
 * Drives the dscm routes over HTTP through TestServer as the creator user and checks the error
 * replies. It covers a read of a missing change request against one that exists, and two writes
 * turned away by the CSRF guard. The send helper puts the JSON content type and Basic credentials
 * ahead of any per-call headers, and assertLicenceRefused holds the shape of a licence refusal.
 * The CSRF test switches a JVM-wide system property, so it clears it in finally.
 */
package com.lanvebex.enovia.changegovernance.caawebservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * The change governance application /resources/v1/modeler/dscm: change orders, change requests and, under a change
 * request, its impact analyses. The user logs in; every write passes the CSRF check and then the change licence check
 * (refused here); a change request is read only once it exists, then through the read licence check (refused too).
 */
public class DSCMCAAWebServiceBaseTest {

    private static final String BASE = "/resources/v1/modeler/dscm";

    /**
     * Builds the header array as name/value pairs: four fixed slots for Content-Type and
     * Authorization, then the caller's pairs copied after them, so extra headers must come in even
     * counts. With one extra pair the array has 6 entries, and the pair lands at indexes 4 and 5.
     */
    private static HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        String[] all = new String[headers.length + 4];
        all[0] = "Content-Type";
        all[1] = "application/json";
        all[2] = "Authorization";
        all[3] = TestServer.basic("creator", "creator");
        System.arraycopy(headers, 0, all, 4, headers.length);
        return TestServer.send(method, BASE + path, body, all);
    }

    private static void assertLicenceRefused(HttpResponse<String> response, String licence) {
        // The body is the assertion message so that a failing status shows what the server
        // answered. A refusal comes back as 500, with errorCode "500" and the licence name in the
        // body.
        assertEquals(response.body(), 500, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"errorCode\":\"500\""));
        assertTrue(response.body(), response.body().contains("No licence reserved for " + licence));
    }

    @Test
    public void aChangeRequestIsReadOnlyWhenItExistsAndThenStopsAtTheReadLicence() throws Exception {
        // Creates the change request directly in the store under a random name so that repeated
        // runs don't collide; the route is addressed by its physicalId.
        Store.Obj request = Store.get().create("Change Request", "h087-" + UUID.randomUUID(), "-", "Change Request", "vplm", "creator");

        // A random id that was never created, compared against the existing request below.
        HttpResponse<String> missing = send("GET", "/changerequest/h087-" + UUID.randomUUID(), null);
        HttpResponse<String> existing = send("GET", "/changerequest/" + request.physicalId + "?$fields=members", null);

        assertEquals(missing.body(), 500, missing.statusCode());
        // A missing object fails before any licence check, with NotAccessible rather than the
        // licence message.
        assertTrue(missing.body(), missing.body().contains("NotAccessible"));
        // The existing request gets past the lookup and stops at the read licence ENO_BPS_TP.
        assertLicenceRefused(existing, "ENO_BPS_TP");
    }

    @Test
    public void withTheCsrfGuardOnAWriteWithoutTheTokenIsForbiddenBeforeTheLicence() throws Exception {
        // Turns the CSRF guard on for this test only.
        System.setProperty("plm.csrf", "true");
        try {
            // Sends no token header at all.
            HttpResponse<String> request = send("POST", "/changerequest", "{\"description\":\"h087\"}");
            // A wrong token value is refused the same way as a missing one.
            HttpResponse<String> analysis = send("POST", "/changerequest/h087-x/impactanalysis", "{\"description\":\"h087\"}",
                    "ENO_CSRF_TOKEN", "not-the-token");
            // 403 rather than the 500 of a licence refusal shows that the CSRF check answers
            // first.
            assertEquals(request.body(), 403, request.statusCode());
            assertEquals(analysis.body(), 403, analysis.statusCode());
        } finally {
            // Cleared even when an assertion fails, because a system property outlives the test
            // and would change the writes of later tests.
            System.clearProperty("plm.csrf");
        }
    }
}
