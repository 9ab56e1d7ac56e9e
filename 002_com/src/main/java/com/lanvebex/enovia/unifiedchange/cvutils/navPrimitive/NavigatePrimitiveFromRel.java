/*
 * Builds a forward relationship step whose only filter restricts the relationship type. Its JSON
 * input wraps id and filter under "navigate_from_rel", and its edges run from the current node to
 * the new node.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navPrimitive;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters.RelationshipFilter;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavigateGraph;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

/** All the relation rel from the change */
public final class NavigatePrimitiveFromRel extends NavigatePrimitive {

  private NavigatePrimitiveFromRel(RelationshipFilter pFilter, String pType) {
	super(pFilter, pType, PrimitiveTypeSemantic.RELATIONSHIP, PrimitiveDirectionSemantic.FROM);
  }

  public static NavigatePrimitiveFromRel navigateFromRel(String pRelationship) {
	// The relationship name serves both as the filter's type restriction and as the step type,
	// which labels the built edges.
	RelationshipFilter lFilter = new RelationshipFilter();
	lFilter.addRelTypeFilter(pRelationship);
	return new NavigatePrimitiveFromRel(lFilter, pRelationship);
  }

  @Override
  public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
	ChangeJsonObjectBuilder lBuilder = new ChangeJsonObjectBuilder();
	ChangeJsonObjectBuilder lNavigateBuilder = new ChangeJsonObjectBuilder();
	// Unlike the path steps, no "type" key is written; the relationship type travels only inside
	// the filter.
	lNavigateBuilder.add("id", getId());
	if (_filter != null) {
	  lNavigateBuilder.addIfNotEmpty("filter", _filter.getFilterJsonInput());
	}
	lBuilder.add("navigate_from_rel", lNavigateBuilder);
	return lBuilder;
  }

  @Override
  public void buildEdge(CVNavigateGraph pBuilder, CVNavNode pNewNode, CVNavNode pCurrentNode) {
	pBuilder.addEdge(pCurrentNode, new CVNavEdge(_type, CVNavEdge.EdgeSemantic.RELATIONSHIP), pNewNode);
  }
}
