/* Stand-in for the PLM platform's route workflow graph: the route's tasks and their links, laid out for the route graph widget. */
package com.calnera.apps.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.Store;

public class RouteWorkflow {

    private final String routeId;

    public RouteWorkflow(String routeId) {
        this.routeId = routeId;
    }

    /**
     * The graph of the route's tasks: "sbTasks" (the nodes) and "sbConnections" (the edges). The platform's graph
     * layout and the widget's script format do not run here; the plainest form is given: sbTasks a JSON array of the
     * route's Route Node connections in their Route Sequence order (id, title, assignee, sequence, action), and
     * sbConnections a JSON array of the edges (from, to) from each task to the tasks of the next sequence.
     */
    public HashMap getRouteTaskNodes(Context context, boolean unused, String timeZone) throws FrameworkException {
        Store store = Store.get();
        Store.Obj route = store.object(routeId);
        if (route == null) {
            throw new FrameworkException("No business object with id '" + routeId + "'");
        }
        List<Store.Rel> nodes = new ArrayList<>(store.rels(route.id, DomainConstants.RELATIONSHIP_ROUTE_NODE, true));
        nodes.sort((a, b) -> Integer.compare(sequence(a), sequence(b)));
        JsonArrayBuilder tasks = Json.createArrayBuilder();
        JsonArrayBuilder connections = Json.createArrayBuilder();
        for (Store.Rel node : nodes) {
            Store.Obj assignee = store.object(node.to);
            tasks.add(Json.createObjectBuilder().add("id", node.id).add("title", node.attributes.getOrDefault("Title", ""))
                    .add("assignee", assignee == null ? "" : assignee.name).add("sequence", sequence(node))
                    .add("action", node.attributes.getOrDefault("Route Action", "")));
            int next = nodes.stream().mapToInt(RouteWorkflow::sequence).filter(s -> s > sequence(node)).min().orElse(-1);
            for (Store.Rel to : nodes) {
                if (sequence(to) == next) {
                    connections.add(Json.createObjectBuilder().add("from", node.id).add("to", to.id));
                }
            }
        }
        HashMap<String, StringBuffer> graph = new HashMap<>();
        graph.put("sbTasks", new StringBuffer(tasks.build().toString()));
        graph.put("sbConnections", new StringBuffer(connections.build().toString()));
        return graph;
    }

    private static int sequence(Store.Rel node) {
        try {
            return Integer.parseInt(node.attributes.getOrDefault("Route Sequence", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
