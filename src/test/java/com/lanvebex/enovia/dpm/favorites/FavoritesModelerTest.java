/*
 * Sends a GET to the favorites modeler as creator and checks that it is refused with status 400
 * and the foundation no-access error.
 */
package com.lanvebex.enovia.dpm.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The favorites modeler (jakarta) at /resources/v1/modeler/favorites: it hands each request to the e6w service dpm.favorites. */
public class FavoritesModelerTest {

    /**
     * The password is passed in; the one test uses creator.
     */
    private static HttpResponse<String> send(String method, String path, String body, String password) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void listingFavoritesStopsAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = send("GET", "/resources/v1/modeler/favorites?rel=deliverable", null, "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
