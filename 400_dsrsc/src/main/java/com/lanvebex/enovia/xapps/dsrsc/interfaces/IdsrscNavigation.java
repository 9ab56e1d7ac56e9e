/*
 * Declares resource navigation calls on top of ICommonNavigation: locating resources from header
 * JSON, a variant that also takes top and skip integers, bulk fetching, expanding and reading by
 * uuid, each against a database Context.
 */
package com.lanvebex.enovia.xapps.dsrsc.interfaces;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICommonNavigation;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

public interface IdsrscNavigation extends ICommonNavigation {

    ENOXJsonObjectBuilder locateResource(Context context, JsonObject headerData) throws Exception;

    public ENOXJsonObjectBuilder locateResource_top_skip(Context context, int top, int skip, JsonObject headerData) throws Exception;

	public Object bulkFetchResource(Context context, HttpServletRequest request, JsonArray bulkdata, String objClass,
			String groupType, Set<String> declaredColumnSet) throws Exception;

	/**
	 * Unlike the other methods here, expansion returns a JAX-RS Response directly rather than a
	 * builder or a plain Object.
	 */
	public Response expandResource(Context context, String uuid, String objectClass, Set<String> declaredColumnSet,
			JsonObject data) throws Exception;

	public Object readResource(Context context, String uuid) throws Exception;

}
