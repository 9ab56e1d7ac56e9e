package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.BPSJsonObjectBuilder;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UICache;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.enovia.bps.search.SearchNextGenTableConfig;
import com.calnera.search.index.ConfigModeler;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.util.StringList;

/**
 * Resource that checks predefined query access and loads the table columns for a query.
 */
@Path("/pqAccess")
public class SearchPreDefinedQueryAccess extends RestService {

	/** This Resource Used to tell for each passed PQ whether the current user has access to it
	 * @param request
	 * @param jsonPQ JSON object with a "PQ" array of PQ objects
	 * @return Response (example:{"pqId1":true,"pqId2":false})
	 * @throws Exception
	 */
	@Path("/pqAccessDetails")
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	public Response getPQAccessDetails(@Context HttpServletRequest request,
			String jsonPQ) throws Exception {
		JsonObjectBuilder jsonObjBuilder = BPSJsonObjectBuilder.createJsonObjectBuilder(Json.createObjectBuilder());
		Map returnMap = new HashMap();
		
		JsonReader jsonReader = Json.createReader(new StringReader(jsonPQ));
		JsonObject objJSon = jsonReader.readObject();
		jsonReader.close();
		
		JsonArray jsonPQArray = objJSon.getJsonArray("PQ");
		matrix.db.Context context = authenticate(request);
		Map appMap=null;
		ConfigModeler configModeler= new ConfigModeler(context);
		appMap = configModeler.getApplications();
		for (int i = 0; i < jsonPQArray.size(); i++) {
			boolean hasAccess = false;
			JsonObject objPQ = jsonPQArray.getJsonObject(i);
			//for backward Compatability if appData does not contain value for PQ then send true
			JsonObject objData = objPQ.containsKey("appData") ? objPQ.getJsonObject("appData") : Json.createObjectBuilder().build();
			JsonObject objAccess= null;
			String appName = null;
			boolean hasApp = false;
			if(objData!= null && objData.containsKey("appName")) {
				 String strApps = objData.getString("appName");
				 StringList slAppsList = FrameworkUtil.split(strApps, ",");
				 for(int k=0; k < slAppsList.size();k++) {
					 String str= (String)slAppsList.get(k);
					// "BPS" counts as always available. Otherwise the value mapped by
					// ConfigModeler is used, and the scan stops at the first application that maps
					// to "true".
					if("BPS".equals(str))
					{
						appName="true";
					}
					else if(appMap!=null && appMap.containsKey(str)) {
						appName = (String)appMap.get(str);
					}
					if("true".equals(appName)) {
						break;
					}
				 }
			} else {
				appName="false";
				hasApp=true;
			}
			
				if(hasApp) {
					// The result is keyed by "pqid"; a duplicate pqid overwrites the earlier
					// entry.
					returnMap.put(objPQ.getString("pqid"), true);
				}else {
					if("true".equals(appName)){
						objAccess = objData.containsKey("access") ? objData.getJsonObject("access") : Json.createObjectBuilder().build();
						hasAccess =true;
							// An appData that has an available app but an empty or missing "access"
							// object is granted, as in the no-appData case.
							if(!objAccess.isEmpty())   {
							
							Iterator iterator = objAccess.keySet().iterator();
							Map accessHTMap = new HashMap();
							boolean mainHasAccess = true;
							// "Access Roles" is checked first against the user's assignments. If
							// that fails, the PQ is denied and its other settings are not checked.
							if(objAccess.containsKey("Access Roles")) {
								String accessRoles = objAccess.getString("Access Roles");
								StringList accessRolesSL = StringUtil.split(accessRoles, ",");
								
								mainHasAccess= UICache.checkRoleBasedAccess(PersonUtil.getAssignments(context),accessRolesSL);
							}
							if(mainHasAccess) {
								while(iterator.hasNext()) {  					
									String key= (String)iterator.next();
									String value = objAccess.getString(key);
									if(key.equalsIgnoreCase("Access Roles")) {
										continue;
									} else {
										accessHTMap.put(key, value);
									}
							}
							
							// The remaining access settings, with "Access Roles" excluded, decide
							// the result. When only roles were given, access is granted.
							if(accessHTMap.size() > 0){
								hasAccess = UINavigatorUtil.checkAccessForSettings(context, PersonUtil.getPersonObject(context), new HashMap(), accessHTMap);
								JsonObjectBuilder objAccessList = FrameworkUtil.getJsonObjectFromMap(new HashMap());
								returnMap.put(objPQ.getString("pqid"), hasAccess);
							}else {
								hasAccess=true;
								//null Access Map
								returnMap.put(objPQ.getString("pqid"), hasAccess);
							}
						} else {
							hasAccess=false;
							returnMap.put(objPQ.getString("pqid"), hasAccess);
						}
					
					}
					else {
						returnMap.put(objPQ.getString("pqid"), hasAccess);
					}
				} else {
					returnMap.put(objPQ.getString("pqid"), false);
				}
			}
		 }
		JsonObjectBuilder responseJson=FrameworkUtil.getJsonObjectFromMap(returnMap);
		return Response.ok(responseJson.build().toString()).build();
	}
	
	/** This Resource Used to get the columns of the table associated to a PQ
	 * @param request
	 * @param jsonInput JSON object with a "PQ" object holding the "tableName"
	 * @return Response with the columns under "dataGridViewColumns"
	 * @throws Exception
	 */
	@Path("/pqTableColumns")
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	public Response getTableColumns(@Context HttpServletRequest request,
			String jsonInput) throws Exception {
		String tableName = null;
		matrix.db.Context context = authenticate(request);
		JsonReader jsonReader = Json.createReader(new StringReader(jsonInput));
		JsonObject objJSon = jsonReader.readObject();
		jsonReader.close();
		// A missing "PQ" or "tableName" produces an empty JSON object rather than an error.
		JsonObject objPQ = objJSon.containsKey("PQ") ? objJSon.getJsonObject("PQ") : Json.createObjectBuilder().build();
		if(objPQ!= null){
		 tableName = objPQ.containsKey("tableName") ? objPQ.getString("tableName") : null;
		}
		JsonObjectBuilder responseJSON = Json.createObjectBuilder();
		if (UIUtil.isNotNullAndNotEmpty(tableName)) {
			Map objMap = new HashMap();
			objMap.put("table", tableName);
			SearchNextGenTableConfig nextGenTable = new SearchNextGenTableConfig(context, objMap);
			responseJSON.add("dataGridViewColumns", nextGenTable.getCoulmns());
		}
		return Response.ok(responseJSON.build().toString()).build();
	}
}
