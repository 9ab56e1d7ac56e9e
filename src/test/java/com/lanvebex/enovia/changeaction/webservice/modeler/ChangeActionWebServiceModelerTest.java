package com.lanvebex.enovia.changeaction.webservice.modeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The change action services at /resources/modeler/change: the user logs in, and every read or write of a change
 * action goes through the change licence check (refused here), whose notice comes back as the error message.
 */
public class ChangeActionWebServiceModelerTest {

    private static final String BASE = "/resources/modeler/change";

    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.send(method, BASE + path, body, "Content-Type", "application/json",
                "Authorization", TestServer.basic("creator", "creator"));
    }

    @Test
    public void theDataModelIsTheNewOne() throws Exception {
        HttpResponse<String> response = send("GET", "/datatype", null);

        assertEquals(response.body(), 200, response.statusCode());
        assertEquals("{\"version\":\"v0\",\"datamodel\":\"new\"}", response.body());
    }

    @Test
    public void changeActionsAreNotReadWithoutTheLicenceNorWithoutALogin() throws Exception {
        HttpResponse<String> read = send("GET", "/changeaction/pid:h069-no-such-ca", null);
        HttpResponse<String> anonymous = TestServer.send("GET", BASE + "/changeaction/pid:h069-no-such-ca", null);

        assertEquals(read.body(), 500, read.statusCode());
        assertTrue(read.body(), read.body().contains("\"errorMessage\": \"Issue in getChangeFromCache : UnifiedChangeMgt.Notice.Licenses\""));
        assertEquals(anonymous.body(), 401, anonymous.statusCode());
    }

    @Test
    public void aUserWhoCannotOwnAChangeActionMayNotCreateOne() throws Exception {
        HttpResponse<String> response = send("GET", "/creationAllowed", null);

        assertEquals(response.body(), 200, response.statusCode());
        assertEquals("{\"creationAllowed\":\"false\"}", response.body());
    }
}
