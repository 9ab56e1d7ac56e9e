/*
 * Declares navigation of filters: fetching all of them, or only those related to a given JSON
 * array, each result built as a JSON object builder.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;

import matrix.db.Context;

public interface IdsadvfilterNavigate {
	
	public ENOXJsonObjectBuilder getAllFilters(Context context) throws Exception;
	public ENOXJsonObjectBuilder getRelatedFilters(Context context, JsonArray filterArray) throws Exception;
	
}
