/*
 * Sends four requests through the test server as creator with basic authorization: a filtered
 * list, a read by ids, a single member removal and a removal of several members. Each one is
 * expected to come back with status 400 and the foundation widget no-access error.
 */
package com.lanvebex.enovia.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.Test;

import start.TestServer;

/** The route templates modeler (jakarta) at /resources/v1/modeler/routetemplates: the e6w service bps.routetemplates. */
public class RouteTemplateModelerTest {

    /**
     * Every request carries the same credentials and JSON Accept and Content-Type headers; the
     * body is null for the GET and for the single-member DELETE.
     */
    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void listingReadingAndRemovingMembersReachTheServiceAndStopAtTheFoundationLicence() throws Exception {
        HttpResponse<String> listed = send("GET", "/resources/v1/modeler/routetemplates?routetemplateFilter=Owned", null);
        HttpResponse<String> read = send("POST", "/resources/v1/modeler/routetemplates/ids", "{\"data\":[{\"id\":\"x\"}]}");
        HttpResponse<String> removeOne = send("DELETE", "/resources/v1/modeler/routetemplates/x/members/m", null);
        HttpResponse<String> removeSeveral = send("DELETE", "/resources/v1/modeler/routetemplates/x/members", "{\"data\":[{\"id\":\"m\"}]}");
        // All four answers share one expectation, and each assertion message shows the body of the
        // response that failed.
        for (HttpResponse<String> response : List.of(listed, read, removeOne, removeSeveral)) {
            assertEquals(400, response.statusCode());
            assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
        }
    }
}
