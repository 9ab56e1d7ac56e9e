/*
 * Checks that the platform-urls answer is built from the DASHBOARD_URL and 3DPASSPORT system
 * properties together with the server's own base URL. Both properties are cleared before and after
 * the test so that no value leaks in from another test or out to one.
 */
package com.lanvebex.enovia.oslc.provider.issue.rest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The OSLC change management services of Issues at /resources/v1/bps/oslc/cm. */
public class OslcIssueDataModelerTest {

    private static final String PATH = "/resources/v1/bps/oslc/cm";

    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, PATH + path, body, "Authorization", TestServer.basic("creator", password),
                "Content-Type", "application/json", "Accept", "application/json");
    }

    @Test
    public void platformUrlsComeFromTheServersSettings() throws Exception {
        // Starts from a known state in which neither property is set.
        System.clearProperty("DASHBOARD_URL");
        System.clearProperty("3DPASSPORT");
        try {
            // without the dashboard setting the answer is the error body
            HttpResponse<String> unset = send("GET", "/platform-urls", null, "creator");
            assertEquals(500, unset.statusCode());
            // Without the dashboard setting, the answer is a 500 with a JSON body whose key is
            // "Error Msg".
            assertTrue(unset.body(), unset.body().startsWith("{\"Error Msg\":"));

            System.setProperty("DASHBOARD_URL", "https://dashboard.test");
            System.setProperty("3DPASSPORT", "https://passport.test");
            HttpResponse<String> set = send("GET", "/platform-urls", null, "creator");
            assertEquals(200, set.statusCode());
            // The 3DSpace entry is the test server's own base URL.
            String space = TestServer.url("");
            // curSecCtx is an empty string because no security context has been assigned in this
            // request.
            assertEquals("[{\"platformId\":\"OnPremise\",\"curSecCtx\":\"\",\"3DSpace\":\"" + space
                    + "\",\"3DDashboard\":\"https://dashboard.test\",\"3DPassport\":\"https://passport.test\"}]", set.body());
        } finally {
            // Runs even when an assertion fails, so later tests never see the test URLs.
            System.clearProperty("DASHBOARD_URL");
            System.clearProperty("3DPASSPORT");
        }
    }
}
