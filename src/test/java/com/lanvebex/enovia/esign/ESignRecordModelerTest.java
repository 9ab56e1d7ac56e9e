/*
 * Calls the e-signature record routes over HTTP as the creator user with a JSON content type. A
 * helper puts the authorization and content-type headers ahead of any extra header pairs. One test
 * sends malformed JSON and expects the parsing error. A second checks the HTML page built after a
 * delegated authentication, and a third leaves out the transient URL and expects a server error.
 */
package com.lanvebex.enovia.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The e-signature records modeler (jakarta) at /resources/v1/modeler/ESignRecord: its routes hand each request to the e6w
 * service ESign.Record, but the page that ends a delegated authentication is built by the modeler itself.
 */
public class ESignRecordModelerTest {

    private static final String PATH = "/resources/v1/modeler/ESignRecord";

    private static HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
        // Headers are flat name, value sequences, so the array needs four slots for the two fixed
        // pairs and then room for the caller's pairs.
        String[] all = new String[headers.length + 4];
        all[0] = "Authorization";
        all[1] = TestServer.basic("creator", "creator");
        all[2] = "Content-Type";
        all[3] = "application/json";
        // The caller's headers are copied in after the fixed ones.
        System.arraycopy(headers, 0, all, 4, headers.length);
        return TestServer.send(method, path, body, all);
    }

    @Test
    public void aSecondFactorThatIsNotJsonIsRejectedBeforeTheService() throws Exception {
        // The body stops after an open bracket, so it fails to parse before the service is
        // reached.
        HttpResponse<String> response = send("POST", PATH + "/validate2FA", "{\"data\":[", "Accept", "application/json");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Error.InvalidJson\""));
    }

    @Test
    public void theDelegatedAuthenticationPagePostsTheDecodedTransientUrlAndCookiesEscaped() throws Exception {
        // The transient_url is percent-encoded, and its decoded query holds a single quote and a
        // tag opener.
        HttpResponse<String> response = send("GET",
                PATH + "/delegateAuthSuccess?transient_url=https%3A%2F%2Fpassport%2Fcheck%3Fx%3D%27%3Cb%3E", null,
                "Accept", "text/html", "Cookie", "SESSION=abc");
        assertEquals(200, response.statusCode());
        assertTrue(response.body(), response.body().startsWith("<!DOCTYPE html><html><head><script>function onLoadCall()"));
        // Inside the quoted script string the quote comes out as \' and < as \x3c. The cookie
        // string lists each cookie followed by a comma.
        assertTrue(response.body(), response.body().contains(
                "window.opener.postMessage({ transURL: 'https://passport/check?x=\\'\\x3cb>', cookieString: 'SESSION=abc,'}, window.location.origin)"));
    }

    @Test
    public void theDelegatedAuthenticationPageNeedsATransientUrl() throws Exception {
        HttpResponse<String> response = send("GET", PATH + "/delegateAuthSuccess", null, "Accept", "text/html");
        // Without transient_url the page is not built and the answer is 500.
        assertEquals(500, response.statusCode());
    }
}
