/*
 * Declares authoring operations for translations on top of ICommonAuthoring: create, update,
 * replace and delete, each run against a matrix.db Context.
 */
package com.lanvebex.enovia.xapps.dstrs.interfaces;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICommonAuthoring;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import matrix.db.Context;

public interface IdstrsAuthoring extends ICommonAuthoring {
	public List<String> createTranslation(HttpServletRequest request, Context context, JsonObject args) throws Exception;
	/**
	 * Addresses one object and language, with the new translation entries given as a JSON array
	 * rather than an object.
	 */
	public List<String> updateTranslation(HttpServletRequest request, Context context, String objectId, String language, JsonArray aTranslation) throws Exception;
	public List<String> replaceWithNewTranslation(Context context, JsonObject args) throws Exception;
	public ENOXJsonObjectBuilder deleteTranslation(Context context, String objectId, String language) throws Exception;
}
