/*
 * Describes one forward path-navigation step: getPrimitiveJsonInput sends the step id, the
 * inherited _type and any non-empty filter under "navigate_to_sr", and buildEdge adds each
 * returned hop as a PATH edge.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive;

import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVNode;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

public final class NavigatePrimitiveToPath extends NavigatePrimitive {

	private NavigatePrimitiveToPath(String id) {
		super(id, PrimitiveTypeSemantic.PATH, PrimitiveDirectionSemantic.TO);
	}

	public static NavigatePrimitiveToPath navigateToPath(String id) {
		return new NavigatePrimitiveToPath(id);
	}

	@Override
	public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
		ChangeJsonObjectBuilder payload = new ChangeJsonObjectBuilder();
		ChangeJsonObjectBuilder verb = new ChangeJsonObjectBuilder();

		verb.add("id", getId());
		verb.add("type", _type);
		if (_filter != null)
			verb.addIfNotEmpty("filter", _filter.getFilterJsonInput());
		payload.add("navigate_to_sr", verb);
		return payload;
	}

	@Override
	public void buildEdge(CVGraph graph, CVNode currentVertex, CVNode nextVertex) {
		// Forward direction: the edge leaves currentVertex and reaches nextVertex, the opposite of
		// the from-path step.
		graph.addEdge(currentVertex, new CVEdge(_type, CVEdge.EdgeSemantic.PATH), nextVertex);

	}
}
