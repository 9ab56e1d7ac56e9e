package com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive;

import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVNode;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ListIterator;

public class NavigatePrimitiveToCSL extends NavigatePrimitive {

	/**
	 * For the moment CSL are always computed in one time Input = Object JSON with
	 * paths
	 */
	protected NavigatePrimitiveToCSL(String id) {
		super(id, PrimitiveTypeSemantic.CSL, PrimitiveDirectionSemantic.TO);
	}

	public static NavigatePrimitiveToCSL navigateToCSL(String id) {
		return new NavigatePrimitiveToCSL(id);
	}

	@Override
	public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
		// No Json elementary calculation needed
		return null;
	}

	@Override
	public CVNode deserializeEdge(CVGraph graph, ListIterator<JsonObject> pathElt, CVNode currentVertex) {
		// CSL is a specific semantic. the current Vertex can have CSL and any following
		// Edges with type "ds_csl"
		return currentVertex;
	}

	@Override
	public void buildEdge(CVGraph graph, CVNode currentVertex, CVNode nextVertex) {
		graph.addEdge(currentVertex, new CVEdge(_type, CVEdge.EdgeSemantic.CSL), nextVertex);

	}

	@Override
	public CVNode buildLastNode(CVGraph graph, JsonObject pathElt) {
		// CSL is a specific semantic. the current Vertex can have CSL and any following
		// Edges with type "ds_csl"
		_log.trace("buildLastNode CSL start : {}", pathElt.getString("physicalid"));
		// The node's attributes are read as buildNode reads them.
		CVNode currentNode = buildNode(pathElt);

		// CSL are a JsonArray pointing URI
		if (!pathElt.containsKey("csls"))
			return currentNode;
		JsonArray csls = pathElt.getJsonArray("csls");
		for (JsonObject csl : csls.getValuesAs(JsonObject.class)) {
			// create the vertice
			CVNode nextVertice = new CVNode(csl.getString("uri"));
			// no attributes
			// no CSL
			// no path
			// create the edge
			buildEdge(graph, currentNode, nextVertice);
		}
		// Reading physicalid here throws if the key is missing, even after the edges were already
		// added.
		_log.trace("buildLastNode CSL end : {}", pathElt.getString("physicalid"));
		// The node itself is returned, not any CSL node, so later steps keep working from the
		// object.
		return currentNode;
	}
}
