/*
 * Calls the dslc endpoints through TestServer.asCreator and reads variables back with MQL to check
 * what was stored. It covers setting change-management variables, where a later post overwrites an
 * earlier one and a non-text value fails the whole request. It also covers the CSRF guard on a
 * delete when the plm.csrf system property is set, and the change-action search's paging
 * parameters and word matching.
 */
package com.lanvebex.enovia.dslc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.db.Store;
import start.TestServer;

/**
 * The CAA services at /resources/v1/modeler/dslc: change actions in CAA JSON (created, changed and moved through
 * their states behind the change licence check, refused here), their search, and the change management
 * variables.
 */
public class DSLCCAAWebServiceBaseTest {

    private static final String BASE = "/resources/v1/modeler/dslc";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, BASE + path, body);
    }

    private static String variable(String name) throws Exception {
        // Reads one expression's value with MQL list expression, using a new Context each call.
        // The test expects an empty string for an expression that was never set.
        return MqlUtil.mqlCommand(new Context(""), "list expression $1 select value dump", name);
    }

    @Test
    public void changeManagementVariablesAreSetAndAdded() throws Exception {
        // The first post sends A as the string "true" and B as a JSON boolean false; the second
        // sets A to "false". Both must read back as "false", so the last write wins and a JSON
        // boolean is stored as text.
        HttpResponse<String> response = send("POST", "/changevariables", "{\"h069_EnableA\":\"true\",\"h069_EnableB\":false}");
        HttpResponse<String> again = send("POST", "/changevariables", "{\"h069_EnableA\":\"false\"}");

        assertEquals(response.body(), 200, response.statusCode());
        assertEquals(again.body(), 200, again.statusCode());
        assertEquals("false", variable("h069_EnableA"));
        assertEquals("false", variable("h069_EnableB"));
    }

    @Test
    public void aVariableWithAValueThatIsNoTextSetsNone() throws Exception {
        HttpResponse<String> response = send("POST", "/changevariables", "{\"h069_EnableC\":\"true\",\"h069_EnableD\":[1]}");

        assertEquals(response.body(), 500, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"errorMessage\":\"Invalid change management variable: h069_EnableD\""));
        // C was valid, but the request failed on D, and C must stay unset: no value is written
        // unless all of them are valid.
        assertEquals("", variable("h069_EnableC"));
    }

    @Test
    public void withTheCsrfGuardADeleteWithoutTheTokenIsForbiddenBeforeTheLicence() throws Exception {
        // Turns the guard on for this test only; clearing the property in finally keeps it off for
        // other tests.
        System.setProperty("plm.csrf", "true");
        try {
            HttpResponse<String> delete = send("DELETE", "/changeaction/h049-x", null);
            // A 403 rather than the licence's 400 shows that the guard answers before the licence
            // check.
            assertEquals(delete.body(), 403, delete.statusCode());
        } finally {
            System.clearProperty("plm.csrf");
        }
    }

    @Test
    public void theSearchPagesOnlyByNumbers() throws Exception {
        HttpResponse<String> search = send("GET", "/changeaction/search?$searchStr=h069-nothing-like-it", null);
        HttpResponse<String> badTop = send("GET", "/changeaction/search?$searchStr=h069&$top=ten", null);
        HttpResponse<String> negativeSkip = send("GET", "/changeaction/search?$searchStr=h069&$skip=-1", null);

        assertEquals(search.body(), 200, search.statusCode());
        assertEquals("{\"changeaction\":[]}", search.body());
        assertEquals(badTop.body(), 400, badTop.statusCode());
        // The message echoes the skip that was used, 0 when none was sent, and top exactly as
        // sent.
        assertEquals("{\"errorCode\":\"1\",\"errorMessage\":\"$skip and $top must be numbers: 0, ten\"}", badTop.body());
        // A negative skip is also refused with 400; its message is not checked.
        assertEquals(negativeSkip.body(), 400, negativeSkip.statusCode());
    }

    @Test
    public void theSearchFindsTheChangeActionsThatHoldItsWordsAPageAtATime() throws Exception {
        // The nanoTime suffix makes the word unique, so only the two change actions made here can
        // match it.
        String word = "h39b" + System.nanoTime();
        Store.Obj first = Store.get().create("Change Action", "CA-" + System.nanoTime(), "-", "Change Action", "vplm", "creator");
        // The first object matches through its Synopsis holding the word; the second object
        // matches through its name.
        first.attributes.put("Synopsis", "Replace the " + word);
        // Setting the state directly lets the expected payload check that the state field shows
        // Prepare.
        first.state = "Prepare";
        Store.get().create("Change Action", "CA-" + word, "-", "Change Action", "vplm", "creator");

        HttpResponse<String> page = send("GET", "/changeaction/search?$searchStr=" + word + "&$top=1", null);
        HttpResponse<String> all = send("GET", "/changeaction/search?$searchStr=" + word, null);

        // With $top=1 only the first object is expected. Its entry shows the physical id, not the
        // object id, and an empty description.
        assertEquals(page.body(), "{\"changeaction\":[{\"id\":\"" + first.physicalId + "\",\"name\":\"" + first.name
                + "\",\"description\":\"\",\"state\":\"Prepare\",\"owner\":\"creator\",\"policy\":\"Change Action\"}]}", page.body());
        // Without $top, both matching change actions come back.
        assertEquals(all.body(), 2, TestServer.json(all).getJsonArray("changeaction").size());
    }
}
