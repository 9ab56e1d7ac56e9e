/*
 * Builds a backward relationship step filtered on one relationship type. Its JSON input wraps id
 * and filter under "navigate_to_rel", and its edges run from the new node to the current node.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navPrimitive;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters.RelationshipFilter;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavigateGraph;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

/** All the relation rel to the change */
public class NavigatePrimitiveToRel extends NavigatePrimitive {

  /**
   * The constructor is protected and the class is not final, so subclasses can supply their own
   * filter and type.
   */
  protected NavigatePrimitiveToRel(RelationshipFilter pFilter, String pType) {
	super(pFilter, pType, PrimitiveTypeSemantic.RELATIONSHIP, PrimitiveDirectionSemantic.TO);
  }

  public static NavigatePrimitiveToRel navigateToRel(String pRelationship) {
	RelationshipFilter lFilter = new RelationshipFilter();
	lFilter.addRelTypeFilter(pRelationship);
	return new NavigatePrimitiveToRel(lFilter, pRelationship);
  }

  @Override
  public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
	ChangeJsonObjectBuilder lBuilder = new ChangeJsonObjectBuilder();
	ChangeJsonObjectBuilder lNavigateBuilder = new ChangeJsonObjectBuilder();
	// No "type" key is written; the relationship type is carried by the filter built in
	// navigateToRel.
	lNavigateBuilder.add("id", getId());
	if (_filter != null) {
	  lNavigateBuilder.addIfNotEmpty("filter", _filter.getFilterJsonInput());
	}
	lBuilder.add("navigate_to_rel", lNavigateBuilder);
	return lBuilder;
  }

  @Override
  public void buildEdge(CVNavigateGraph pBuilder, CVNavNode pNewNode, CVNavNode pCurrentNode) {
	// pNewNode is the edge source, the reverse of NavigatePrimitiveFromRel.
	pBuilder.addEdge(pNewNode, new CVNavEdge(_type, CVNavEdge.EdgeSemantic.RELATIONSHIP), pCurrentNode);
  }
}
