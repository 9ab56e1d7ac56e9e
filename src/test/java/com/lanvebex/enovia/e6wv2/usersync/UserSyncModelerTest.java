package com.lanvebex.enovia.e6wv2.usersync;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/**
 * The user sync service at /resources/user-sync: 3DCompass signs each body (header X-3DCOMPASS); a body without the
 * right signature is refused, a signed one is run on the tenant's super context.
 */
public class UserSyncModelerTest {

    /**
     * The signature covers these exact characters. Any change to the body, even whitespace, needs
     * a new signature.
     */
    private static final String BODY = "{\"platform\":\"OnPremise\",\"users\":[{\"id\":\"h012-user\",\"state\":\"1\"}]}";

    private static HttpResponse<String> synchro(String signature) throws Exception {
        return TestServer.send("POST", "/resources/user-sync/synchro", BODY, "Content-Type", "application/json",
                "Accept", "application/json", "X-3DCOMPASS", signature);
    }

    @Test
    public void aBodyWithoutItsSignatureIsRefused() throws Exception {
        // A genuine hash, but of the body plus one trailing space. The check must compare against
        // the body actually sent, so this is refused.
        HttpResponse<String> response = synchro(UserSyncService.computeHash(BODY + " "));
        assertEquals(401, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":401,\"error\":\"Authentication issue. The X-3DCompass value is not the one"
                + " expected.\",\"data\":[]}", response.body());
    }

    @Test
    public void aSignedBodyPassesTheSignatureCheckAndStopsAtTheLicence() throws Exception {
        // the tenant's super user (@@tenant, the platform's in-process agent login) logs in; the run stops at the licence
        HttpResponse<String> response = synchro(UserSyncService.computeHash(BODY));
        // A 400 licence refusal rather than a 401 shows that the signature check passed.
        assertEquals(400, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[]}", response.body());
    }

    @Test
    public void aSignedTicketPassesTheSignatureCheckAndStopsAtTheLicence() throws Exception {
        // The ticket endpoint takes a form-encoded body. It is signed over the raw form text, the
        // same way as the JSON body.
        String ticket = "id=h012-ticket&platform=OnPremise&name=h012tick";
        HttpResponse<String> response = TestServer.send("POST", "/resources/user-sync/ticket", ticket,
                "Content-Type", "application/x-www-form-urlencoded", "Accept", "application/json",
                "X-3DCOMPASS", UserSyncService.computeHash(ticket));
        assertEquals(400, response.statusCode());
        assertEquals("{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\","
                + "\"data\":[]}", response.body());
    }
}
