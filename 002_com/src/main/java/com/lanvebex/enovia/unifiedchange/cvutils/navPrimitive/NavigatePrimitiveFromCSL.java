package com.lanvebex.enovia.unifiedchange.cvutils.navPrimitive;

import com.lanvebex.cv.query.search.csl.CVSearchCSL;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavigateGraph;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.CSLQueryParam;

import jakarta.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import matrix.db.Context;

/**
 * Navigation from CSLs of a given type to their owners, retrieved through a CSL query.
 */
public final class NavigatePrimitiveFromCSL extends NavigatePrimitive {

  // map from Owner id and CSL they are owner to
  private Map<String, Collection<String>> _retrievedIdsWithCorrespondingCSL = new HashMap<>();

  private NavigatePrimitiveFromCSL(String pType) {
	super(pType, PrimitiveTypeSemantic.CSL, PrimitiveDirectionSemantic.FROM);
  }

  public static NavigatePrimitiveFromCSL navigateFromCSL(String pType) {
	return new NavigatePrimitiveFromCSL(pType);
  }

  /**
   * This method receives a list of ids and returns a list of ids potentially corresponding to this list that are
   * owner of CSL having type equal to the navigation parameter
   */
  public Collection<String> query(Context pContext, Collection<String> pIds) throws Exception {
	_log.trace("query CSL start {}, {}", pIds, _type);
	// for each id
	for (String lId : pIds) {
	  // One CSL search per input id; an empty id collection runs no search and returns whatever
	  // was gathered before.
	  CVSearchCSL cslSearch = new CVSearchCSL(pContext);
	  // define the query params
	  CSLQueryParam cslQueryParam = new CSLQueryParam();
	  // add the id
	  cslQueryParam.setURIs(Arrays.asList(lId));
	  // add the type
	  cslQueryParam.setSelectedCSLType(Arrays.asList(_type));
	  // set a label
	  cslQueryParam.setLabel(getLabel(pContext));

	  // Run CSL query
	  JSONAnswer jsonAnswer = cslSearch.run(cslQueryParam);

	  // Only the resourceid attribute of each hit is kept and taken as the owner id; other
	  // attributes are skipped.
	  for (int i = 0; i < jsonAnswer.getNbHit(); i++) {
		JSONHit jsonHit = jsonAnswer.getHit(i);

		for (JSONHit.HitAttribute lHitAttribute : (List<JSONHit.HitAttribute>) (List) jsonHit.attributes) {
		  // keep only the resource id attribute
		  if (lHitAttribute.getName().equals("resourceid") == false) {
			continue;
		  }
		  _log.trace("found owner {}", lHitAttribute.getValue());
		  // Owners are accumulated across calls and across input ids; the map is never cleared, so
		  // a reused instance keeps earlier results.
		  _retrievedIdsWithCorrespondingCSL.putIfAbsent(lHitAttribute.getValue(), new HashSet<String>());
		  _retrievedIdsWithCorrespondingCSL.get(lHitAttribute.getValue()).add(lId);
		}
	  }

	}
	_log.trace("query CSL end {}, {}", pIds, _type);
	// Returns the live key set of the map, so later calls to query change the collection already
	// handed out.
	return _retrievedIdsWithCorrespondingCSL.keySet();
  }

  private String getLabel(Context pContext) {
	StringBuilder lBuilder = new StringBuilder();
	lBuilder.append("ChangeCommonCSLFetch");
	lBuilder.append("-");
	lBuilder.append(pContext.getUser());
	lBuilder.append("-");
	// Minute precision, so labels from the same user within one minute are identical, for example
	// "ChangeCommonCSLFetch-user-05032024_14:07".
	SimpleDateFormat lSdf = new SimpleDateFormat("ddMMyyyy_HH:mm");
	Date lNow = Calendar.getInstance().getTime();
	String lStrDate = lSdf.format(lNow);
	lBuilder.append(lStrDate);
	return lBuilder.toString();
  }

  @Override
  public CVNavNode deserializeEdge(CVNavigateGraph pBuilder, ListIterator<JsonObject> pJsonObservedObjects, CVNavNode pCurrentNode) {
	// if retrieved map does not have current node empty continue
	if (_retrievedIdsWithCorrespondingCSL.containsKey(pCurrentNode.getPid()) == false) {
	  // Owners with no matching CSL add no edges; returning null means no new current node is
	  // produced.
	  return null;
	}

	// for each CSL node
	for (String lCSLUri : _retrievedIdsWithCorrespondingCSL.get(pCurrentNode.getPid())) {
	  // create the node
	  CVNavNode lCSLNode = new CVNavNode(lCSLUri);
	  // add the edge
	  buildEdge(pBuilder, lCSLNode, pCurrentNode);
	}
	// never create new current node as we are adding edges starting from pCurrentNode
	return null;
  }

  @Override
  public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
	// no input
	return null;
  }

  @Override
  public void buildEdge(CVNavigateGraph pBuilder, CVNavNode pNewNode, CVNavNode pCurrentNode) {
	// Oriented from the owner (current node) to the CSL node.
	pBuilder.addEdge(pCurrentNode, new CVNavEdge(_type, CVNavEdge.EdgeSemantic.CSL), pNewNode);
  }
}
