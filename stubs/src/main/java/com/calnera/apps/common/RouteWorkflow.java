/* Stand-in for the PLM platform's route workflow graph: the route's tasks and their links, laid out for the route graph widget. */
package com.calnera.apps.common;

import java.util.HashMap;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.Store;

public class RouteWorkflow {

    private final String routeId;

    public RouteWorkflow(String routeId) {
        this.routeId = routeId;
    }

    /**
     * The graph of the route's tasks: "sbTasks" (the nodes) and "sbConnections" (the edges), as the widget's script
     * reads them. The platform's graph layout does not run here: both are empty for a route that exists.
     */
    public HashMap getRouteTaskNodes(Context context, boolean unused, String timeZone) throws FrameworkException {
        if (Store.get().object(routeId) == null) {
            throw new FrameworkException("No business object with id '" + routeId + "'");
        }
        HashMap<String, StringBuffer> graph = new HashMap<>();
        graph.put("sbTasks", new StringBuffer());
        graph.put("sbConnections", new StringBuffer());
        return graph;
    }
}
