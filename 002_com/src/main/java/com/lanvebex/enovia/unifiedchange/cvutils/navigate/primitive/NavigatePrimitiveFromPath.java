/*
 * Describes one reverse path-navigation step: getPrimitiveJsonInput wraps the step id, the
 * inherited _type and any non-empty filter under the key "navigate_from_sr" for the request, and
 * buildEdge later records a matching result hop in the graph.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive;

import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVNode;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

public final class NavigatePrimitiveFromPath extends NavigatePrimitive {

	private NavigatePrimitiveFromPath(String id) {
		super(id, PrimitiveTypeSemantic.PATH, PrimitiveDirectionSemantic.FROM);
	}

	public static NavigatePrimitiveFromPath navigateFromPath(String id) {
		return new NavigatePrimitiveFromPath(id);
	}

	@Override
	public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
		ChangeJsonObjectBuilder payload = new ChangeJsonObjectBuilder();
		ChangeJsonObjectBuilder verb = new ChangeJsonObjectBuilder();
		verb.add("id", getId());
		verb.add("type", _type);
		if (_filter != null) {
			verb.addIfNotEmpty("filter", _filter.getFilterJsonInput());
		}
		payload.add("navigate_from_sr", verb);
		return payload;
	}

	@Override
	public void buildEdge(CVGraph graph, CVNode currentVertex, CVNode nextVertex) {

		// The edge runs from nextVertex back to currentVertex, the reverse of the to-path step, so
		// the stored direction is kept rather than the walk order.
		graph.addEdge(nextVertex, new CVEdge(_type, CVEdge.EdgeSemantic.PATH), currentVertex);
	}

}
