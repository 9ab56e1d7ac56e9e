/*
 * Declares authoring of advanced filters: creating one from a JSON object, or updating from
 * filetrBits and a JSON array, each returning a list of strings.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.interfaces;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public interface IdsadvfilterAuthoring {
	
	public List<String> createAdvancedFilter(Context context, JsonObject jFusionObj) throws Exception;
	public List<String> updateAdvancedFilter(Context context, String filetrBits, JsonArray jObject) throws Exception;

		
}
