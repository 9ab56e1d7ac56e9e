/*
 * Runs a federated search against the "3DSearch" service and turns its JSON results into maps for
 * callers. executeFedSearchReturnResponse looks up the user's security context and builds the
 * request body with prepareInputsForFedSearch. It then POSTs the body to "/search" and gets a
 * JsonObject from the text that executeDSService writes into a StringBuffer. The content path
 * filters the search by each dataobject's Proxy_Id and matches results back to those dataobjects.
 * The track-distribution path runs without a filter and collects identifier-to-label and
 * project-to-project-title pairs. Each result is read as an "attributes" array of name/value
 * objects.
 */
package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class FedSearchHelper {

	private static final XLogger _log = XLoggerFactory.getXLogger(FedSearchHelper.class);
	private static final String NULL = "null";
	private static final String ONPREMISE = "OnPremise";

	public static final String _3DSEARCH = "3DSearch";
	public static final String _3DSPACE = "3DSpace";
	public static final String _ticket = "?ticket=";
	public static final String APPJSON = "application/json";

	private static String _tenant = ONPREMISE;
	private static final String VALUE = "value";
	private static final String RESOURCE_ID = "resourceid";
	private static final String TYPE_ACUTUAL_VALUE = "type_actualValue";
	private static final String SIXW_LABEL="ds6w:label";
	
	public JsonObject executeFedSearchReturnResponse(Context ctx, ServiceParameters parameters,String strUserName, String strQuery, List<String> slResourceIds)
			throws FoundationException, IOException  {
		String strSecurityContext = null;
		try {
			strSecurityContext = TDPServicesHelper.getSecurityContext(ctx, parameters, strUserName);
		} catch (FoundationException | IOException | MatrixException e) {
			_log.catching(e);
			// Any failure while getting the security context is logged and rethrown as a 400
			// FoundationException with a localized message, so callers never see the underlying
			// exception type.
			throw new FoundationException(400, XTDPResourceBundle.getProperty(ctx, "emxXPackageStringResource", "emxXPackage.Error.Error_While_Getting_SecurityContext"));
		}

		// No paging cursor is passed, so each call asks only for the first page of up to 1000
		// results.
		JsonObjectBuilder jsonObjectBuilder = prepareInputsForFedSearch(ctx, strQuery, null, slResourceIds, strSecurityContext);
		StringBuffer res = new StringBuffer();
		Map<String, String> httpHeader = new HashMap<>();
		httpHeader.put("Content-Type", APPJSON);
		TDPServicesHelper.executeDSService(ctx, parameters, _3DSEARCH, "/search", ServiceConstants.HttpMethodType.POST.value(),httpHeader, jsonObjectBuilder.build().toString(),res);
		// The raw response text is collected in the buffer by executeDSService and only becomes a
		// JsonObject here.
		return TDPServicesHelper.getResponse(res.toString());
	}

	public Datacollection getFedSearchDataForContent(Context ctx, ServiceParameters parameters, List<Dataobject> dataobjects, String strUserName, String strQuery) throws FoundationException, IOException {
		// Every dataobject must carry a "Proxy_Id" element; its string form becomes one entry of
		// the "resourceid_in" filter sent to the search.
		JsonObject objResponse = executeFedSearchReturnResponse(ctx, parameters, strUserName, strQuery, dataobjects.stream().map(x -> x.getDataelements().get("Proxy_Id").toString()).collect(Collectors.toList()));
		return processFedSearchResponse(objResponse, dataobjects);
	}
	
	public DataelementMap getFedSearchDataForTrackDistribution(Context ctx, ServiceParameters parameters, String strUserName, String strQuery) 
			throws FoundationException, IOException {
		// A null id list leaves "resourceid_in" out of the request, so the query alone decides the
		// results.
		JsonObject objResponse = executeFedSearchReturnResponse(ctx, parameters, strUserName, strQuery, null);
		return processFedSearchResponseForTrackDist(objResponse);
	}
	/**
	 * Builds one map from two kinds of pairs: each result's identifier mapped to its label, and
	 * its project mapped to its project title.
	 */
	public DataelementMap processFedSearchResponseForTrackDist(JsonObject jsonResult) {
		JsonArray resultsList = jsonResult.getJsonArray("results");
		DataelementMap map = new DataelementMap();
		if(resultsList != null){
			for (JsonValue result : resultsList) {
				Iterator<JsonValue> attributes = result.asJsonObject().getJsonArray("attributes").iterator();
				String sResourceid = "";
				String sTitle="";
				String sProject="";
				String sProjectTitle="";
				while(attributes.hasNext()) {
					JsonObject attrs = ( JsonObject) attributes.next();
					String attrName = attrs.getString("name");
					String attrValue="";
					// In jakarta.json, getString throws when the value is not a JSON string. An
					// array value such as ["a","b"] is then kept as its JSON text.
					try{
						attrValue= attrs.getString("value");
					}catch(Exception e){
						attrValue=attrs.getJsonArray("value").toString();
					}
					if("ds6w:where/ds6w:context/ds6w:project".equalsIgnoreCase(attrName)){
						sProject=attrValue;
					}else if("projtitle".equalsIgnoreCase(attrName)){
						sProjectTitle=attrValue;
					}else if("ds6w:identifier".equalsIgnoreCase(attrName)){
						sResourceid=attrValue;
					}else if(SIXW_LABEL.equalsIgnoreCase(attrName)){
						sTitle=attrValue;
					}
				}
				// A result that lacks an identifier or a project is stored under the key "". Later
				// results with the same key overwrite earlier ones.
				map.put(sResourceid, sTitle);
				map.put(sProject, sProjectTitle);
			}
		}
		return map;

	}

	/**
	 * Loops over every dataobject and every result, so the results are parsed again for each
	 * dataobject. For example, 2 dataobjects and 3 results mean 6 parses.
	 */
	public Datacollection processFedSearchResponse(JsonObject jsonResult, List<Dataobject> dataobjects) {
		Datacollection returnDatacollections = new Datacollection();
		JsonArray resultsList = jsonResult.getJsonArray("results");
		for (Dataobject dataobject : dataobjects) {
			if(resultsList != null){
				for (JsonValue result : resultsList) {
					Dataobject _resultDataObject = new Dataobject();
					DataelementMap resultMap = new DataelementMap();
					Iterator<JsonValue> attributes = result.asJsonObject().getJsonArray("attributes").iterator();
					while(attributes.hasNext()) {
						JsonObject attrs = ( JsonObject) attributes.next();
						String attrName = attrs.getString("name");
						String attrValue="";
						try{
							attrValue=attrs.getString("value");
						}catch(Exception e){
							attrValue=attrs.getJsonArray("value").toString();
						}
						if(SIXW_LABEL.equalsIgnoreCase(attrName)){
							resultMap.put("label_actualValue",attrValue);
							resultMap.put("label_displayValue",attrValue);
						}
						else if("ds6w:who/ds6w:responsible".equalsIgnoreCase(attrName)){
							resultMap.put("owner",attrValue);
						}
						else if("ds6w:responsibleUid".equalsIgnoreCase(attrName)){
							resultMap.put("ownerIdentifier",attrValue);
						}
						else if("ds6w:what/ds6w:type".equalsIgnoreCase(attrName)){
							resultMap.put("type_displayValue",attrValue);
							resultMap.put(TYPE_ACUTUAL_VALUE,attrValue);
						}
						else if("ds6w:what/ds6w:kind".equalsIgnoreCase(attrName)){
							resultMap.put("kindOfActualValue",attrValue);
						}
						else if("ds6w:identifier".equalsIgnoreCase(attrName)){
							resultMap.put("identifier_displayValue",attrValue);
						}
						else if("ds6w:when/ds6w:modified".equalsIgnoreCase(attrName)){
							// The path form and the short form of modified (and of created below)
							// write the same key, so whichever comes later in the attributes array
							// wins.
							resultMap.put("modified",attrValue);
						}
						else if("ds6w:modified".equalsIgnoreCase(attrName)){
							resultMap.put("modified",attrValue);
						}
						else if("ds6w:when/ds6w:created".equalsIgnoreCase(attrName)){
							resultMap.put("created",attrValue);
						}
						else if("ds6w:created".equalsIgnoreCase(attrName)){
							resultMap.put("created",attrValue);
						}
						else if("ds6w:when/ds6w:isLastRevision".equalsIgnoreCase(attrName)){
							resultMap.put("isLastRevision",attrValue);
						}
						else if("ds6w:what/ds6w:status".equalsIgnoreCase(attrName)){
							resultMap.put("status_displayValue",attrValue);
							resultMap.put("status_actualValue",attrValue);
						}
						else if(!attrName.contains("ds6w:")) {
							resultMap.put(attrs.getString("name"), attrValue);
						}
					}
					// A result is kept only when its "resourceid" equals this dataobject's
					// Proxy_Id, and it then takes on the dataobject's id, relId and publishing
					// flags. Results that match nothing are dropped, and several matching results
					// give several entries for one dataobject.
					if(dataobject.getDataelements().get("Proxy_Id").equals(resultMap.get(RESOURCE_ID))) {
						resultMap.put("AllowToPublish",dataobject.getDataelements().get("AllowToPublish"));
						resultMap.put("ConfirmedOnIPClasses",dataobject.getDataelements().get("ConfirmedOnIPClasses"));
						resultMap.put("relId", dataobject.getRelId());
						_resultDataObject.setId(dataobject.getId());
						_resultDataObject.setDataelements(resultMap);
						returnDatacollections.getDataobjects().add(_resultDataObject);
					}
				}
			}
		}
		return returnDatacollections;
	}
	
	/**
	 * The tenant is resolved per call into a local value. A
	 * blank tenant, or the text "null" in any case, maps to "OnPremise".
	 */
	private JsonObjectBuilder prepareInputsForFedSearch(Context ctx, String strQuery, String nextStart, List<String> slResourceIds, String strSecurityContext) {
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		String tenant = ctx.getTenant();
		if(tenant != null && !"".equals(tenant) && !NULL.equalsIgnoreCase(tenant)) {
			tenant = ctx.getTenant();
		}else {
			tenant = ONPREMISE;
		}
		
		// A query containing '_' is treated as a schema symbolic name and resolved through
		// PropertyUtil. An empty resolution falls back to the text as given.
		String query = strQuery.indexOf('_') > -1 ? PropertyUtil.getSchemaProperty(ctx,strQuery) : strQuery;
		if(query.isEmpty()){
			query= strQuery;
		}
		jsonObjectBuilder.add("query",query);

		JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
		if(slResourceIds!=null) {
			for(int i=0;i<slResourceIds.size();i++) {
				jsonArrayBuilder.add(slResourceIds.get(i));
			}
			// The filter array is added only when ids are supplied. An empty list still adds an
			// empty "resourceid_in" array.
			jsonObjectBuilder.add("resourceid_in",jsonArrayBuilder);
		}
		jsonObjectBuilder.add("select_predicate", getSelectables(ctx, null));
		// Caps the page at 1000 results. When nextStart is non-null, "next_start" asks for the
		// following page.
		jsonObjectBuilder.add("nresults",1000);
		if(nextStart!=null) {
			jsonObjectBuilder.add("next_start",nextStart);
		}
		
		JsonArrayBuilder sourceJsonArrayBuilder = Json.createArrayBuilder();
		sourceJsonArrayBuilder.add("3dspace");
		jsonObjectBuilder.add("list_source",sourceJsonArrayBuilder);

		// The "login" block with the 3dspace security context is sent only when a non-empty
		// context was found.
		if (UIUtil.isNotNullAndNotEmpty(strSecurityContext)) {
			JsonObjectBuilder ticketJson = Json.createObjectBuilder();
			ticketJson.add("SecurityContext", strSecurityContext);
			JsonObjectBuilder loginJson = Json.createObjectBuilder();
			loginJson.add("3dspace", ticketJson);
			jsonObjectBuilder.add("login",loginJson);

		}
		
		// The label joins the user name with the current time in milliseconds, so requests from
		// one user differ by call time.
		jsonObjectBuilder.add("label", "Sourcing" + "-" + ctx.getUser() + "-" + System.currentTimeMillis());
		jsonObjectBuilder.add("with_nls", true);
		jsonObjectBuilder.add("tenant", tenant);
		return jsonObjectBuilder;
	}


	/**
	 * Lists the attribute names the search should return. processFedSearchResponse and
	 * processFedSearchResponseForTrackDist read them back from each result's "attributes" array.
	 */
	private static JsonArrayBuilder getSelectables(matrix.db.Context context, String strSearchAdminAttr) {
		JsonArrayBuilder selectables = Json.createArrayBuilder();
		selectables.add(SIXW_LABEL);
		selectables.add("revision");
		selectables.add("description");
		selectables.add("ds6w:description");
		selectables.add("ds6w:modified");
		selectables.add("ds6w:created");
		selectables.add("ds6w:identifier");	
		selectables.add("ds6w:type");
		selectables.add("ds6w:relId");
		selectables.add("ds6w:name");		
		selectables.add("ds6w:status");
		selectables.add("ds6w:isLastRevision");
		selectables.add("ds6w:responsible");
		selectables.add("ds6w:responsibleUid");
		selectables.add("projtitle");
		return selectables;
	}
}
