/*
 * Exercises the DOCM configuration rule endpoint over HTTP through TestServer as user "creator".
 * The tests post a rule as JSON and expect the plain-text reply "success", then read the stored
 * rules back as a JSON array with a Deployed flag. The first test also checks the rule through
 * ParamDocmConfiguration. The last test posts only one of the two values and expects a server
 * error.
 */
package com.lanvebex.enovia.document.parameterization.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import com.lanvebex.enovia.document.parameterization.ParamDocmConfiguration;

import matrix.db.Context;
import start.TestServer;

/** The DOCM parameterization at /resources/v1/docmParameterization, served by start.Server. */
public class ENODocmParameterizationModelerTest {

    /**
     * All three tests post to and read from this same rule path.
     */
    private static final String PATH = "/resources/v1/docmParameterization/DOCMConfigurationRule";

    @Test
    public void aRuleIsDeployedAndReadBack() throws Exception {
        // Accept is text/plain because a successful post replies with the bare word "success", not
        // with JSON.
        HttpResponse<String> post = TestServer.send("POST", PATH, "{\"DOCMDownloadRule\":\"Flatlist\",\"EnforceWorkUnderForDocument\":\"true\"}",
                "Authorization", TestServer.basic("creator", "creator"), "Content-Type", "application/json", "Accept", "text/plain");
        assertEquals(200, post.statusCode());
        assertEquals("success", post.body());

        HttpResponse<String> get = TestServer.send("GET", PATH, null, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/json");
        assertEquals(200, get.statusCode());
        // The read-back holds one rule with both posted values plus "Deployed":"True".
        assertEquals("[{\"DOCMDownloadRule\":\"Flatlist\",\"EnforceWorkUnderForDocument\":\"true\",\"Deployed\":\"True\"}]", get.body());
        // the deployed rule is the one the document downloads read
        assertEquals("Flatlist", ParamDocmConfiguration.getDOCMDownloadRule(new Context("")));
    }

    @Test
    public void eachValueIsStoredUnderItsOwnKeyWhateverTheirOrder() throws Exception {
        // The keys arrive in the reverse order of the first test, and enforce is "false", to show
        // each value lands under its own key.
        HttpResponse<String> post = TestServer.send("POST", PATH, "{\"EnforceWorkUnderForDocument\":\"false\",\"DOCMDownloadRule\":\"Flatlist\"}",
                "Authorization", TestServer.basic("creator", "creator"), "Content-Type", "application/json", "Accept", "text/plain");
        assertEquals(200, post.statusCode());

        HttpResponse<String> get = TestServer.send("GET", PATH, null, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/json");
        // The reply lists DOCMDownloadRule first although it was posted second, and keeps "false"
        // for the enforce key.
        assertEquals("[{\"DOCMDownloadRule\":\"Flatlist\",\"EnforceWorkUnderForDocument\":\"false\",\"Deployed\":\"True\"}]", get.body());
    }

    @Test
    public void aRuleWithoutBothValuesIsAServerError() throws Exception {
        // Only DOCMDownloadRule is sent; EnforceWorkUnderForDocument is left out.
        HttpResponse<String> partial = TestServer.send("POST", PATH, "{\"DOCMDownloadRule\":\"Flatlist\"}",
                "Authorization", TestServer.basic("creator", "creator"), "Content-Type", "application/json", "Accept", "text/plain");
        assertEquals(500, partial.statusCode());
        // The body is the assertion message, so a failure shows what the server actually returned.
        assertTrue(partial.body(), partial.body().startsWith("java.lang.NullPointerException"));
    }
}
