/*
 * Checks that a request for the navigation root categories is refused with the foundation's
 * no-access answer, because the creator user holds no licence.
 */
package com.lanvebex.enovia.msf.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

import start.TestServer;

/** The office navigation application (jakarta) at /resources/v1/application/msf/navigate: it hands each request to the e6w service msf.navigate. */
public class NavigationApplicationServiceTest {

    /**
     * Only GETs are sent, and each takes the full path.
     */
    private static HttpResponse<String> send(String path, String password) throws Exception {
        return TestServer.send("GET", path, null, "Authorization", TestServer.basic("creator", password), "Accept", "application/json");
    }

    @Test
    public void theRootCategoriesStopAtTheFoundationLicence() throws Exception {
        // The list of root categories needs the foundation licence, so the expected answer is the
        // 400 WidgetNoAccess error.
        HttpResponse<String> response = send("/resources/v1/application/msf/navigate/list", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }
}
