/*
 * Serves JSON data to widgets: table rows, query or program results, default form values,
 * thumbnails, object properties and tag data. Every endpoint first calls FBSContextValidate to
 * authenticate and pick a role. The table and generic data endpoints pass their result to
 * initiateTaggerProcess, which reads the physicalid column and starts background threads that
 * fetch tags in chunks of 2000 ids. Those threads fill a per-request map that is stored in the
 * static widgetChache under "viewID|sessionId". The client must then call ENODataTagger with the
 * same viewID and an itr chunk index to collect each chunk; the cache entry is dropped once every
 * thread has finished and every chunk has been taken.
 */
package com.lanvebex.enovia.FBS.rest.service;

import com.lanvebex.enovia.FBS.rest.util.FBSUITableIndented;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;
import com.calnera.search.RssService;
import com.calnera.search.rss.Fields;
import com.calnera.search.rss.Rss;
import com.calnera.search.rss.RssPhysicalIDRefinement;
import com.calnera.search.rss.RssRequest;
import com.calnera.search.rss.TAG;
import com.calnera.search.rss.TRssChannel;
import com.calnera.search.rss.TRssItem;
import com.calnera.search.rss.TagList;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

@Path("/ENOWidgetDataService")
public class ENOWidgetDataService extends RestService {

	private static final String OBJECT_ID = "objectId"; 
	/**
	 * Shared by all requests and sessions. Key is viewID + "|" + sessionId; the value is a
	 * ConcurrentHashMap holding a "running" AtomicInteger plus one JSONObject per finished chunk,
	 * keyed "0", "1", and so on. Background threads write into the inner maps while request
	 * threads read and remove from them.
	 */
	private static Map widgetChache = new ConcurrentHashMap();
	/**
	 * Maps an operation name to a "program:method" string for getIndentedObjectDetails. It is
	 * filled once in the static block and only read after that.
	 */
	private static final Map operationsMapping = new HashMap();
	static {
		operationsMapping.put("getProjectBusinessDocuments", "FBSBusinessInitiative:getProjectBusinessDocuments");
		operationsMapping.put("getProjectFolders", "FBSBusinessInitiative:getProjectFolders");
		operationsMapping.put("getFolderAllDocuments", "FBSBusinessInitiative:getFolderAllDocuments");
		operationsMapping.put("getServicesProductSpecifications", "FBSProductPipeline:getServicesProductSpecifications");
		operationsMapping.put("getServicesProductDocuments", "FBSProductPipeline:getServicesProductDocuments");
		operationsMapping.put("getServicesProductConfigurations", "FBSProductPipeline:getServicesProductConfigurations");
		operationsMapping.put("getServicesProductRevision", "FBSProductPipeline:getServicesProductRevision");
		operationsMapping.put("getServicesProductLogicalStructure", "FBSProductPipeline:getServicesProductLogicalStructure");
		operationsMapping.put("getServicesProductProperties", "FBSProductPipeline:getServicesProductProperties");
		operationsMapping.put("getServicesItemProperties", "FBSProductCatalog:getServicesItemProperties");
		operationsMapping.put("getServicesItemMarketingAndSales", "FBSProductCatalog:getServicesItemMarketingAndSales");
		operationsMapping.put("getServicesItemDefineStatus", "FBSProductCatalog:getServicesItemDefineStatus");
		operationsMapping.put("getServicesItemSelectedOptions", "FBSProductCatalog:getServicesItemSelectedOptions");
		operationsMapping.put("getServicesItemNestedItems", "FBSProductCatalog:getServicesItemNestedItems");
		operationsMapping.put("getServicesItemDocuments", "FBSProductCatalog:getServicesItemDocuments");
		operationsMapping.put("getServicesItemRelatedItems", "FBSProductCatalog:getServicesItemRelatedItems");
	}

