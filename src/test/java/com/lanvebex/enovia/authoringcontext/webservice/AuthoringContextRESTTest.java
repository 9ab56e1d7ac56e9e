/*
 * Exercises the authoring context service over HTTP through TestServer, signing in as "creator"
 * with JSON content and accept headers. The first test expects both the create and the delete call
 * to be refused with a 500 and an error JSON naming the missing configuration licence. The second
 * test runs the auth header listener directly, on a request whose every method returns null, and
 * checks that no authoring context id is stored on the context.
 */
package com.lanvebex.enovia.authoringcontext.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.net.http.HttpResponse;

import jakarta.servlet.http.HttpServletRequest;

import org.junit.Test;

import matrix.db.Context;
import start.TestServer;

/** The authoring context service at /resources/authoringcontext/service: each operation needs the configuration licence. */
public class AuthoringContextRESTTest {

    /**
     * Base path of the service; delete appends the context id as one more path segment.
     */
    private static final String PATH = "/resources/authoringcontext/service";

    /**
     * Builds the Basic authorization header for user "creator" with the given password, and sends
     * the JSON content type and accept headers on every call, even when body is null.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Content-Type", "application/json", "Accept", "application/json");
    }

    @Test
    public void createAndDeleteAreRefusedWithoutTheConfigurationLicence() throws Exception {
        // The body carries an evolution expression and a comma-separated list of dictionary
        // contexts, but the call is expected to fail on the licence check, so the values are never
        // used.
        HttpResponse<String> created = send("POST", PATH, "{\"Evolution Expression\":\"<Expr/>\",\"Dictionary Contexts\":\"a,b\"}",
                "creator");
        assertEquals(500, created.statusCode());
        assertEquals("{\"errorID\":\"1\",\"errorMessage\":\"Error : No configuration licence granted to 'creator' for"
                + " UPDATE_AUTHORING_CONTEXT\"}", created.body());
        // delete looks the context up as the user agent; the refusal comes back as the user's own
        HttpResponse<String> deleted = send("DELETE", PATH + "/any", null, "creator");
        assertEquals(500, deleted.statusCode());
        assertEquals("{\"errorID\":\"1\",\"errorMessage\":\"Error : No configuration licence granted to 'User Agent' for"
                + " UPDATE_AUTHORING_CONTEXT\"}", deleted.body());
    }

    @Test
    public void aRequestWithoutTheAuthoringContextHeaderSetsNoId() throws Exception {
        // Every method of this proxy returns null, so getHeader also returns null, which stands
        // for a request without the authoring context header.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> null);
        Context context = new Context("localhost");
        new AuthoringContextAuthHeaderListener().run(request, context);
        // With no header to read, the listener is expected to leave the custom data under
        // authoringContextKey unset.
        assertNull(context.getCustomData(AuthoringContextAuthHeaderListener.authoringContextKey));
    }
}
