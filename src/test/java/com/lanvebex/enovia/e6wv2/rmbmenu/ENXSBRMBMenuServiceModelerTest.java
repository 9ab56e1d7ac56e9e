/*
 * Checks that the right-click menu entry getRMBMenu, called with a GET by the user creator with
 * basic authentication and an Accept of JSON, answers status 400 with the foundation's no-access
 * error key in its body.
 */
package com.lanvebex.enovia.e6wv2.rmbmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The right-click menu application at /resources/v1/ui/rmbMenu: its service runs behind the foundation licence. */
public class ENXSBRMBMenuServiceModelerTest {

    private static HttpResponse<String> get(String path, String password) throws Exception {
        return TestServer.send("GET", path, null, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json");
    }

    @Test
    public void theMenuIsRefusedWithoutTheFoundationLicence() throws Exception {
        // %7C is the percent-encoding of the pipe character, so the row id reaches the service as
        // a|b.
        HttpResponse<String> response = get("/resources/v1/ui/rmbMenu/getRMBMenu?objectId=none&rmbTableRowId=a%7Cb", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
