package com.lanvebex.enovia.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import matrix.db.Store;

import start.TestServer;

/**
 * The route applications: the routes modeler at /resources/v1/modeler/routes (the e6w service bps.routes, and the
 * route graph service under bps/) and the public route application at /resources/v1/modeler/dsrt.
 */
public class RouteModelerTest {

    private static HttpResponse<String> get(String path, String password) throws Exception {
        return TestServer.send("GET", path, null, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json");
    }

    @Test
    public void listingRoutesStopsAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = get("/resources/v1/modeler/routes", "creator");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }

    @Test
    public void theGraphOfARouteAnswersItsTasksAndConnections() throws Exception {
        Store.Obj route = Store.get().create("Route", "R-" + UUID.randomUUID(), "", "Route", "vplm", "creator");

        HttpResponse<String> response = get("/resources/v1/modeler/routes/bps/" + route.physicalId, "creator");

        assertEquals(200, response.statusCode());
        assertEquals("{\"sbTasks\":\"\",\"sbConnections\":\"\"}", response.body());
    }

    @Test
    public void theGraphOfNoRouteIsAServerError() throws Exception {
        assertEquals(500, get("/resources/v1/modeler/routes/bps/" + UUID.randomUUID(), "creator").statusCode());
    }

    @Test
    public void thePublicRouteApplicationServesNoRoute() throws Exception {
        assertEquals(404, get("/resources/v1/modeler/dsrt/routes", "creator").statusCode());
    }
}
