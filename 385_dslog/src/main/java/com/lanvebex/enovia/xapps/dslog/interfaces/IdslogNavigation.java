/*
 * Declares queries that each take a Context, return an ENOXJsonObjectBuilder and throw
 * ENOXException on failure. Their further input varies by method: a plain String, a JsonObject, a
 * JsonArray, or nothing beyond the Context.
 */
package com.lanvebex.enovia.xapps.dslog.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

public interface IdslogNavigation {

	/**
	 * Takes the type name as a plain String rather than as JSON input.
	 */
	ENOXJsonObjectBuilder getSubTypes(Context context, String parentType) throws ENOXException;
	
	ENOXJsonObjectBuilder getProposedITEMsToAssociateWithDiscipline(Context context, JsonObject jsonInput) throws ENOXException;

	ENOXJsonObjectBuilder createPreProcessing(Context context, String strCollabSpace) throws ENOXException;

	ENOXJsonObjectBuilder getSchemaDetails(Context context, JsonObject jsObject) throws ENOXException;
	
	/**
	 * The Context is its only input.
	 */
	ENOXJsonObjectBuilder getLogicalInstanceDerivaties(Context context) throws ENOXException;
	
	ENOXJsonObjectBuilder checksToUpdateSpace(Context context, JsonArray jsArr) throws ENOXException;

	ENOXJsonObjectBuilder convertDimensionValues(Context context, JsonArray jsArr) throws ENOXException;
}
