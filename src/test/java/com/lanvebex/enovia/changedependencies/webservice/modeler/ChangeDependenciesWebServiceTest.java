package com.lanvebex.enovia.changedependencies.webservice.modeler;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.http.HttpResponse;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import org.junit.Test;

import start.TestServer;

/**
 * The change dependencies services at /resources/changedependencies/services: the graph of dependencies between
 * changes, read and authored behind the change licences, which the stand-in grants to no one. Errors come back as
 * {errorID, errorMessage}.
 */
public class ChangeDependenciesWebServiceTest {

    private static final String BASE = "/resources/changedependencies/services";
    /**
     * The id body is 8 copies of a 4-character block, so 32 characters after the 4-character
     * "pid:" prefix; substring(4) gives that bare body.
     */
    private static final String PID = "pid:" + "h081".repeat(8);

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.asCreator(method, BASE + path, body);
    }

    private static JsonObject json(HttpResponse<String> response) {
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    public void anIdNotInThePidFormIsRefusedBeforeAnyRead() throws Exception {
        // Without the "pid:" prefix the id is refused with status 500, and the message repeats the
        // id exactly as sent.
        HttpResponse<String> response = send("GET", "/levelizedGraph/" + PID.substring(4), null);

        assertEquals(response.body(), 500, response.statusCode());
        assertEquals("Invalid input " + PID.substring(4), json(response).getString("errorMessage"));
    }

    @Test
    public void theErrorMessageIsEscapedIntoValidJson() throws Exception {
        // The "from" value holds a quote, a backslash, a slash and a newline; json() only parses
        // the reply if the service escaped all of them in the echoed message.
        HttpResponse<String> response = send("PUT", "/create",
                "{\"type\":\"corequisite\",\"from\":\"a\\\"b\\\\c/d\\ne\",\"to\":\"" + PID + "\"}");

        assertEquals(response.body(), 500, response.statusCode());
        assertEquals("Invalid input a\"b\\c/d\ne", json(response).getString("errorMessage"));
    }

    @Test
    public void aLinkWithoutItsEndsIsNotCreated() throws Exception {
        // Only "from" is given; a missing end yields "Invalid Input" with a capital I, unlike the
        // "Invalid input" of a malformed id.
        HttpResponse<String> response = send("PUT", "/create", "{\"type\":\"prerequisite\",\"from\":\"" + PID + "\"}");

        assertEquals(response.body(), 500, response.statusCode());
        assertEquals("Invalid Input", json(response).getString("errorMessage"));
    }

    @Test
    public void withoutTheLicenceTheGraphCannotBeEdited() throws Exception {
        HttpResponse<String> response = send("GET", "/graph/access/" + PID, null);

        // Without the licence the access check still answers 200, with "edit" as the string
        // "false" rather than an error.
        assertEquals(response.body(), 200, response.statusCode());
        assertEquals("false", json(response).getString("edit"));
    }
}
