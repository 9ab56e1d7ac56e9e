/*
 * Reads the "impacted items" array from a JSON body and returns its ids, in array order, with the
 * prefix up to the first colon removed.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public class ImpactAnalysisFromJsonUtils {

	/**
	 * Returns list of affected ids for impact analysis from JSON
	 *  
	 * @param context
	 * @param input
	 * @return
	 * @throws Exception
	 */
	public static List<String> getImpactAnalysisFromJson(Context context, String input) throws Exception {
		ChangeActionFromJsonUtils._log.trace("getImpactAnalysisFromJson start");

		JsonObject json = FromJsonUtils.getJsonObjectFromInputString(input);   
		// The key contains a space and must match exactly; a null array gives an empty list.
		JsonArray jsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(json, "impacted items");
		List<String> pids = FromJsonUtils.getPidListFromJson(jsonArray);
		ChangeActionFromJsonUtils._log.trace("getImpactAnalysisFromJson end");
		return pids;
	}

}
