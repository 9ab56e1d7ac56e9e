/*
 * Wraps a navigate response and turns it into a map from each input physical id to the logical
 * references found for it. The constructor sets the error and empty flags at once through
 * initResult. parseNavigateDisciplineResult calls validateResponse first and then passes each
 * DISCIPLINE_REFERENCES output to processObject. processObject caches references by physical id in
 * pid_discref, so a reference reached from several inputs is the same instance in every list for
 * the life of this wrapper.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate.discref;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjLogReference;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class CVNavigateDisciplineResponse implements ICVNavigateDisciplineResponseHandler{
	
	private JsonObject navigateResponse;
	private JsonArray result;
	private boolean hasErrors;
	private boolean emptyResult;

	/**
	 * The cache is kept across all result entries; only matching references are stored, so
	 * non-matching ids are checked again each time they appear.
	 */
	private Map<String, ObjLogReference> pid_discref = new HashMap<>();

	public CVNavigateDisciplineResponse(Context context,JsonObject navigateResponse) throws ENOXException{

		this.navigateResponse = navigateResponse;
		initResult(context);
	}


	@Override
	public Map<String, List<ObjLogReference>> parseNavigateDisciplineResult(Context context) throws ENOXException {

		try {

			Map<String, List<ObjLogReference>> resultMap = new HashMap<>();
			// Any exception, including the 403 raised here, is caught below and rethrown as a 500
			// with the same message.
			validateResponse(context);

			for (int i = 0; i < result.size(); i++) {

				JsonObject jsonObject = result.getJsonObject(i);

				String inputPhysicalId = JsonUtil.getJsonStringValue(JsonUtil.getJsonObjectValue(jsonObject, "input_object"), "physicalid");
				JsonArray discReferences = JsonUtil.getJsonArrayValue(JsonUtil.getJsonObjectValue(jsonObject, "outputs"), "DISCIPLINE_REFERENCES");

				List<ObjLogReference> list = new ArrayList<>();
				for (int j = 0; j < discReferences.size(); j++) {

					ObjLogReference objLogReference = processObject(discReferences.getJsonObject(j));
					if (objLogReference != null) {
						list.add(objLogReference);
					}
				}
				// An input whose outputs hold no logical references maps to an empty list; if an
				// input id repeats, its later entry replaces the earlier one.
				resultMap.put(inputPhysicalId, list);
			}
			return resultMap;

		}catch(Exception ex) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,ex.getMessage());
		}
	}


	@Override
	public boolean hasErrors() {
		return hasErrors;
	}

	@Override
	public boolean isEmptyResult() {
		return emptyResult;
	}

	@Override
	public void validateResponse(Context context) throws ENOXException {

		// Errors are checked before emptiness, so a response that has both an error key and no
		// result reports NavigateFailed.
		if(hasErrors) {
			throw new ENOXException(HttpServletResponse.SC_FORBIDDEN, NLS.ENOXFLPCommonERServices(context, "CVServletNavigate.Error.NavigateFailed"));
		}

		if(emptyResult) {
			throw new ENOXException(HttpServletResponse.SC_FORBIDDEN, NLS.ENOXFLPCommonERServices(context, "CVServletNavigate.Error.EmptyResult"));
		}		
	}	


	private ObjLogReference processObject(JsonObject jsonObject) throws ENOXException {

		ObjLogReference objLogReference = null;

		String pid = JsonUtil.getJsonStringValue(jsonObject, "physicalid");
		String taxonomies = JsonUtil.getJsonStringValue(jsonObject, "taxonomies");
		String mxObjectType = JsonUtil.getJsonStringValue(jsonObject, "mxobjecttype");		

		// A cache hit is returned before the type check runs.
		if(pid_discref.containsKey(pid))
		{
			return pid_discref.get(pid);
		}

		boolean isBus = "BUSINESSOBJECT".equals(mxObjectType);
		// Only the exact values BUSINESSOBJECT or RELATIONSHIP are accepted; anything else ends
		// parsing with a 500.
		boolean isRel = !isBus && "RELATIONSHIP".equals(mxObjectType);

		if( !(isBus||isRel) ) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "type is neither bus nor rel : "+mxObjectType);
		}

		// A substring match, so any taxonomies string that contains RFLVPMLogicalReference
		// qualifies, relationships included; otherwise null is returned and the caller skips it.
		if(taxonomies.indexOf("RFLVPMLogicalReference") != -1) {

			objLogReference = new ObjLogReference(pid, jsonObject);
			pid_discref.put(pid, objLogReference);
		}

		return objLogReference;

	}


	private void initResult(Context context) throws ENOXException {

		// Only the presence of the error key counts; its value is not read.
		hasErrors = navigateResponse.containsKey("error");
		result = navigateResponse.containsKey("result") ? navigateResponse.getJsonArray("result") : null;
		// Empty means the result key is missing or holds zero entries.
		emptyResult = result == null || result.size()==0 ;
		
	}

}
