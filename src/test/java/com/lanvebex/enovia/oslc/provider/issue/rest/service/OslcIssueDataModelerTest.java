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
        System.clearProperty("DASHBOARD_URL");
        System.clearProperty("3DPASSPORT");
        try {
            // without the dashboard setting the answer is the error body
            HttpResponse<String> unset = send("GET", "/platform-urls", null, "creator");
            assertEquals(500, unset.statusCode());
            assertTrue(unset.body(), unset.body().startsWith("{\"Error Msg\":"));

            System.setProperty("DASHBOARD_URL", "https://dashboard.test");
            System.setProperty("3DPASSPORT", "https://passport.test");
            HttpResponse<String> set = send("GET", "/platform-urls", null, "creator");
            assertEquals(200, set.statusCode());
            String space = TestServer.url("");
            assertEquals("[{\"platformId\":\"OnPremise\",\"curSecCtx\":\"\",\"3DSpace\":\"" + space
                    + "\",\"3DDashboard\":\"https://dashboard.test\",\"3DPassport\":\"https://passport.test\"}]", set.body());
        } finally {
            System.clearProperty("DASHBOARD_URL");
            System.clearProperty("3DPASSPORT");
        }
    }

    @Test
    public void issueServicesNeedTheLicenceAfterTheLogin() throws Exception {
        assertEquals(401, send("GET", "/platform-urls", null, "wrong").statusCode());
        assertEquals(401, send("GET", "/issue/anyIssue", null, "wrong").statusCode());
        assertEquals(401, send("POST", "/issue", "{}", "wrong").statusCode());
        HttpResponse<String> select = send("GET", "/issue/cs/anySpace", null, "wrong");
        assertEquals(401, select.statusCode());
        assertEquals("Error in processing request", select.body());

        // a user who logs in is refused for want of the ENO_BPS_TP licence
        assertEquals(500, send("GET", "/issue/anyIssue", null, "creator").statusCode());
        assertEquals(500, send("POST", "/issue", "{}", "creator").statusCode());
        assertEquals(500, send("GET", "/issue/cs/anySpace", null, "creator").statusCode());
    }
}