	/**
	 * Builds table data for a widget through FBSUITableIndented, using the program and table named
	 * in webServiceObject. It starts tag fetching for the listed objects and returns the rows and
	 * column names wrapped by webserviceResponse.
	 */
	@Path("/ENOGenericTableService")
	@POST
	@Produces({ "application/json", "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response getWidgetTableData(@Context HttpServletRequest request,
			@FormParam("webServiceObject") String _webServiceObject,
			@FormParam("filterList") String _filterList,
			@FormParam("DefaultWidgetDATAFilter") String _DefaultWidgetDATAFilter)
			throws IOException, MatrixException {

		String filterList = _filterList;
		matrix.db.Context context = FBSContextValidate(request);
		final String sessionId = request.getSession().getId();
		JSONObject defaultFilters = new JSONObject();

		// A missing or unparsable DefaultWidgetDATAFilter leaves defaultFilters as an empty
		// JSONObject, so the table code always receives a JSON object.
		try {
			defaultFilters = new JSONObject(_DefaultWidgetDATAFilter);
		} catch (Exception e) {
		}

		// A null filter is turned into "" so that paramap always holds a string under filterList.
		if (UIUtil.isNullOrEmpty(filterList)) {
			filterList = "";
		}

		JSONObject webServiceObject = new JSONObject(_webServiceObject);

		String viewID = (String) webServiceObject.get("viewID");
		String lang = (String) webServiceObject.get("lang");
		String timeZone = (String) webServiceObject.get("timeZone");
		String programName = (String) webServiceObject.get("jpoName");
		String tableName = (String) webServiceObject.get("tableName");

		Map paramap = new HashMap();
		paramap.put("lang", lang);
		paramap.put("timeZone", timeZone);
		paramap.put("Program", programName);
		paramap.put("table", tableName);
		paramap.put("filterList", filterList);
		paramap.put("JSONfilterList", defaultFilters);

		FBSUITableIndented docIn = new FBSUITableIndented();
		String objectId = "";
		// The child objects are requested with an empty root object id, both as the argument and
		// as sObjectId in paramap.
		paramap.put("sObjectId", "");
		MapList objectList = docIn.getChildObjects(context, objectId, paramap);
		// Only physicalid is converted here. The JSON built from it is used solely to give
		// initiateTaggerProcess the ids, not as the response.
		StringList phyIDList = new StringList();
		phyIDList.add("physicalid");
		JSONObject val = ENOWidgetDataUtil.convertMapListToJSON(objectList, phyIDList);
		// start fetching the tag data of the listed objects
		initiateTaggerProcess(context, val, viewID, sessionId, lang);

		// use our FBS to get the table data		
		JSONObject tableData = docIn.getTableData(context, PersonUtil.getAssignments(context), objectList, paramap);

		JSONObject responseJSON = new JSONObject();
		// tableColumns becomes attributeNames and tableDataRows becomes attributeValues, the same
		// keys that genericDataService returns.
		JSONArray attributeNameJsonArray = (JSONArray) tableData.get("tableColumns");
		
		responseJSON.put("attributeValues", (JSONArray) tableData.get("tableDataRows"));
		responseJSON.put("attributeNames", attributeNameJsonArray);
		return Response
				.ok((Object) ENOWidgetDataUtil.webserviceResponse(viewID, responseJSON,
						new JSONObject(), new JSONObject()).toString())
				.build();
	}

	/**
	 * Returns one chunk of tag data produced by the threads that a data endpoint started earlier
	 * for the same viewID and session. If no cache entry exists, the tag part of the response is
	 * an empty JSONObject.
	 */
	@Path("/ENODataTagger")
	@POST
	@Produces({ "application/json", "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response getDataTags(@Context HttpServletRequest request,
			@FormParam("webServiceObject") String webServiceObject)
					throws MatrixException, IOException {
		FBSContextValidate(request);
		String sessionId = request.getSession().getId();
		JSONObject jsonResponseObject = new JSONObject(webServiceObject);
		String viewID = (String) jsonResponseObject.get("viewID");
		// itr arrives as a JSON integer and is turned into a string to match the chunk keys. For
		// example, itr 1 selects the tags for ids 2000 to 3999 of the list.
		String itr = Integer.toString((Integer) jsonResponseObject.get("itr"));
		JSONObject tagDataJSON = new JSONObject();
		String aKey = viewID + "|" + sessionId;
		// check if we have a cache entry, else return an empty tag set
		Map tableIdWidgetChache = (ConcurrentHashMap) widgetChache.get(aKey);
		if (tableIdWidgetChache != null) {
			// This may block the request for up to about 10 seconds while the chunk is still being
			// fetched.
			tagDataJSON  = getPaginatedTagData(tableIdWidgetChache, itr);
			// remove this page so no other call will get it
			tableIdWidgetChache.remove(itr);
			// The outer entry is removed only when no thread is still running and "running" is the
			// sole key left. With 3 chunks, that happens after all three threads have decremented
			// the counter to 0 and pages "0", "1" and "2" have each been taken.
			if (((AtomicInteger) tableIdWidgetChache.get("running")).get() <= 0 && tableIdWidgetChache.size() <= 1) {
				widgetChache.remove(aKey);
			}
		}		
		return Response.ok(
				(Object) ENOWidgetDataUtil.webserviceResponse(viewID, new JSONObject(), tagDataJSON, new JSONObject())
				.toString())
				.build();
	}

	/**
	 * Polls the chunk map for the key itr up to 20 times, sleeping 500 ms between checks, so it
	 * waits about 10 seconds at most. If the key never appears, for example because the thread for
	 * that chunk threw before storing a result, it returns an empty JSONObject.
	 */
	private static JSONObject getPaginatedTagData(Map tokenizedWidgetCache, String itr) {
		JSONObject tagData = new JSONObject(); 
		int itteration = 0;
		while (itteration < 20) {
			if (tokenizedWidgetCache.containsKey(itr)) {
				tagData = (JSONObject) tokenizedWidgetCache.get(itr);
				return tagData;
			}
			itteration++;
			try {
				System.out.println("went to sleep");
				Thread.sleep(500);
				System.out.println("wakeup from sleep");	
			} catch (InterruptedException  e) {
			}		
		}
		return tagData;
	}

	/**
	 * Two modes. With no jpoName, it queries objects of widgetDataReader.typeName, using
	 * filterList as the where clause and returning the requested attributes plus a localization
	 * index. With jpoName set as "program:method", it invokes that program instead. In both modes,
	 * tag fetching is started on the result.
	 */
	@Path("/ENOGenericDataService")
	@POST
	@Produces({ "application/json", "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response genericDataService(@Context HttpServletRequest request,
			@FormParam("webServiceObject") String _webServiceObject,
			@FormParam("filterList") String _filterList,
			@FormParam("DefaultWidgetDATAFilter") String _DefaultWidgetDATAFilter)
			throws IOException, MatrixException {
		
		String filterList = _filterList;
		
		final matrix.db.Context context = FBSContextValidate(request);
		JSONObject defaultFilters = new JSONObject();

		try {
			defaultFilters = new JSONObject(_DefaultWidgetDATAFilter);
		} catch (Exception e) {

		}

		if (UIUtil.isNullOrEmpty(filterList)) {
			filterList = "";
		}

		JSONObject webServiceObject = new JSONObject(_webServiceObject);
		final String sessionId = request.getSession().getId();
		MapList result = new MapList();
		String viewID = (String) webServiceObject.get("viewID");
		String lang = (String) webServiceObject.get("lang");
		String jpoName = "";
		// jpoName is optional. When the key is absent, the get throws MatrixException and the
		// query mode is used.
		try{
			jpoName= (String) webServiceObject.get("jpoName");
		}catch(MatrixException e){
			jpoName = "";
		}
			
		JSONObject responseJSON = new JSONObject();		
		JSONObject localizeIndex = new JSONObject();
		
		if (UIUtil.isNullOrEmpty(jpoName)) {		

			// In query mode, widgetDataReader must be present, since its typeName drives the
			// search.
			JSONObject widgetDataReader = (JSONObject) webServiceObject.get("widgetDataReader");
			
			try {			

				String typeName = (String) widgetDataReader.get("typeName");
				StringList attributeNames = new StringList();
				StringList queryFields = new StringList();
				StringList instanceofTypes = new StringList();
				// Each reader entry contributes its AttributeName and its adminType, which
				// defaults to "false". Entries without AttributeName are skipped, so
				// attributeNames and instanceofTypes stay parallel, index for index.
				try{
					JSONArray widgetAttributeReaderObj = (JSONArray) widgetDataReader.get("widgetAttributeReaderObj");					
					for (int i = 0; i < widgetAttributeReaderObj.length(); ++i) {
						JSONObject jobj = (JSONObject) widgetAttributeReaderObj.get(i);
						try {
							String attributeName = (String) jobj.get("AttributeName");
							String adminType = Boolean.FALSE.toString();
							try {
								adminType = (String) jobj.get("adminType");
							} catch (MatrixException e) {
							}
							attributeNames.add(attributeName);
							instanceofTypes.add(adminType);
						} catch (MatrixException e) {
						}

					}					
				}catch(Exception e){
					new JSONArray();
				}
				
				// the filter list serves as the where clause of the query
				final String WCSAttrValue = filterList;

				// physicalid and id are always appended, each with a "false" adminType to keep
				// both lists aligned.
				attributeNames.add("physicalid");
				attributeNames.add("id");

				instanceofTypes.add(Boolean.FALSE.toString()); //physical id
				instanceofTypes.add(Boolean.FALSE.toString()); // for the ID of the object

				// Collects only the attributes whose adminType is something other than "false".
				// For example, AttributeName "current" with adminType "State" becomes current →
				// State, which getLocalizeIndexJSON later uses to localize that column.
				Map<String, String> instanceElementValuesMap = new HashMap<String, String>();

				for (int i = 0; i < attributeNames.size(); i++) {
					if (UIUtil.isNotNullAndNotEmpty(instanceofTypes.get(i))
							&& !Boolean.FALSE.toString().equalsIgnoreCase(instanceofTypes.get(i))) {
						instanceElementValuesMap.put((String) attributeNames.get(i), (String) instanceofTypes.get(i));
					}
				}
				// State values can only be localized together with their policy, so policy is
				// added to the query fields but not to the output columns.
				boolean hasLifeCycle = instanceElementValuesMap.containsValue("State");
				queryFields.addAll(attributeNames);
				if (hasLifeCycle)
					queryFields.add("policy");
				// name is always fetched. If the reader did not ask for it, it is appended to all
				// three lists so their indexes stay matched.
				if (!queryFields.contains("name")) {
					attributeNames.add("name");
					instanceofTypes.add(Boolean.FALSE.toString());
					queryFields.add("name");
				}

				// The type is searched with three wildcard patterns in the context's vault, with
				// filterList as the where clause and a limit of 20000 objects.
				result = DomainObject.findObjects(context, typeName, "*", "*", "*", context.getVault().getName(),
						WCSAttrValue, "", false, queryFields, (short) 20000);

				// The columns follow attributeNames, so physicalid is present and
				// initiateTaggerProcess can find it.
				responseJSON = ENOWidgetDataUtil.convertMapListToJSON(result, attributeNames);
				localizeIndex = (JSONObject) getLocalizeIndexJSON(context, result, instanceElementValuesMap, lang);								

			} catch (Exception e) {
			}
			
		}else {//if jpoName
			
			// jpoName must contain a colon. A value without one makes the [1] index throw
			// ArrayIndexOutOfBoundsException.
			final String invokeProgramName = (String) jpoName.split(":")[0];
            final String invokeMethodName = (String) jpoName.split(":")[1];
            
            JSONObject jpoArgs;
            // jpoArgs is optional. Each of its values is cast to String, so a non-string value
            // throws ClassCastException.
            try{
            	jpoArgs = (JSONObject)webServiceObject.getJSONObject("jpoArgs");
            }catch(MatrixException e){
            	jpoArgs = new JSONObject();
            }
            
            Map arguments=new HashMap();
            Iterator key2 = jpoArgs.keys();
            while (key2.hasNext()) {
                String jpoArgumentName  = (String)key2.next();
                String jpoArgumentValue  = (String)jpoArgs.get(jpoArgumentName);
                arguments.put(jpoArgumentName,jpoArgumentValue);                 
            }
              
            // These are put after the copied jpoArgs, so they override any jpoArgs entries with
            // the same names.
            arguments.put("filterList", filterList);
            arguments.put("JSONfilterList", defaultFilters);
            
            //invoking the program
            String[] args = null;
            try {
                args = JPO.packArgs(arguments);
            } catch (Exception e) {
                throw new MatrixException(e);
            }
           
            // The program method is validated before it is invoked, and any failure there stops
            // the request before JPO.invoke runs.
            FrameworkUtil.validateMethodBeforeInvoke(context, invokeProgramName, invokeMethodName, "program");
            result = (MapList)JPO.invoke(context, invokeProgramName, null, invokeMethodName, args, MapList.class);              
           
            // This mode uses the one-argument converter and builds no localization index, so
            // localizeIndex stays empty.
            responseJSON = (JSONObject)ENOWidgetDataUtil.convertMapListToJSON(result);
                        
		}		
										
		// Runs in both modes. It only starts threads if responseJSON has a physicalid column.
		initiateTaggerProcess(context, responseJSON, viewID, sessionId, lang);
		
		return Response.ok((Object) ENOWidgetDataUtil
				.webserviceResponse(viewID, responseJSON, new JSONObject(), localizeIndex).toString()).build();
	}

	/****
	 * Generic service that gets the default field values from programs
	 * @throws Exception 
	 *****/
	@Path("/getDefaultFormData")	
	@POST
	@Produces({ "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response getDefaultFormData(@Context HttpServletRequest request,
			@FormParam("programFields") String programFields) throws Exception{		
		// programFields is a JSON array of objects with Default_Value_Program ("program:method"),
		// name, and optional jpoArgs. The response maps each name to its list of options. If two
		// entries share a name, the later one replaces the earlier.
		final matrix.db.Context context = FBSContextValidate(request);
		final JSONArray defaultValueProgramJsonArray = new JSONArray(programFields);
		JSONObject responseObject = new JSONObject();
		
		for(int i=0; i< defaultValueProgramJsonArray.length(); i++){
		
			String invokeProgramNameandMethod = (String)defaultValueProgramJsonArray.getJSONObject(i).get("Default_Value_Program");
			String fieldName = (String)defaultValueProgramJsonArray.getJSONObject(i).get("name");
			final String invokeProgramName = (String) invokeProgramNameandMethod.split(":")[0];
	        final String invokeMethodName = (String) invokeProgramNameandMethod.split(":")[1];

	        JSONObject jpoArgs;
            try{
            	jpoArgs = (JSONObject)defaultValueProgramJsonArray.getJSONObject(i).getJSONObject("jpoArgs");
            }catch(MatrixException e){
            	jpoArgs = new JSONObject();
            }
            
            Map arguments = new HashMap();
            Iterator key2 = jpoArgs.keys();
            while (key2.hasNext()) {
                String jpoArgumentName  = (String)key2.next();
                String jpoArgumentValue  = (String)jpoArgs.get(jpoArgumentName);
                arguments.put(jpoArgumentName,jpoArgumentValue);                 
            }
          
          //invoking the program
    		String[] args = JPO.packArgs(arguments);
			FrameworkUtil.validateMethodBeforeInvoke(context, invokeProgramName, invokeMethodName, "program");
			MapList defaultValuesMap = (MapList)JPO.invoke(context, invokeProgramName, null, invokeMethodName, args,
					MapList.class);
			
			responseObject.put(fieldName, convertToFieldValues(defaultValuesMap));			
		}		
		return Response.ok((Object) responseObject.toString()).build();
	}

	/**
	 * Each returned map becomes one option, with name used as both label and value. For example,
	 * {name: "A1", physicalid: "p9"} becomes {label: "A1", value: "A1", objectID: "p9"}.
	 */
	private JSONArray convertToFieldValues(MapList defaultValuesMap) throws MatrixException {
		JSONArray output = new JSONArray();  
		for (@SuppressWarnings("rawtypes")
		Iterator iterator = defaultValuesMap.iterator(); iterator.hasNext();) {
			JSONObject json = new JSONObject();
			java.util.Map typeMap = (java.util.Map) iterator.next();
			
			json.put("label", (String) typeMap.get("name"));
			json.put("value", (String) typeMap.get("name"));
			json.put("objectID", (String) typeMap.get("physicalid"));
			output.put(json);			
		}		
		return output;		
	}

	
	/**
	 * objectList is a colon-separated list of object ids. ENOThumbnailUtil adds the image URLs
	 * using the given MCSUrl and dataMode, and the result is returned as plain JSON.
	 */
	@Path("/ENOThumbnailService")
	@POST
	@Produces({ "application/json", "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response getThumbnailImages(@Context HttpServletRequest request,
			@FormParam("objectList") String _objectList,
			@FormParam("MCSUrl") String _mcsURL, @FormParam("dataMode") String _dataMode)
					throws IOException, MatrixException {
		matrix.db.Context context = FBSContextValidate(request);
		String[] objIdList = _objectList.split(":");

		MapList response = ENOThumbnailUtil.appendPrimaryImageURLs(context, objIdList, _mcsURL, _dataMode);

		return Response.ok((Object) ENOWidgetDataUtil.convertMapListToJSONPlain(response).toString()).build();
	}

	/**
	 * attributeReaderList is a comma-separated list of selectables read from one object. If either
	 * parameter is null or empty, the response is an empty JSON array "[]".
	 */
	@Path("/ENOObjectViewDetails/getProperties")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getIndentedObjectAttributeDetails(@Context HttpServletRequest request,
			@QueryParam("objectId") String objectId,
			@QueryParam("attributeReaderList") String attributeReaderList) throws IOException, MatrixException {
		matrix.db.Context context = FBSContextValidate(request);
		JSONArray response = new JSONArray();

		if (UIUtil.isNotNullAndNotEmpty(objectId) && UIUtil.isNotNullAndNotEmpty(attributeReaderList)) {
			DomainObject objectDomainObject = DomainObject.newInstance(context, objectId);
			StringList requiredAttrList = new StringList();
			String[] requiredAttributes = attributeReaderList.split(",");
			for (String attribute : requiredAttributes) {
				requiredAttrList.add(attribute);
			}
			response = (JSONArray) ENOWidgetDataUtil.convertMapToJSONArray(objectDomainObject.getInfo(context, requiredAttrList));
			return Response.ok(response.toString()).build();
		}

		return Response.ok(response.toString()).build();
	}

	/**
	 * Does the same as the GET variant, but reads objectId and attributeReaderList from form
	 * fields.
	 */
	@Path("/ENOObjectViewDetails/getProperties")
	@POST
	@Produces({ "application/json", "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response getIndentedObjectAttributeDetails_Post(@Context HttpServletRequest request,
			@FormParam("objectId") String objectId,
			@FormParam("attributeReaderList") String attributeReaderList) throws IOException, MatrixException {
		matrix.db.Context context = FBSContextValidate(request);
		JSONArray response = new JSONArray();

		if (UIUtil.isNotNullAndNotEmpty(objectId) && UIUtil.isNotNullAndNotEmpty(attributeReaderList)) {
			DomainObject objectDomainObject = DomainObject.newInstance(context, objectId);
			StringList requiredAttrList = new StringList();
			String[] requiredAttributes = attributeReaderList.split(",");
			for (String attribute : requiredAttributes) {
				requiredAttrList.add(attribute);
			}
			response = (JSONArray) ENOWidgetDataUtil.convertMapToJSONArray(objectDomainObject.getInfo(context, requiredAttrList));
			return Response.ok(response.toString()).build();
		}

		return Response.ok(response.toString()).build();
	}

	/**
	 * Here the selectables are colon-separated. If none are given, getInfo is still called with an
	 * empty list.
	 */
	@Path("/ENOObjectViewDetails/getObjectDetails/{objectId}")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getObjectDetails(@Context HttpServletRequest request, @PathParam("objectId") String objectId,
			@QueryParam("selectable") String selectableList) throws IOException, MatrixException {
		matrix.db.Context context = FBSContextValidate(request);
		JSONArray response = new JSONArray();
		StringList selectables = new StringList();
		if (UIUtil.isNotNullAndNotEmpty(selectableList)) {
			selectables.addAll(selectableList.split(":"));

		}

		if (UIUtil.isNotNullAndNotEmpty(objectId)) {
			response = (JSONArray) ENOWidgetDataUtil.convertMapToJSONArray(DomainObject.newInstance(context, objectId).getInfo(context, selectables));
		}

		return Response.ok(response.toString()).build();
	}

	/**
	 * operation is either a key of operationsMapping or a literal "program:method". For example,
	 * getProjectFolders resolves to program FBSBusinessInitiative and method getProjectFolders.
	 * The program receives only objectId, and its MapList is returned as a JSON array.
	 */
	@Path("/ENOObjectViewDetails/{operation}")
	@GET
	@Produces({ "application/json", "application/ds-json" })
	public Response getIndentedObjectDetails(@Context HttpServletRequest request, @PathParam("operation") String operation,
			@QueryParam("objectId") String objectId) throws IOException, MatrixException {
		matrix.db.Context context = FBSContextValidate(request);
		JSONArray response = new JSONArray();
		String jpoProgramName = "";
		String jpoProgramMethod = "";
		if (UIUtil.isNotNullAndNotEmpty(operation) && UIUtil.isNotNullAndNotEmpty(objectId)) {
			// known operations map to a program method, others are given as program:method
			if (operationsMapping.containsKey(operation)) {
				String operationImpl = (String) operationsMapping.get(operation);
				jpoProgramName = operationImpl.split(":")[0];
				jpoProgramMethod = operationImpl.split(":")[1]; 
			} else {
				// An unmapped operation without a colon makes the [1] index throw
				// ArrayIndexOutOfBoundsException.
				jpoProgramName = operation.split(":")[0];
				jpoProgramMethod = operation.split(":")[1]; 
			}

			if (UIUtil.isNotNullAndNotEmpty(jpoProgramName) && UIUtil.isNotNullAndNotEmpty(jpoProgramMethod)) {

				Map arguments = new HashMap();
				arguments.put("objectId", objectId);

				String[] args = null;
				try {
					args = JPO.packArgs(arguments);
				} catch (Exception e) {
					throw new MatrixException(e);
				}

				FrameworkUtil.validateMethodBeforeInvoke(context, jpoProgramName, jpoProgramMethod, "program");
				MapList infoData = (MapList) JPO.invoke(context, jpoProgramName, null, jpoProgramMethod, args, MapList.class);
				response = (JSONArray) ENOWidgetDataUtil.convertMapListToJSONArray(infoData);
			}

		}

		return Response.ok(response.toString()).build();
	}

	/**
	 * Asks the search service for exactly one page whose size equals the id count. The physical id
	 * refinement is the ids joined with commas, and the field "*" requests all fields. Any
	 * Throwable is wrapped in MatrixException.
	 */
	private static Rss getRssResponse(matrix.db.Context context, final String[] idList, final Locale lang)
			throws MatrixException {
		Rss resp = null;
		RssPhysicalIDRefinement ref = new RssPhysicalIDRefinement();
		ref.setValue(StringUtil.join(idList, ","));
		RssRequest req = new RssRequest();
		req.setPage(0);
		req.setPageSize(idList.length);
		req.setRefinements(ref);

		req.setLang(lang.getLanguage());
		Fields fields = new Fields();
		fields.getNames().add("*");
		req.setFields(fields);

		try {
			resp = RssService.rss(context, req);
		} catch (Throwable e) {
			throw new MatrixException(e);
		}

		return resp;
	}	
	
	/**
	 * Authenticates the request and then sets the role. It prefers the user's default security
	 * context, prefixed with "ctx::", and only logs a failure to apply it. Without a default, it
	 * uses the first assignment that starts with "ctx::"; if there is none, the role is left as it
	 * was.
	 */
	protected matrix.db.Context FBSContextValidate(HttpServletRequest request) throws MatrixException, IOException {
		matrix.db.Context context = authenticate(request);
		
		String defaultSecurityContext = PersonUtil.getDefaultSecurityContext(context);
		if (UIUtil.isNotNullAndNotEmpty(defaultSecurityContext)) {
			try {
				context.resetRole("ctx::" + defaultSecurityContext);
			} catch (Exception e) {
				System.out.println("ENOWidgetDataService:: Could not set security context");
			}
		} else {
			Vector userRoles = PersonUtil.getAssignments(context);
			// use the first ctx:: assignment
			String userRole = null;
			for (int count = 0; count < userRoles.size(); count++) {
				if (((String) userRoles.get(count)).startsWith("ctx::")) {
					userRole = (String) userRoles.get(count);
					break;
				}
			}
			if (userRole != null) {
				context.resetRole(userRole);
			}			
		}
		
		
		return context;
	}
		
	/**
	 * Finds the index of the physicalid column by a case-insensitive match, keeping the last
	 * match. It then reads that index from every row of attributeValues. If there is no
	 * attributeNames array or no physicalid column, no threads are started and no cache entry is
	 * created, so ENODataTagger returns empty tags.
	 */
	private static void initiateTaggerProcess(matrix.db.Context context, JSONObject responseJSON, String viewID,
			String sessionId, String lang) throws MatrixException {
		JSONArray attributeNameJsonArray;
		try {
			attributeNameJsonArray = responseJSON.getJSONArray("attributeNames");
		} catch (Exception e) {
			attributeNameJsonArray = new JSONArray();
		}
		int phyIdIndex = -1;
		for (int i = 0; i < attributeNameJsonArray.length(); i++) {
			String anAttribute = attributeNameJsonArray.getString(i);
			if ("physicalid".equalsIgnoreCase(anAttribute)) {
				phyIdIndex = i;
			}
		}
		if (phyIdIndex != -1) {
			JSONArray phyIdsJsonArray = responseJSON.getJSONArray("attributeValues");
			String[] phyId = new String[phyIdsJsonArray.length()];
			for (int i = 0; i < phyIdsJsonArray.length(); i++) {
				phyId[i] = ((JSONArray) phyIdsJsonArray.get(i)).getString(phyIdIndex);
			}
			// The threads get a frame context for the same user rather than the request's own
			// context.
			matrix.db.Context mxContext = context.getFrameContext(context.getUser());
			try {
				// Exceptions thrown while setting up the threads, including a null lang rejected
				// by Locale, are only logged, so the data response still goes out.
				processThreadedTagInfo(mxContext, phyId, viewID, sessionId, new Locale(lang));
			} catch (Exception e) {
				System.out.println("exception caused within a Tagger fetching thread");
			}	
		}
	}
	
	/**
	 * For each column whose adminType is Type, State or Attribute, records every distinct raw
	 * value together with its localized text, in both directions. A raw value X localized as Y
	 * yields X → Y and Y → X. Matching on these three values is case-sensitive here, but the
	 * branches below compare case-insensitively.
	 */
	private static JSONObject getLocalizeIndexJSON(matrix.db.Context context, MapList result, Map instanceElementValuesMap, String lang)
			throws MatrixException {
		JSONObject localizeIndex = new JSONObject();
		boolean isStateOrType = false;

		if (instanceElementValuesMap.containsValue("Type") || instanceElementValuesMap.containsValue("State")
				|| instanceElementValuesMap.containsValue("Attribute")) {
			isStateOrType = true;
		}

		java.util.Map typeStateMap = new HashMap();
		if (isStateOrType) {
			for (int i = 0; i < result.size(); i++) {
				HashMap objMap = (HashMap) result.get(i);
				for (Iterator iterator1 = objMap.keySet().iterator(); iterator1.hasNext();) {
					String key = (String) iterator1.next();
					String value = (String) objMap.get(key);
					String valueTemp = value;
					if (instanceElementValuesMap.containsKey(key)) {
						String instanceKey = (String) instanceElementValuesMap.get(key);
						// A value already present as a key is not looked up again, so each
						// distinct value is localized only once across all rows.
						if (!typeStateMap.containsKey(value)) {
							if ("TYPE".equalsIgnoreCase(instanceKey)) {
								valueTemp = UINavigatorUtil.getAdminI18NString(context, instanceKey, value, lang);
							}
							else if ("STATE".equalsIgnoreCase(instanceKey)) {
								// The state is localized within the policy from the same row,
								// which is why genericDataService adds policy to the query fields
								// when any column is a State.
								String policyName = (String) objMap.get("policy");
								if ("policy".equalsIgnoreCase(key) && iterator1.hasNext()) {
									value = (String) objMap.get((String) iterator1.next());
								}
								valueTemp = UINavigatorUtil.getStateI18NString(policyName, value, lang);
							} 
							else if ("ATTRIBUTE".equalsIgnoreCase(instanceKey)) {									
								valueTemp = UINavigatorUtil.getMXI18NString(value, PropertyUtil.getSchemaProperty(context, instanceKey), lang, "Range");
							}
							typeStateMap.put(value, valueTemp);
							typeStateMap.put(valueTemp, value);
						}

					}
				}

			}
			for (Object type : typeStateMap.keySet()) {
				localizeIndex.put((String) type, typeStateMap.get(type));
			}
		}

		return localizeIndex;
	}
	
	/**
	 * Splits the ids into chunks of 2000 and runs each chunk's search on a cached thread pool. For
	 * example, 4500 ids give loopCount 2, chunks 0–1999, 2000–3999 and 4000–4499, and running
	 * starts at 3. Exactly 4000 ids also give 3 chunks, the last one empty, and 0 ids give a
	 * single empty chunk.
	 */
	private static void processThreadedTagInfo(matrix.db.Context context, String[] objectList, final String viewID,
			final String sessionId, final Locale language) throws MatrixException {
		// This local holder lets the anonymous Runnables reach the map through a final reference.
		final class tagCacheMap {
			ConcurrentHashMap<String, Object> cacheMap = new ConcurrentHashMap<String, Object>();
		}

		final tagCacheMap widgetTagCache = new tagCacheMap();
		String[] objList;
		ExecutorService executor = Executors.newCachedThreadPool();
		// A single frame context is created here and shared by every chunk thread.
		final matrix.db.Context clonedContext = context.getFrameContext(context.getUser());
		// the ids are fetched in chunks of 2000, each chunk on its own thread
		int loopCount = objectList.length / 2000;
		final AtomicInteger running = new AtomicInteger(loopCount + 1);
		widgetTagCache.cacheMap.put("running", running);
		for (int i = 0; i <= loopCount; i++) {
			if (objectList.length > 2000 * (i + 1)) {
				objList = Arrays.copyOfRange(objectList, 2000 * (i), 2000 * (i + 1));
			} else {
				objList = Arrays.copyOfRange(objectList, 2000 * (i), objectList.length);
			}
			// Final copies of the loop index and the slice, so that each Runnable captures its own
			// chunk.
			final int cnt = i;
			final String[] objList1 = objList;
			// The executor only calls run on the Thread object, so it serves here as a Runnable.
			executor.execute(new Thread(new Runnable() {
				public void run() {
					try {
						JSONObject tagJSON = getTagData(clonedContext, objList1, language);
						// The chunk index becomes the key that getDataTags looks up through itr.
						widgetTagCache.cacheMap.put(Integer.toString(cnt), tagJSON);
					} catch (Exception e) {
						System.out.println("exception caused within a Tagger thread");
					} finally {
						// Decremented in finally, so the counter reaches 0 even when a chunk
						// fails. That lets getDataTags eventually remove the cache entry.
						running.decrementAndGet();
					}
				}
			}));
		}
		// accept no new tasks; the submitted ones keep running in the background
		executor.shutdown();
		// The map is registered after the tasks are submitted, and threads may already be writing
		// into it. A later call with the same viewID and session replaces the previous entry.
		widgetChache.put(viewID + "|" + sessionId, widgetTagCache.cacheMap);
	}
	
	/**
	 * Makes one search call for the whole chunk and indexes the first channel's items by guid. It
	 * then walks the ids in request order and turns every TagList entry into {object, sixw, field,
	 * dispValue}, with object and dispValue both set to the tag value. Ids with no item or no tags
	 * are left out; a null list or a search error gives an empty JSONObject.
	 */
	private static JSONObject getTagData(matrix.db.Context context, String[] objList, Locale language) throws MatrixException {
		JSONObject tagDataJSON = new JSONObject();
		Rss res = null;
		if (objList != null) {
			try {
				res = getRssResponse(context, objList, language);	
			} catch (MatrixException e) {
				System.out.println("Error with search RSS service" + e.getMessage());
			}
		
		}

		if (res != null ) {
			java.util.List<TRssItem> items = ((TRssChannel) res.getChannel().get(0)).getItem();
			Map<String, TRssItem> phyidToItem = new HashMap<String, TRssItem>(items.size());
			for (TRssItem item : items) {
				phyidToItem.put(item.getGuid().getValue(), item);
			}

			for (int i = 0; i < objList.length; i++) {
				String phyid = objList[i];
				TRssItem item = phyidToItem.get(phyid);

				if (item != null) {
					JSONArray objectDataJSONArray = new JSONArray();
					for (Object oObj : item.getAny()) {
						if (oObj instanceof TagList) {
							java.util.List<TAG> tags = (java.util.List<TAG>) (java.util.List) ((TagList) oObj).getData();
							for (TAG tag : tags) {
								JSONObject dataObjectData = new JSONObject();
								String sixW = tag.getSixw();
								String dataField = tag.getField();
								String oValue = tag.getValue();

								dataObjectData.put("object", oValue);
								dataObjectData.put("sixw", sixW);
								dataObjectData.put("field", dataField);
								dataObjectData.put("dispValue", oValue);
								objectDataJSONArray.put(dataObjectData);
							}

						}
					}
					if (objectDataJSONArray.length() > 0) {
						tagDataJSON.put(phyid, objectDataJSONArray);
					}
				}
			}
		}

		return tagDataJSON;
	}
	
	
}
