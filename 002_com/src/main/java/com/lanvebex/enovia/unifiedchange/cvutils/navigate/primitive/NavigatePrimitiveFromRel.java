/*
 * Describes one reverse relationship-navigation step built from one or more relationship types:
 * the factory methods put those types into a RelationshipFilter, getPrimitiveJsonInput emits the
 * id and filter under "navigate_from_rel", and buildEdge adds each returned hop to the graph as a
 * RELATIONSHIP edge pointing back toward the current node.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive;

import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.filters.RelationshipFilter;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.Collection;

public final class NavigatePrimitiveFromRel extends NavigatePrimitive {

	private NavigatePrimitiveFromRel(RelationshipFilter filter, String id) {
		super(filter, id, PrimitiveTypeSemantic.RELATIONSHIP, PrimitiveDirectionSemantic.FROM);
	}

	public static NavigatePrimitiveFromRel navigateFromRel(String relType) {
		RelationshipFilter filter = new RelationshipFilter();
		filter.addRelTypeFilter(relType);
		return new NavigatePrimitiveFromRel(filter, relType);

	}

	public static NavigatePrimitiveFromRel navigateFromRel(Collection<String> relType) {
		RelationshipFilter filter = new RelationshipFilter();
		filter.addRelTypeFilter(relType);
		// The id joins the types with commas, so ["a", "b"] gives the id "a,b"; an empty
		// collection gives an empty id.
		return new NavigatePrimitiveFromRel(filter, String.join(",", relType));

	}

	@Override
	public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
		ChangeJsonObjectBuilder payload = new ChangeJsonObjectBuilder();
		ChangeJsonObjectBuilder verb = new ChangeJsonObjectBuilder();

		verb.add("id", getId());
		// Unlike the path steps, no "type" key is sent; the relationship types travel only inside
		// the filter, which is added only when its JSON is not empty.
		if (_filter != null)
			verb.addIfNotEmpty("filter", _filter.getFilterJsonInput());
		payload.add("navigate_from_rel", verb);

		return payload;
	}

	@Override
	public void buildEdge(CVGraph graph, CVNode currentVertex, CVNode nextVertex) {
		// Reversed direction: nextVertex is the source of the edge and currentVertex its target.
		graph.addEdge(nextVertex, new CVEdge(_type, CVEdge.EdgeSemantic.RELATIONSHIP), currentVertex);
	}
}
