/*
 * Declares authoring operations that run under a matrix.db Context: the two create calls and the
 * replace call take JSON input and return string lists, and the two delete calls return a JSON
 * object builder.
 */
package com.lanvebex.enovia.xapps.dscstr.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

public interface IdscstrAuthoring
{

	/**
	 * Each method here declares throws Exception, so callers must handle or pass on any checked
	 * failure from an implementation.
	 */
	public List<String> createCstrItemsOrdered(Context context, JsonObject prjson, String tgtId) throws Exception;

	public List<String> createCstrInstancesOrdered(Context context, String interfaceId, JsonObject prjson)
			throws Exception;

	public ENOXJsonObjectBuilder deleteCstrItem(Context context, String srcId) throws Exception;

	public ENOXJsonObjectBuilder deleteCstrInstance(Context context, String cstrId) throws Exception;

	/**
	 * Takes two id strings before the JSON argument, while createCstrInstancesOrdered takes its
	 * single id before the JSON.
	 */
	public List<String> replaceCstrInstance(Context context, String resRelId, String tgtId, JsonObject preJson)
			throws Exception;

}
