/*
 * Declares two filter lookups, one for filters related to a JSON array of user roles and one for
 * all filters, each answering with a JSON object builder.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import javax.json.JsonArray;

import matrix.db.Context;

public interface IdsadvfilterNavigate {
	ENOXJsonObjectBuilder getRelatedFilters(Context context, JsonArray userRoles)  throws Exception;
	ENOXJsonObjectBuilder getAllFilters(Context context)  throws Exception;
}
