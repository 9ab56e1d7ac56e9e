/*
 * Handles links from an object to the CSLs attached to it. No JSON input is produced, and
 * deserializeEdge keeps the current node without reading the iterator. buildLastNode builds the
 * node and adds one CSL edge per entry in its "csls" array.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navPrimitive;

import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavigateGraph;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/** All the CSL linked to the change */
public class NavigatePrimitiveToCSL extends NavigatePrimitive {

  protected NavigatePrimitiveToCSL(String pType) {
	super(pType, PrimitiveTypeSemantic.CSL, PrimitiveDirectionSemantic.TO);
  }

  public static NavigatePrimitiveToCSL navigateToCSL(String pType) {
	return new NavigatePrimitiveToCSL(pType);
  }

  @Override
  public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
	// no sub navigate and no filters
	return null;
  }

  @Override
  public CVNavNode deserializeEdge(CVNavigateGraph pBuilder, ListIterator<JsonObject> pJsonObservedObjects, CVNavNode pCurrentNode) {
	// Leaves pJsonObservedObjects where it is, so no observed object is consumed for this step.
	return pCurrentNode;
  }

  @Override
  public void buildEdge(CVNavigateGraph pBuilder, CVNavNode pNewNode, CVNavNode pCurrentNode) {
	// The edge points from pNewNode to pCurrentNode. buildLastNode passes the object node first,
	// so edges go from the object to each CSL.
	pBuilder.addEdge(pNewNode, new CVNavEdge(_type, CVNavEdge.EdgeSemantic.CSL), pCurrentNode);
  }

  /**
   * Builds the last node out of JsonObject
   */
  @Override
  public CVNavNode buildLastNode(CVNavigateGraph pBuilder, JsonObject pJSONObject) {
	// builds current node
	_log.trace("buildLastNode CSL start : {}", pJSONObject.getString("physicalid"));

	Set<String> lAttributes = new HashSet<String>(pJSONObject.keySet());
	_log.trace("found attributes : {}", lAttributes);
	// remove ignored attributes
	lAttributes.removeAll(Arrays.asList("type_icon_url", "preview_url", "paths", "csls"));
	Map<String, String> lAttributesValues = new HashMap<>();
	for (String lAttribute : lAttributes) {
	  // Unlike buildNode, every remaining member must be a JSON string, or getString throws.
	  _log.trace("found attribute {} : {}", lAttribute, pJSONObject.getString(lAttribute));
	  lAttributesValues.put(lAttribute, pJSONObject.getString(lAttribute));
	}

	CVNavNode lResult = new CVNavNode(lAttributesValues);

	// do additional process
	// if no CSLS no edges to create
	if (pJSONObject.containsKey("csls") == false) {
	  // Returning here also skips the end trace.
	  return lResult;
	}
	// Each element must be an object holding a string "uri", which becomes the CSL node's
	// identity.
	JsonArray lCSLS = pJSONObject.getJsonArray("csls");

	// for each linked CSL
	for (JsonObject lCSL : lCSLS.getValuesAs(JsonObject.class)) {
	  // create the node
	  CVNavNode lCSLNode = new CVNavNode(lCSL.getString("uri"));
	  // add the edge
	  buildEdge(pBuilder, lResult, lCSLNode);

	}

	_log.trace("buildLastNode CSL end : {}", pJSONObject.getString("physicalid"));
	return lResult;
  }

}
