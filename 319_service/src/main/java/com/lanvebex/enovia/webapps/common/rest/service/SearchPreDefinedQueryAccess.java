/*
 * Decides, for the authenticated user, whether each predefined search query in a posted list is
 * accessible, and returns a JSON object mapping each query's pqid to true or false. A query with
 * no access object is granted. Otherwise its comma-separated Access Roles are checked against the
 * user's assignments first, and any remaining access settings are then judged by
 * UINavigatorUtil.checkAccessForSettings.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UICache;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.util.StringList;

/**
 * This class provides access evaluation for Search predefined queries
 */

@Path("/pqAccess")
public class SearchPreDefinedQueryAccess extends RestService {
	
	/**
	 * This method returns Access for list of Predefined queries.
	 * 
	 * @param request
	 *            HTTP servlet request
	 * @param body
	 * 				string of JSONObject
	 * @return Response
	 * @throws Exception
	 */
	@POST
	@Path("/pqAccessDetails")
	@Produces({MediaType.APPLICATION_JSON})
	@Consumes({MediaType.APPLICATION_JSON})
	public Response getPQAccessDetails(@Context final HttpServletRequest request, final String body)throws Exception {
		
		JSONObject jsonBody = null;
		HashMap resultmap = new HashMap();
		JSONArray jsonArray = null;
		StringList accessRoleList = null;
		// The body must hold a PQ array whose entries carry a pqid string and an optional access
		// object; it is parsed before authenticate is called, so a malformed body fails before any
		// login work.
		JSONObject jsonObject = new JSONObject(body);
		jsonArray = (JSONArray) jsonObject.get("PQ");
		final matrix.db.Context context = authenticate(request);
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonBody = (JSONObject) jsonArray.getJSONObject(i);
	        JSONObject access = jsonBody.contains("access") ? (JSONObject)jsonBody.get("access"): null;
	        Map accessMap = new HashMap();
	        Iterator keys;
	        // Starts true so entries without Access Roles skip the role check and go straight to
	        // the settings check.
	        boolean hasCtxRole = true;
	        
	        if(access != null ) 
	        {
				keys=access.keys();
		        if(access.contains("Access Roles")) {
		        	// Role names are split on commas; a failing role check makes this entry false
		        	// without evaluating the other settings.
		        	accessRoleList = StringUtil.split((String) access.get("Access Roles"), ",");	
		        	hasCtxRole =  UICache.checkRoleBasedAccess(PersonUtil.getAssignments(context), accessRoleList);
				}
				if(hasCtxRole)
				{
					while(keys.hasNext())	{
						String kk = (String)keys.next();
						String key = kk;
						String value = (String) access.get(kk);
						// Access Roles was handled by the role check above, so it is left out of
						// the settings map.
						if (key.equalsIgnoreCase("Access Roles")) {
							continue;
						}
						accessMap.put(key, value);
					}
					if( accessMap.size() >0)
					{
						Map listSettingsInfo = new HashMap();
						boolean accessValue = UINavigatorUtil.checkAccessForSettings(context, PersonUtil.getPersonObject(context), listSettingsInfo, accessMap);
			            HashMap resultmap1 = new HashMap();
			            JSONObject  jsonResultmap = new JSONObject(resultmap1);
			            // Results are keyed by pqid in a HashMap, so a repeated pqid keeps the
			            // value from its last entry.
			            resultmap.put((String) jsonBody.get("pqid"), accessValue);
					}
					else
					{
						resultmap.put((String) jsonBody.get("pqid"), true);
					}
				}
				else
				{
					resultmap.put((String) jsonBody.get("pqid"), false);
				}
	        }
	        else
	        {
	        	resultmap.put((String) jsonBody.get("pqid"), true);
	        }
		}
		// The response is one JSON object, e.g. {"q1": true, "q2": false}, whose key order is not
		// fixed.
		JSONObject transformed = new JSONObject(resultmap);
		return Response.ok(transformed.toString()).build();
	}
}
