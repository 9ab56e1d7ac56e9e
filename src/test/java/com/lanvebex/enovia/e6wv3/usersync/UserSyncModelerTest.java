package com.lanvebex.enovia.e6wv3.usersync;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The user sync service at /resources/user-sync-v3: 3DCompass signs each body (header X-3DCOMPASS); a body without
 * the right signature is refused, a signed one is run on the super context of its tenant ("platform").
 */
public class UserSyncModelerTest {

    /**
     * "platform" names the tenant whose super context runs the body.
     */
    private static final String BODY = "{\"platform\":\"h179-tenant\",\"users\":[{\"id\":\"h179-user\",\"state\":\"1\"}]}";

    private static HttpResponse<String> synchro(String signature) throws Exception {
        return TestServer.send("POST", "/resources/user-sync-v3/synchro", BODY, "Content-Type", "application/json",
                "Accept", "application/json", "X-3DCOMPASS", signature);
    }

    @Test
    public void aSignedBodyPassesTheSignatureCheckAndStopsAtTheLicence() throws Exception {
        // the tenant's super user (@@tenant, the platform's in-process agent login) logs in; the run stops at the licence
        HttpResponse<String> response = synchro(UserSyncService.computeHash(BODY));
        assertEquals(400, response.statusCode());
        // The v3 envelope puts the outcome under "info" and the message as "title" inside an
        // "error" array, unlike the flat v2 answer.
        assertEquals("{\"info\":{\"success\":false,\"statusCode\":400},\"error\":[{\"title\":"
                + "\"emxFoundation.Widget.Error.WidgetNoAccess\"}],\"data\":[]}", response.body());
    }

    @Test
    public void aBodyWithoutItsSignatureIsRefused() throws Exception {
        HttpResponse<String> response = synchro(UserSyncService.computeHash(BODY + " "));
        assertEquals(401, response.statusCode());
        assertEquals("{\"info\":{\"success\":false,\"statusCode\":401},\"error\":[{\"title\":\"Authentication issue."
                + " The X-3DCompass value is not the one expected.\"}],\"data\":[]}", response.body());
        // A request without the X-3DCOMPASS header is refused with 401 as well.
        assertEquals(401, TestServer.send("POST", "/resources/user-sync-v3/synchro", BODY, "Content-Type", "application/json")
                .statusCode());
    }
}
