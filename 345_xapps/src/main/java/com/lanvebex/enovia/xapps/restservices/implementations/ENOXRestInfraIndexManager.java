/*
 * Calls remote platform services over HTTP for the current user: a paged federated search by type,
 * and a one-level expand of an object through the cvservlet. Each public call first stores the
 * tenant in a thread-local that later URL discovery and request building read, then builds the
 * service URL and appends a CAS proxy ticket. The ticket is obtained reflectively from the
 * session's CAS assertion. The JSON body is POSTed, and selected keys of the JSON reply are copied
 * into the output builder. The CAS classes and methods are resolved once at class load; a failure
 * there is only printed and leaves the reflective fields null.
 */
package com.lanvebex.enovia.xapps.restservices.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Iterator;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import matrix.db.Context;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class ENOXRestInfraIndexManager {

	private static String CONST_CAS_ASSERTION = null;
	private static Method _assertionGetPrincipal = null;
	private static Method _attributePrincipalGetProxyTicketFor = null;
	/** Tenant of the request being served on the current thread. */
	private static final ThreadLocal<String> _tenant = new ThreadLocal<String>();
	
	static {
		// A failure here leaves the fields null. getProxyTicket then catches the resulting
		// exception and returns a null ticket.
		try {
			Class<?> ClassAssertion = Class.forName("org.jasig.cas.client.validation.Assertion");
			Class<?> ClassAbstractCasFilter = Class.forName("org.jasig.cas.client.util.AbstractCasFilter");
			Class<?>  ClassAttributePrincipal = Class.forName("org.jasig.cas.client.authentication.AttributePrincipal");

			CONST_CAS_ASSERTION = ClassAbstractCasFilter.getDeclaredField("CONST_CAS_ASSERTION").get(null).toString();
			_assertionGetPrincipal = ClassAssertion.getMethod("getPrincipal");
			_attributePrincipalGetProxyTicketFor = ClassAttributePrincipal.getMethod("getProxyTicketFor", String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static JsonObjectBuilder getERClasses(Context context, HttpServletRequest request,
			String searchFilterType, int startIndex, int pageSize, String sortField, String order) throws Exception {
		JsonObjectBuilder output = Json.createObjectBuilder();

		// This must run before URL discovery and input building, since parseForServiceURL and
		// prepareInputsForFedSearch read the tenant from this thread-local. An empty tenant is
		// stored as "OnPremise".
		_tenant.set(ENOXMiscTools.isNullOrEmpty(context.getTenant()) ? "OnPremise" : context.getTenant());

		StringBuilder sbURL = new StringBuilder();
		
		String federatedSearchURL = getFederatedSearchURL(context, request, "search");
		// The ticket is requested for the bare search URL, before the ticket query parameter is
		// appended. A null ticket is appended as the text "null".
		String proxyTicket = getProxyTicket(request, federatedSearchURL);		
		sbURL.append(federatedSearchURL);		
		sbURL.append("?ticket=").append(proxyTicket);
		
		JsonObjectBuilder inputsForFedSearch = prepareInputsForFedSearch(context, searchFilterType, startIndex, pageSize, sortField);		
		String jsonContent = doHttpPOST(context, sbURL.toString(), "application/json", inputsForFedSearch.build().toString());

		JsonObject responseJSON = getJsonFromResponse(jsonContent);
		
		output.add("infos", responseJSON.getJsonObject("infos"));
		output.add("results", responseJSON.getJsonArray("results"));
		output.add("facets", responseJSON.getJsonArray("facets"));
		
		return output;
	}

	public static JsonObjectBuilder getExpandData(Context context, HttpServletRequest request,
			String physicalId, String expandFilterType,
			JsonArrayBuilder selectBo, JsonArrayBuilder selectRel, JsonArrayBuilder typeFilterBo, JsonArrayBuilder typeFilterRel) throws Exception {
		JsonObjectBuilder output = Json.createObjectBuilder();

		_tenant.set(ENOXMiscTools.isNullOrEmpty(context.getTenant()) ? "OnPremise" : context.getTenant());
	
		StringBuilder sbURL = new StringBuilder();
		String cvServletURL = getCVServletURL(context, "expand");
		
		// Here the ticket is requested for the URL including the SecurityContext and tenant
		// parameters, unlike the search call.
		sbURL.append(cvServletURL + "?SecurityContext=preferred");
		sbURL.append("&tenant=" + _tenant.get());
		
		String proxyTicket = getProxyTicket(request, sbURL.toString());		
		sbURL.append("&ticket=").append(proxyTicket);
		
		// The expansion depth is fixed at one level.
		JsonObjectBuilder inputsForCVExpand = prepareInputsForCVExpand(context, physicalId, "1", selectBo, selectRel, typeFilterBo, typeFilterRel);
		String jsonContent = doHttpPOST(context, sbURL.toString(), "application/json", inputsForCVExpand.build().toString());
		JsonObject responseJSON = getJsonFromResponse(jsonContent);
		
		output.add("results", responseJSON.getJsonArray("results"));
		
		return output;		
	}

	private static JsonObjectBuilder prepareInputsForCVExpand(Context context, String physicalId, String expandIterations,
			JsonArrayBuilder selectBo, JsonArrayBuilder selectRel, JsonArrayBuilder typeFilterBo, JsonArrayBuilder typeFilterRel) throws Exception {
		JsonObjectBuilder inputsJSON = Json.createObjectBuilder();
		
		// If either filter is missing, both are derived from the root object's type, and any
		// filter that was supplied is ignored.
		if (typeFilterBo==null || typeFilterRel==null) {
			JsonObject filters = getFiltersBasedonResource(context, physicalId);
			
			inputsJSON.add("type_filter_bo", filters.getJsonArray("typesFilter"));
			inputsJSON.add("type_filter_rel", filters.getJsonArray("relsFilter"));
		} else {
			inputsJSON.add("type_filter_bo", typeFilterBo);
			inputsJSON.add("type_filter_rel", typeFilterRel);
		}

		inputsJSON.add("root_physicalid", physicalId);
		inputsJSON.add("expand_iter", expandIterations);
		// The label combines the user name and the current millisecond, so it differs between
		// calls.
		inputsJSON.add("label", "ENOXRestInfra-" + context.getUser() + "-" + System.currentTimeMillis());

		// When the caller gives no select lists, these default attribute sets are requested for
		// objects and for relations.
		if (selectBo == null) {
			selectBo = Json.createArrayBuilder();
			selectBo.add("physicalid");
			selectBo.add("type");
			selectBo.add("name");
			selectBo.add("ds6w:label");
			selectBo.add("ds6w:description");
			selectBo.add("revision");
			selectBo.add("current");
			selectBo.add("owner");
			selectBo.add("organization");
			selectBo.add("project");
			selectBo.add("modified");
			selectBo.add("originated");
		}
		if (selectRel == null) {
			selectRel = Json.createArrayBuilder();
			selectRel.add("physicalid");
			selectRel.add("type");
			selectRel.add("name");			
			selectRel.add("ro.PLMInstance.V_Name");		
			selectRel.add("ro.PLMInstance.V_description");		
			selectRel.add("modified");
			selectRel.add("originated");
		} 
		inputsJSON.add("select_bo", selectBo);
		inputsJSON.add("select_rel", selectRel);

		return inputsJSON;
	}
	
	private static JsonObject getFiltersBasedonResource(Context context, String physicalId) throws Exception {
		JsonObjectBuilder filtersJSON = Json.createObjectBuilder();
		JsonArrayBuilder typesFilter = Json.createArrayBuilder();
		JsonArrayBuilder relsFilter = Json.createArrayBuilder();
		
		// Unknown types fall back to the logical reference and instance filters
		DomainObject dom = DomainObject.newInstance(context, physicalId);
		// The type is read from the database. RFLPLMFunctionalReference maps to functional
		// reference and instance filters, while any other type, including RFLVPMLogicalReference,
		// maps to logical ones.
		String type = dom.getInfo(context, "type");
			switch(type){
			case "RFLPLMFunctionalReference":{
				typesFilter.add("RFLPLMFunctionalReference");
				relsFilter.add("RFLPLMFunctionalInstance");
				break;
			}
			case "RFLVPMLogicalReference":{
				typesFilter.add("RFLVPMLogicalReference");
				relsFilter.add("RFLVPMLogicalInstance");
				break;
			}
			default:{
				typesFilter.add("RFLVPMLogicalReference");
				relsFilter.add("RFLVPMLogicalInstance");		
				break;
			}
			}
		filtersJSON.add("typesFilter", typesFilter);
		filtersJSON.add("relsFilter", relsFilter);
		
		return filtersJSON.build();
	}

	//Generate Inputs for Federated Search using builder
	private static JsonObjectBuilder prepareInputsForFedSearch(Context context, String searchFilterType,
			int startIndex, int pageSize, String sortField) {
		JsonObjectBuilder inputsJSON = Json.createObjectBuilder();
		
		// A filter type containing an underscore is treated as a symbolic name and resolved
		// through PropertyUtil.getSchemaProperty; other values are used as given.
		searchFilterType = (searchFilterType.indexOf("_") > -1 ? PropertyUtil.getSchemaProperty(context, searchFilterType) : searchFilterType);
		inputsJSON.add("query", "[ds6w:type]:" + searchFilterType);		

		JsonArrayBuilder selectPredicate = Json.createArrayBuilder();
		selectPredicate.add("ds6w:label");
		selectPredicate.add("ds6w:description");
		selectPredicate.add("ds6w:modified");
		selectPredicate.add("ds6w:identifier");
		selectPredicate.add("ds6w:type");
		selectPredicate.add("ds6w:responsible");

		inputsJSON.add("select_predicate", selectPredicate);
		String orderField = "relevance";
		// Maps the sort key. "name" gives ds6w:label ascending, "originated" gives ds6w:created
		// descending and "modified" gives ds6w:modified descending. Any other key gives relevance
		// ascending.
		switch (sortField) {
			case "name" : {
				orderField = "ds6w:label";
				break;
			}
			case "originated" : {
				orderField = "ds6w:created";
				break;
			}
			case "modified" : {
				orderField = "ds6w:modified";
				break;
			}
			default :
				break;
		}
		inputsJSON.add("order_field", orderField);
		inputsJSON.add("order_by", ("ds6w:modified".equalsIgnoreCase(orderField) || "ds6w:created".equalsIgnoreCase(orderField)) ? "desc" : "asc");
		JsonArrayBuilder listSource = Json.createArrayBuilder();
		listSource.add("3dSpace");

		inputsJSON.add("list_source", listSource);
		inputsJSON.add("label", "ENOXRestInfra-" + context.getUser() + "-" + System.currentTimeMillis());

		// next_start is sent only for a positive start index, and n_results only for a page size
		// above 40; otherwise these fields are omitted and the service decides.
		if (startIndex > 0) {
			inputsJSON.add("next_start", String.valueOf(startIndex));
		}
		if (pageSize > 40) {
			inputsJSON.add("n_results", String.valueOf(pageSize));
		}
		inputsJSON.add("with_nls", true);
		inputsJSON.add("tenant", _tenant.get());
		
		return inputsJSON;
	}

	private static String getCVServletURL(Context context, String method) throws Exception {
		StringBuilder sbURL = new StringBuilder();
		
		// The cvservlet base comes from the MYAPPS_URL environment property. An unknown method
		// name falls back to expand.
		sbURL.append(PropertyUtil.getEnvironmentProperty(context, "MYAPPS_URL"))
			 .append("/cvservlet/");
		
		switch (method) {
			case "expand": {
				sbURL.append("expand");
				break;
			}
			case "navigate": {
				sbURL.append("navigate");
				break;
			}
			case "fetch": {
				sbURL.append("/fetch/v2");
				break;
			}
			default :
				sbURL.append("expand");
		}
		
		return sbURL.toString();
	}
	
	private static String getFederatedSearchURL(Context context, HttpServletRequest request, String endpoint) throws Exception {
		StringBuilder sbURL = new StringBuilder();
		
		// The search base URL is discovered at run time from the services listing, under the
		// service name 3DSearch for the current tenant.
		sbURL.append(get3DExpServiceURL(context, request, "3DSearch")).append("/");
		
		switch (endpoint) {
			case "search": {
				sbURL.append("search");
				break;
			}
			case "recent": {
				sbURL.append("recent");
				break;
			}
			case "debug":  {
				sbURL.append("debug");
				break;
			}
			default :
				sbURL.append("search");
		}
 
		return sbURL.toString();
	}	

	private static String get3DExpServiceURL(Context context, HttpServletRequest request, String serviceName) throws Exception {
		StringBuilder sbURL = getMyAppsURL(context);		
		// A separate proxy ticket is fetched for the services listing URL itself.
		String proxyTicket = getProxyTicket(request, sbURL.toString());		
		sbURL.append("?ticket=").append(proxyTicket);
		
		String response = doHttpGET(context, "application/json", sbURL.toString());
		
		// An empty listing reply becomes a 500 error. A reply without the 3DSearch service instead
		// yields an empty base URL.
		if(ENOXMiscTools.isNullOrEmpty(response)){
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unable to retrieve services information");
		}
		
		return parseForServiceURL(response, serviceName);
	}

	private static StringBuilder getMyAppsURL(Context context) throws Exception {
		StringBuilder sbURL = new StringBuilder();
		
		sbURL.append(PropertyUtil.getEnvironmentProperty(context, "MYAPPS_URL"))
			 .append("/resources/AppsMngt/api/v1/services");
		
		return sbURL;
	}	
	
	private static String doHttpPOST(Context context, String apiURL, String acceptType, String bodyInputs) throws Exception {
		HttpPost httpPOST  = new HttpPost(apiURL);
		
		httpPOST.setHeader("Content-Type", acceptType);
		httpPOST.setHeader("Accept", acceptType + "; charset=utf-8");
		
		// The body is encoded as UTF-8, matching the charset asked for in the Accept header.
		StringEntity postingString = new StringEntity(bodyInputs, "UTF-8");

		httpPOST.setEntity(postingString);		
		
		return executeWebService(httpPOST);
	}		

	private static String doHttpGET(Context context, String acceptType, String apiURL) throws Exception {
		HttpGet httpGET  = new HttpGet(apiURL);

		httpGET.setHeader("Accept", acceptType);
		
		return executeWebService(httpGET);
	}

	/**
	 * A new client is created for each call and closed together with the response by the
	 * try-with-resources block. The HTTP status code is not inspected, and the body is returned
	 * whatever the code. Any failure is rethrown as a 500 ENOXException that carries the cause's
	 * message.
	 */
	private static String executeWebService(HttpUriRequest httpRequest) throws Exception {
		String response = "";
		try {
			try (CloseableHttpClient httpclient = HttpClients.createDefault();
					CloseableHttpResponse apiResponse = httpclient.execute(httpRequest)) {
				response = EntityUtils.toString(apiResponse.getEntity(), "UTF-8");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());			
		}
		return response;
	}	

	private static String getProxyTicket(HttpServletRequest request, String serviceURL) throws ENOXException {
		String proxyTicket = null;
		
	    // getSession(false) does not create a session. A missing session, assertion or reflective
	    // method ends in the catch block or skips the lookup, and null is returned either way.
	    HttpSession session = request.getSession(false);
	    try {
	      Object oAssertion = session.getAttribute(CONST_CAS_ASSERTION);

	      if (oAssertion != null) {
	        Object oAttributePrincipal = _assertionGetPrincipal.invoke(oAssertion);
	        if (oAttributePrincipal != null) {
	          proxyTicket = (String) _attributePrincipalGetProxyTicketFor.invoke(oAttributePrincipal, serviceURL);  
	        }
	      }
	    }  catch(Exception e) {
	    	System.out.println("getCASTicket failed: " + e.getMessage());
	    }
	    
	    return proxyTicket;
	}

	private static JsonObject getJsonFromResponse(String response) {
		// The reply must be a JSON object; javax.json throws if the text is not valid JSON or
		// holds another top-level value.
		JsonReader jsonReader = Json.createReader(new StringReader(response));
		JsonObject jsonObject = jsonReader.readObject();
        jsonReader.close();
        
        return jsonObject;
	}	
	
	/**
	 * Example: with tenant OnPremise and
	 * {"platforms":[{"id":"OnPremise","services":[{"name":"3DSearch","url":"U"}]}]}, asking for
	 * 3DSearch returns "U". With no matching tenant or service, the result is "".
	 */
	private static String parseForServiceURL(String response, String serviceName) throws ENOXException {
		JsonObject platforms = getJsonFromResponse(response);
		
		String sURL = "";		
		JsonArray platform = platforms.getJsonArray("platforms");		
		if (platform != null){
			for (Iterator<JsonValue> iter = platform.iterator(); iter.hasNext();) {
				JsonObject object = (JsonObject) iter.next();
				if (object.getString("id").equals(_tenant.get())) {
					JsonArray services = object.getJsonArray("services");
					if (services != null){
						for (Iterator<JsonValue> iterator = services.iterator(); iterator.hasNext();) {
							JsonObject objectNew = (JsonObject) iterator.next();
							if (serviceName.equals(objectNew.getString("name"))) {
								sURL = objectNew.getString("url");
								return sURL;
							}
						}
					}
					// only the first platform matching the tenant is considered
					return sURL;
				}
			}
		}
		return sURL;
	}	
}
