/*
 * Declares read operations for translations on top of ICommonNavigation: paged lookup, language
 * listing and bulk fetching; the first two return JSON builders, while bulkFetchTranslation
 * returns a plain Object.
 */
package com.lanvebex.enovia.xapps.dstrs.interfaces;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICommonNavigation;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Set;

import matrix.db.Context;

public interface IdstrsNavigation extends ICommonNavigation {

	/**
	 * Pages by start index and requested count, narrowed by custom fields and a JSON object of
	 * selects and filters.
	 */
	public ENOXJsonObjectBuilder locateTranslation(Context ctx, int iStartIndex, int iNumberOfRequestedObject, String iRequestedLanguage, Set<String> setCustomFields, JsonObject joSelectAndFilters) throws Exception;
	public ENOXJsonObjectBuilder readAllLanguages(Context ctx, String locale) throws Exception;
	public Object bulkFetchTranslation (Context context, HttpServletRequest httpServletRequest, JsonArray xRequestedWith, String attributeName, String languageStr, Set<String> fieldNames) throws Exception;
}
