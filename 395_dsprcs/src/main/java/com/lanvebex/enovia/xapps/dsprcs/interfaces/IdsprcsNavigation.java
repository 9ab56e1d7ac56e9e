/*
 * Declares the read-side contract, with every method taking a Context first and allowed to throw
 * any Exception. Single reads take an objectId and relId and return either an Object or a String.
 * Bulk fetch and the content-type listing return Object, while locate and the content-type listing
 * also take int offset and limit. Field selection comes in as a Set of strings, and query options
 * come in as a JsonObject.
 */
package com.lanvebex.enovia.xapps.dsprcs.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import matrix.db.Context;

public interface IdsprcsNavigation {
	
	Object readMfgProcess(Context context, String objectId, String relId, Set<String> fields) throws Exception;
	
	/**
	 * Bulk fetch is the only method given the raw HttpServletRequest, so the implementation can
	 * read request details beyond the JsonArray body.
	 */
	Object bulkFetchMfgProcess(Context context, HttpServletRequest httpRequest, JsonArray json, String format, String objectType, Set<String> fields) throws Exception;
	
	ENOXJsonObjectBuilder locateMfgProcess(Context context, int offset, int limit, String objectType, Set<String> fields, JsonObject json) throws Exception;
	
	ENOXJsonObjectBuilder expandMfgProcess(Context context, String objectId, JsonObject json) throws Exception;
	
	/**
	 * Returns a JAX-RS Response rather than a builder or string, so the implementation forms the
	 * HTTP reply itself.
	 */
	Response progressiveExpandMfgProcess(Context context, String objectId, String relId, Set<String> fields, JsonObject options) throws Exception;
	
	String readPrimaryCapableResource(Context context, String objectId, String relId, String format) throws Exception;
	
	String readTimeConstraint(Context context, String objectId, String relId, String format) throws Exception;
	
	String readItemSpecification(Context context, String objectId, String relId, String format) throws Exception;

	String readAssignedRequirement(Context context, String objectId, String relId, String format) throws Exception;

	String readScopeRequirementSpec(Context context, String objectId, String relId, String format) throws Exception;
	
	Object readAllContentTypes(Context context, String objectId, String contentType, String relId, int offset, int limit, String filter, Set<String> fields) throws Exception;

    /**
     * get the context scope
     */
    ENOXJsonObjectBuilder getContextScope(Context context, JsonObject json) throws Exception;

    /**
     * Like getContextScope, this takes only a JsonObject and no objectId, so every input must
     * arrive inside the JSON.
     */
    ENOXJsonObjectBuilder getMfgProcessRealizedChanges(Context context, JsonObject json) throws Exception;
}
