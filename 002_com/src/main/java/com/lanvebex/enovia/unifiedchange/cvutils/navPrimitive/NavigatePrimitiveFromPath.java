/*
 * Builds a forward path step whose JSON input wraps id and type under "navigate_from_sr", and
 * whose edges run from the current node to the newly built node.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navPrimitive;

import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavigateGraph;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

/** All the relation path from the change */
public final class NavigatePrimitiveFromPath extends NavigatePrimitive {

  private NavigatePrimitiveFromPath(String pType) {
	super(pType, PrimitiveTypeSemantic.PATH, PrimitiveDirectionSemantic.FROM);
  }

  public static NavigatePrimitiveFromPath navigateFromPath(String pType) {
	return new NavigatePrimitiveFromPath(pType);
  }

  @Override
  public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
	ChangeJsonObjectBuilder lBuilder = new ChangeJsonObjectBuilder();

	ChangeJsonObjectBuilder lNavigateBuilder = new ChangeJsonObjectBuilder();
	// getId returns whatever setId stored, or zero if it was never called.
	lNavigateBuilder.add("id", getId());
	lNavigateBuilder.add("type", _type);
	if (_filter != null) {
	  lNavigateBuilder.addIfNotEmpty("filter", _filter.getFilterJsonInput());
	}

	lBuilder.add("navigate_from_sr", lNavigateBuilder);
	return lBuilder;
  }

  @Override
  public void buildEdge(CVNavigateGraph pBuilder, CVNavNode pNewNode, CVNavNode pCurrentNode) {
	// The edge points from pCurrentNode to pNewNode, the reverse of NavigatePrimitiveToPath.
	pBuilder.addEdge(pCurrentNode, new CVNavEdge(_type, CVNavEdge.EdgeSemantic.PATH), pNewNode);
  }
}
