/*
 * Builds a backward path step whose JSON input wraps id and type under "navigate_to_sr", and whose
 * edges run from the new node to the current node.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navPrimitive;

import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavigateGraph;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

/** All the relation path to the change */
public final class NavigatePrimitiveToPath extends NavigatePrimitive {

  private NavigatePrimitiveToPath(String pType) {
	super(pType, PrimitiveTypeSemantic.PATH, PrimitiveDirectionSemantic.TO);
  }

  public static NavigatePrimitiveToPath navigateToPath(String pType) {
	return new NavigatePrimitiveToPath(pType);
  }

  @Override
  public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
	ChangeJsonObjectBuilder lBuilder = new ChangeJsonObjectBuilder();
	ChangeJsonObjectBuilder lNavigateBuilder = new ChangeJsonObjectBuilder();
	lNavigateBuilder.add("id", getId());
	lNavigateBuilder.add("type", _type);
	// Instances come from the filterless constructor, so only id and type are written.
	if (_filter != null) {
	  lNavigateBuilder.addIfNotEmpty("filter", _filter.getFilterJsonInput());
	}
	lBuilder.add("navigate_to_sr", lNavigateBuilder);
	return lBuilder;
  }

  @Override
  public void buildEdge(CVNavigateGraph pBuilder, CVNavNode pNewNode, CVNavNode pCurrentNode) {
	// Reversed relative to NavigatePrimitiveFromPath: pNewNode is the edge source.
	pBuilder.addEdge(pNewNode, new CVNavEdge(_type, CVNavEdge.EdgeSemantic.PATH), pCurrentNode);
  }

}
