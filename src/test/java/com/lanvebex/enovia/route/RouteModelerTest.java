/*
 * Drives the route applications over HTTP through TestServer with basic authentication as the user
 * creator. The graph test first stores a route with two Person nodes in the Store, then reads the
 * graph back by the route's physical id and checks the node order and the connection between the
 * two node relations. The public route test sends a fixed list of method and path pairs through
 * the shared send helper and expects each one to stop at the Foundation licence, except for one
 * action the service does not define.
 */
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
 * route graph service under bps/) and the public route application at /resources/v1/modeler/dsrt (the e6w service
 * bps.publicroutes).
 */
public class RouteModelerTest {

    /**
     * Takes the password apart from the fixed user creator; every call in this test passes
     * creator.
     */
    private static HttpResponse<String> get(String path, String password) throws Exception {
        return TestServer.send("GET", path, null, "Authorization", TestServer.basic("creator", password),
                "Accept", "application/json");
    }

    @Test
    public void theGraphOfARouteAnswersItsTasksAndConnections() throws Exception {
        // The two Route Node relations get Route Sequence 1 and 2; the checks below expect the
        // reviewer before the approver and a connection from the first relation to the second.
        Store store = Store.get();
        Store.Obj route = store.create("Route", "R-" + UUID.randomUUID(), "", "Route", "vplm", "creator");
        Store.Rel review = store.connect("Route Node", route.id, store.create("Person", "reviewer", "-", "Person", "vplm", "creator").id);
        review.attributes.put("Route Sequence", "1");
        Store.Rel approve = store.connect("Route Node", route.id, store.create("Person", "approver", "-", "Person", "vplm", "creator").id);
        approve.attributes.put("Route Sequence", "2");

        // The graph is addressed by the route's physical id, not by its object id.
        HttpResponse<String> response = get("/resources/v1/modeler/routes/bps/" + route.physicalId, "creator");

        assertEquals(200, response.statusCode());
        // String.matches must match the whole body, hence the leading and trailing .*; it only
        // proves that reviewer appears somewhere before approver.
        assertTrue(response.body(), response.body().matches(".*reviewer.*approver.*"));
        // The connection appears with escaped quotes, so the graph travels as a JSON string inside
        // the body; from and to are the relation ids, review then approve.
        assertTrue(response.body(), response.body().contains("{\\\"from\\\":\\\"" + review.id + "\\\",\\\"to\\\":\\\"" + approve.id + "\\\"}"));
    }

    @Test
    public void theGraphOfNoRouteIsAServerError() throws Exception {
        // A random UUID names no route, and the graph service answers 500 rather than 404.
        assertEquals(500, get("/resources/v1/modeler/routes/bps/" + UUID.randomUUID(), "creator").statusCode());
    }

    /**
     * Unlike get, this also sends Content-Type application/json for the PUT bodies, and always
     * uses the password creator.
     */
    private static HttpResponse<String> send(String method, String path, String body) throws Exception {
        return TestServer.send(method, path, body, "Authorization", TestServer.basic("creator", "creator"),
                "Accept", "application/json", "Content-Type", "application/json");
    }

    @Test
    public void thePublicRoutesGoToThePublicRouteService() throws Exception {
        // Each pair is a method and a path below dsrt; the GET requests go without a body, the PUT
        // requests with an empty JSON object.
        for (String[] request : new String[][] {{"GET", "routes"}, {"GET", "routes/R1/tasks"}, {"PUT", "routes/R1/start"}, {"PUT", "routes/R1/contents"}}) {
            HttpResponse<String> response = send(request[0], "/resources/v1/modeler/dsrt/" + request[1], request[0].equals("GET") ? null : "{}");
            // The path is the failure message, so a failing pair is named.
            assertEquals(request[1], 400, response.statusCode());
            assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
        }
        assertEquals("a route action the service has not", 404, send("PUT", "/resources/v1/modeler/dsrt/routes/R1/pause", "{}").statusCode());
    }
}
