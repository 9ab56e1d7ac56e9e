/*
 * Calls the issue web services through TestServer as the basic-auth user creator with JSON
 * headers, and compares status codes and exact JSON bodies. Objects are created directly in the
 * Store with names and words made from System.nanoTime, so each run works on objects of its own.
 */
package com.lanvebex.enovia.issue.caawebservice.modeler;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import matrix.db.Store;

import org.junit.Test;

import start.TestServer;

/**
 * The issue services at /resources/v1/modeler/dsiss: the checks made before the issue licence (which the stand-in
 * refuses).
 */
public class IssueCAAWebServicesTest {

    private static final String DSISS = "/resources/v1/modeler/dsiss";

    /**
     * The path is appended to the service root; GET calls pass a null body.
     */
    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.send(method, DSISS + path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    private static String issue() {
        Store.Obj issue = Store.get().create("Issue", "ISS-" + System.nanoTime(), "-", "Issue", "vplm", "creator");
        issue.state = "Active";
        return issue.physicalId;
    }

    @Test
    public void anIssueThatDoesNotExistIsABadRequest() throws Exception {
        // An unknown issue id answers 400 with errorCode "2" and a not-accessible message key.
        HttpResponse<String> response = send("GET", "/issue/00000000000000000000000000000000", null);

        assertEquals(400, response.statusCode());
        assertEquals("{\"errorCode\":\"2\",\"errorMessage\":\"IssueMdl.Notice.ChangeConstructor.NotAccessible\"}", response.body());
    }

    @Test
    public void theSearchChecksItsPageBeforeAskingTheIndex() throws Exception {
        // Each case pairs a bad page parameter with the message key it must produce: a top of 0 or
        // above the maximum, a negative skip, and a skip that is not a number.
        String[][] cases = {{"$top=0", "IssueMdl.Notice.TopPositiveInteger"}, {"$top=1001", "IssueMdl.Notice.TopGreaterThanMax"},
                {"$skip=-1", "IssueMdl.Notice.SkipLessThanZero"}, {"$skip=many", "IssueMdl.Notice.NumberFormatException"}};
        for (String[] c : cases) {
            HttpResponse<String> response = send("GET", "/issue/search?$searchStr=seal&" + c[0], null);

            assertEquals(c[0], 400, response.statusCode());
            assertEquals(c[0], "{\"errorCode\":\"400\",\"errorMessage\":\"" + c[1] + "\"}", response.body());
        }
        // The same search with a valid page passes the checks and answers 200 with an issue list.
        HttpResponse<String> found = send("GET", "/issue/search?$searchStr=seal&$skip=0&$top=10", null);
        assertEquals(200, found.statusCode());
        assertEquals("{\"issue\":[]}", found.body());
    }

    @Test
    public void theSearchFindsTheIssuesThatHoldItsWords() throws Exception {
        // The word is made unique with nanoTime, so only this test's objects hold it.
        String word = "h39b" + System.nanoTime();
        Store.Obj leak = Store.get().create("Issue", "ISS-" + System.nanoTime(), "-", "Issue", "vplm", "creator");
        leak.attributes.put("Title", "Leaking " + word + " seal");
        // The Part also holds the word, in its name, yet only issues are answered.
        Store.get().create("Part", "P-" + word, "A", "EC Part", "vplm", "creator");

        HttpResponse<String> found = send("GET", "/issue/search?$searchStr=" + word + "&$skip=0&$top=10", null);

        // the issue that holds the word, not the part that does too
        assertEquals(found.body(), 200, found.statusCode());
        assertEquals("{\"issue\":[{\"source\":\"\",\"type\":\"Issue\",\"identifier\":\"" + leak.physicalId
                + "\",\"relativePath\":\"\"}]}", found.body());
        // A longer search string that merely starts with the word finds nothing, and this call
        // shows $skip and $top may be left out.
        assertEquals("{\"issue\":[]}", send("GET", "/issue/search?$searchStr=" + word + "x", null).body());
    }
}
