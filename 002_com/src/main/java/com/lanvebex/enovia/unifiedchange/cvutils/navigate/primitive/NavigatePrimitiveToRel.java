/*
 * Describes one forward relationship-navigation step: the factory methods load the given
 * relationship types into a RelationshipFilter, getPrimitiveJsonInput sends the id and that filter
 * under "navigate_to_rel", and buildEdge records each returned hop as a RELATIONSHIP edge from the
 * current node to the next.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive;

import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.filters.RelationshipFilter;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.Collection;

public class NavigatePrimitiveToRel extends NavigatePrimitive {

	protected NavigatePrimitiveToRel(RelationshipFilter filter, String id) {
		super(filter, id, PrimitiveTypeSemantic.RELATIONSHIP, PrimitiveDirectionSemantic.TO);

	}

	// static builder
	public static NavigatePrimitiveToRel navigateToRel(String relType) {
		RelationshipFilter filter = new RelationshipFilter();
		filter.addRelTypeFilter(relType);
		return new NavigatePrimitiveToRel(filter, relType);
	}

	public static NavigatePrimitiveToRel navigateToRel(Collection<String> relType) {
		RelationshipFilter filter = new RelationshipFilter();
		filter.addRelTypeFilter(relType);
		// The types are joined with commas for the id, so ["a", "b"] becomes "a,b".
		return new NavigatePrimitiveToRel(filter, String.join(",", relType));
	}

	@Override
	public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
		ChangeJsonObjectBuilder payload = new ChangeJsonObjectBuilder();
		ChangeJsonObjectBuilder verb = new ChangeJsonObjectBuilder();

		verb.add("id", getId());
		// Only the id and the filter are sent; no "type" key is added, and the filter is included
		// only when its JSON is not empty.
		if (_filter != null)
			verb.addIfNotEmpty("filter", _filter.getFilterJsonInput());
		payload.add("navigate_to_rel", verb);

		return payload;
	}

	@Override
	public void buildEdge(CVGraph graph, CVNode currentVertex, CVNode nextVertex) {
		graph.addEdge(currentVertex, new CVEdge(_type, CVEdge.EdgeSemantic.RELATIONSHIP), nextVertex);

	}

}
