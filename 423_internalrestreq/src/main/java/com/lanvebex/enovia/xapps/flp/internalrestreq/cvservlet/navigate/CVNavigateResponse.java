/*
 * Wraps one navigate reply. The constructor records whether the reply has an error key and whether
 * its result array is missing or empty. parseNavigateResult then turns each result entry into an
 * ItemSpecialNodesInfo keyed by the input object's physicalid. Output objects are sorted by their
 * taxonomies into logical references, solutions or documents. Each physicalid is built once and
 * cached in resultObj, so an object reached from several items is the same instance in each.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.Obj;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjDocument;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjLogReference;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjSolution;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class CVNavigateResponse implements ICVNavigateResponseHandler {

	private JsonObject navigateResponse;

	private JsonArray result;
	private boolean hasErrors;
	private boolean emptyResult;

	private Map<String, Obj> resultObj = new HashMap<>();

	public CVNavigateResponse(Context context, JsonObject navigateResponse) throws ENOXException {
		this.navigateResponse = navigateResponse;
		initResult(context);
	}

	@Override
	public boolean isEmptyResult() {
		return emptyResult;
	}

	@Override
	public boolean hasErrors() {
		return hasErrors;
	}

	@Override
	public Map<String, ItemSpecialNodesInfo> parseNavigateResult(Context context) throws ENOXException {
		// Any failure, including the 403 thrown by validateResponse, is rethrown as a 500
		// ENOXException that carries only the original message.
		try {
			Map<String, ItemSpecialNodesInfo> itemsInfo = new HashMap<>();
			validateResponse(context);
			for (int j = 0; j < result.size(); j++) {
				JsonObject rObj = result.getJsonObject(j);
				JsonObject inputObject = JsonUtil.getJsonObjectValue(rObj, "input_object");
				String item = JsonUtil.getJsonStringValue(inputObject, "physicalid");
				String architectureNumber = JsonUtil.getJsonStringValue(inputObject, "ds6wg:architectureextension.v_architecturenumber");
				ItemSpecialNodesInfo nodesInfo = new ItemSpecialNodesInfo(item);

				JsonObject outputs = JsonUtil.getJsonObjectValue(rObj, "outputs");

				// disciplines are only collected for items that carry an architecture number
				if (!ENOXMiscTools.isNullOrEmpty(architectureNumber))
					nodesInfo.setDisciplines(processSpecialNodes(JsonUtil.getJsonArrayValue(outputs, "DISCIPLINE_REFERENCES")));
				nodesInfo.setSolutions(processSpecialNodes(JsonUtil.getJsonArrayValue(outputs, "PROPOSED_SOLUTION")));
				nodesInfo.setDocuments(processSpecialNodes(JsonUtil.getJsonArrayValue(outputs, "SPECIFICATION_DOCUMENT")));

				// A repeated input physicalid replaces the earlier entry.
				itemsInfo.put(item, nodesInfo);
			}
			return itemsInfo;
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage());
		}

	}

	private Set<Obj> processSpecialNodes(JsonArray outputObjects) throws ENOXException {
		// The LinkedHashSet keeps the server's output order and drops repeats. Objects with no
		// matching classification come back null and are left out.
		Set<Obj> set = new LinkedHashSet<>();
		for (int k = 0; k < outputObjects.size(); k++) {
			JsonObject logRef = outputObjects.getJsonObject(k);
			Obj obj = processObject(logRef);
			if (obj != null) {
				set.add(obj);
			}
		}
		return set;

	}

	@Override
	public void validateResponse(Context context) throws ENOXException {

		// Errors are checked before emptiness, so a reply that has both reports the navigate
		// failure.
		if (hasErrors) {
			throw new ENOXException(403,
					NLS.ENOXFLPCommonERServices(context, "CVServletNavigate.Error.NavigateFailed"));
		}

		if (emptyResult) {
			throw new ENOXException(403,
					NLS.ENOXFLPCommonERServices(context, "CVServletNavigate.Error.EmptyResult"));
		}

	}

	private Obj processObject(JsonObject jObj) throws ENOXException {
		String physicalID = JsonUtil.getJsonStringValue(jObj, "physicalid");
		String classification = JsonUtil.getJsonStringValue(jObj, "taxonomies");
		String type = JsonUtil.getJsonStringValue(jObj, "mxobjecttype");

		// A cache hit returns before the type check, so a cached physicalid is never checked
		// again.
		if (resultObj.containsKey(physicalID)) {
			return resultObj.get(physicalID);
		}

		boolean bus = ("BUSINESSOBJECT".equals(type));

		boolean rel = (!bus) && ("RELATIONSHIP".equals(type));

		if ((!bus) && (!rel)) {
			throw new ENOXException(500, "type is neither bus nor rel : " + type);
		}

		// The logical reference test runs first and accepts both business objects and
		// relationships; solution and document need a business object. Example: a business object
		// whose taxonomies contain VPMReference becomes an ObjSolution, while a relationship with
		// the same taxonomies matches nothing and yields null.
		if (classification.indexOf("RFLVPMLogicalReference") != -1) {
			resultObj.put(physicalID, new ObjLogReference(physicalID, jObj));
		} else if (bus && classification.indexOf("VPMReference") != -1) {
			resultObj.put(physicalID, new ObjSolution(physicalID, jObj));
		} else if (bus && classification.indexOf("Document") != -1) {
			resultObj.put(physicalID, new ObjDocument(physicalID, jObj));
		}

		// May return null when no classification matches; callers leave it out of their sets.
		return resultObj.get(physicalID);
	}

	private void initResult(Context context) throws ENOXException {
		// A missing result key is treated the same as an empty array.
		hasErrors = navigateResponse.containsKey("error");
		result = navigateResponse.containsKey("result") ? navigateResponse.getJsonArray("result") : null;
		emptyResult = (result == null || result.size() == 0);
	}

}
