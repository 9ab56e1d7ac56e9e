/*
 * Runs a multi-root expand of engineering items through the CVExpandV2 engine and shapes its
 * results into a public resource listing. expandV2 first validates the request body and stores the
 * normalized options in payloadMap. The request builders then read that map to assemble one expand
 * job per root, and the response builders turn the engine's JSON into members, a reference count
 * and NLS header labels. Because payloadMap is an instance field filled during validation, the
 * builders only produce a complete request after parseAndValidatePayload has run on the same
 * instance.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.cv.query.expandV2.CVExpandV2;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.dsadvfilter.V1.services.dsadvfilterServices;
import com.lanvebex.enovia.xapps.dseng.implementations.dsengResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

public final class dsengEngItemExpandImpl {

	/**
	 * Request body keys read during validation; the other key_ and SELECT_ constants name fields
	 * of the engine request and response.
	 */
	private static final String WITH_PATH_KEY = "withPath";
	private static final String EXPAND_DEPTH_KEY = "expandDepth";
	private static final String MULTI_ROOT_PHYSICALID_KEY = "multi_root_physicalid";
	private static final String key_reason 				  = "reason";
	private static final String key_taxonomies			  = "taxonomies";
	private static final String SELECT_TYPE				  = "type";
	private static final String SELECT_PHYSICALID		  = "physicalid";
	private static final String SELECT_PUBLIC_URI_ATTR	  = "PublicResourceURI";
	/**
	 * Selects the PublicResourceURI property declared on the object's type, which
	 * getReferencedItems uses as a URI template.
	 */
	private static final String SELECT_PUBLIC_URI	      = "type.property["+ SELECT_PUBLIC_URI_ATTR + "].value";
	private static final String key_format 			  = "format";
	private static final String key_select_object	  = "select_object";
	private static final String key_select_relation	  = "select_relation";
	private static final String key_code 			  = "code";
	private static final String key_errors 			  = "errors";
	private static final String key_filter 			  = "filter";
	private static final String BO_TYPE_FILTER_KEY 	  = "type_filter_bo";
	private static final String REL_TYPE_FILTER_KEY   = "type_filter_rel";

	/**
	 * Maps each public attribute name of an object to the engine selectable; its values become the
	 * object select list and its keys become the output keys.
	 */
	private static final Map<String, String> maskBOPublic  = new HashMap<String, String>();

	static {
		maskBOPublic.put("id", "resourceid");
		maskBOPublic.put("name", "bo.PLMEntity.plm_externalid");
		maskBOPublic.put("title", "bo.PLMEntity.v_name");
		maskBOPublic.put("description", "bo.PLMEntity.V_description");
		maskBOPublic.put("type", "type");
		maskBOPublic.put("created", "originated");
		maskBOPublic.put("revision", "revision");
		maskBOPublic.put("state", "current");
		maskBOPublic.put("owner", "owner");
		maskBOPublic.put("organization", "organization");
		maskBOPublic.put("collabspace", "project");
		maskBOPublic.put("cestamp", "cestamp");
		maskBOPublic.put("modified", "modified");
	}
	
	/**
	 * Same mapping for relation (instance) results; chosen when a result's taxonomies lack
	 * PLMEntity.
	 */
	private static final Map<String, String> maskRELPublic  = new HashMap<String, String>();

	static {
		maskRELPublic.put("id", "resourceid");
		maskRELPublic.put("type", "type");
		maskRELPublic.put("modified", "modified");
		maskRELPublic.put("created", "originated");
		maskRELPublic.put("name", "ro.PLMInstance.plm_externalid");
		maskRELPublic.put("description", "ro.PLMInstance.V_description");
		maskRELPublic.put("cestamp", "cestamp");
	}

	/**
	 * Selectables left out of both select lists sent to the engine, so the "id" key is filled only
	 * if a result carries resourceid anyway.
	 */
	private static final StringList skipSelection = new StringList();
	static {
		skipSelection.add("resourceid");
	}
	
	/**
	 * Consulted in buildCAAResource, where both branches copy the value as the returned string.
	 */
	private static final StringList dateFormatFields = new StringList();
	static {
		dateFormatFields.add("modified");
		dateFormatFields.add("originated");
	}
	
	/**
	 * Holds the validated options under the keys multi_root_physicalid, filter,
	 * aggregation_processors, expand_iter, occrance_rir_path, type_filter_bo and type_filter_rel;
	 * written only by parseAndValidatePayload and read by the bld methods.
	 */
	private Map<String, Object> payloadMap = new HashMap<String, Object>();

	/**
	 * Validation must run first: it throws ENOXException 400 on bad input before any engine call,
	 * and it fills payloadMap, which the request builders depend on.
	 */
	public final Map<String, Object> expandV2(Context iContext, List<String> multi_root_physicalid, JsonObject iPayLoadObj) throws ENOXException, Exception{
		
		// Step 0: Validate Payload and store key_value in local map
		parseAndValidatePayload(iContext, multi_root_physicalid, iPayLoadObj);		
		return getResponseFromCVExpandV2(iContext);
	}

	private void parseAndValidatePayload(Context iContext,
			List<String> multi_root_physicalid, JsonObject iPayloadObj) throws Exception {
		// Roots are stored as given; bldBatchPayload creates one expand job per entry in this
		// list.
		payloadMap.put(MULTI_ROOT_PHYSICALID_KEY, multi_root_physicalid);

		// A null result means the body had no filter object, so the engine defaults to {"all":1}
		// and to per-root truncate processors.
		JsonObject filterConfigJSONObj = getConfigBinaryToPayloadMap(iContext, multi_root_physicalid, iPayloadObj);
		if(filterConfigJSONObj != null){
			if(filterConfigJSONObj.containsKey(key_filter) && 
					filterConfigJSONObj.get(key_filter) != null){
				payloadMap.put(key_filter, 
						filterConfigJSONObj.get(key_filter));
			}
			if(filterConfigJSONObj.containsKey("aggregation_processors") && 
					filterConfigJSONObj.get("aggregation_processors") != null){
				payloadMap.put("aggregation_processors", 
						filterConfigJSONObj.get("aggregation_processors"));
			}			
		}

		// The type check rejects non-numbers; parseInt below then rejects numbers that are not
		// plain ints, such as 2.5, 1e3 or values beyond the int range.
		JsonNumber expandDepth =(JsonNumber) getValidJsonValueFromPayload(iContext, iPayloadObj, EXPAND_DEPTH_KEY, JsonValue.ValueType.NUMBER);
		if (expandDepth != null) {
			try {
				Integer.parseInt(expandDepth.toString());
			} catch (NumberFormatException e) {
				throw new ENOXException(400, 
						new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.payload.ValueTypeInteger", new String[] {EXPAND_DEPTH_KEY}));
			}

		}
		// Missing depth defaults to 1; a depth of -1 makes bldBatAggregationProcessors add no
		// truncate processor, so the expand is not cut by distance.
		payloadMap.put("expand_iter", expandDepth == null ? 1 : expandDepth.intValue());
		
		JsonValue occur = iPayloadObj.get(WITH_PATH_KEY);
		// withPath may be absent, but if present it must be a JSON boolean; a string such as
		// "true" is rejected with 400.
		if (occur != null && occur.getValueType() != JsonValue.ValueType.FALSE && occur.getValueType() != JsonValue.ValueType.TRUE) {
			throw new ENOXException(400, 
					new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.payload.ValueTypeBoolean", new String[] {WITH_PATH_KEY}));
		}
		
		boolean occurence = (occur != null) && (occur.getValueType() == JsonValue.ValueType.TRUE);
		payloadMap.put("occrance_rir_path", occurence);

		// A custom object type filter must contain VPMReference, checked before the dictionary
		// lookup, so ["VPMReference","X"] passes this step while ["X"] fails even if X is a known
		// type.
		if (iPayloadObj.containsKey(BO_TYPE_FILTER_KEY)) {
			JsonArray boTypes = iPayloadObj.getJsonArray(BO_TYPE_FILTER_KEY);
			boolean vpmReferenceFound = false;
			for(int i = 0; i < boTypes.size(); i++) {
				if ("VPMReference".equals(boTypes.getString(i))) {
					vpmReferenceFound = true;
					break;
				}
			}
			if (!vpmReferenceFound) {
				throw new ENOXException(400, 
						new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.ExpandEngItem.BOTypeFilter.ShouldExistErrorMessage", new String[] {}));
			}
			validateTypeNames(iContext, boTypes, BO_TYPE_FILTER_KEY);
			payloadMap.put(BO_TYPE_FILTER_KEY, boTypes);
		}
		
		// Only an array is checked against the dictionary; any other value is stored unchanged and
		// later read as an array by bldBatExpndGraphPayload.
		if (iPayloadObj.containsKey(REL_TYPE_FILTER_KEY)) {
			JsonValue relTypes = iPayloadObj.get(REL_TYPE_FILTER_KEY);
			if (relTypes instanceof JsonArray) {
				validateTypeNames(iContext, (JsonArray) relTypes, REL_TYPE_FILTER_KEY);
			}
			payloadMap.put(REL_TYPE_FILTER_KEY, relTypes);
		}
	}

	/**
	 * Every entry must resolve to a dictionary class; a lookup that throws is treated the same as
	 * an unknown type, and the first failure aborts with 400 naming the property, not the type.
	 */
	private void validateTypeNames(Context iContext, JsonArray iTypes, String iPropertyKey) throws Exception {
		IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
		for (int i = 0; i < iTypes.size(); i++) {
			String typeName = iTypes.getString(i);
			IPLMDictionaryPublicEntityItf cls = null;
			try {
				cls = dico.getClass(iContext, typeName);
			} catch (Exception e) {
				cls = null;
			}
			if (cls == null) {
				throw new ENOXException(400, 
						new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.payload.value.invalid", new String[] {iPropertyKey}));
			}
		}
	}

	/**
	 * Resolves the caller's filter against the first root only; every root then shares the
	 * resulting filter and aggregation processors.
	 */
	private JsonObject getConfigBinaryToPayloadMap(Context iContext,
			List<String> multi_root_physicalid, JsonObject iPayLoadObj) throws Exception{
		JsonObject configJsonObj = null;
		JsonObject filterJsonObj = (JsonObject) getValidJsonValueFromPayload(iContext, iPayLoadObj, key_filter, JsonValue.ValueType.OBJECT);		
		if(filterJsonObj != null){	
			JsonObject refObj = getReferencedObjectForPID(iContext, multi_root_physicalid.get(0));
			try{
				// Any failure from the filter service is reported as an invalid filter value
				// (400), hiding the original cause.
				configJsonObj = dsadvfilterServices.getFilterForExpand(iContext, refObj, filterJsonObj,null);	
			}catch(Exception e){
				throw new ENOXException(400, 
						new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.payload.value.invalid", new String[] {key_filter}));
			}
		}
		return configJsonObj;
	}

	/**
	 * Returns null when the key is missing; a present value of the wrong type throws 400, with the
	 * integer message for NUMBER checks and the generic invalid-value message otherwise.
	 */
	private JsonValue getValidJsonValueFromPayload(Context iContext,
			JsonObject iPayloadObj, String iPropertyToLookFor, JsonValue.ValueType iValueTypeTocheck) throws Exception  {
		JsonValue jsonValue = iPayloadObj.get(iPropertyToLookFor);
		if(jsonValue != null && (jsonValue.getValueType() != iValueTypeTocheck)){
			if(JsonValue.ValueType.NUMBER == iValueTypeTocheck){
				throw new ENOXException(400, 
						new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.payload.ValueTypeInteger", new String[] {iPropertyToLookFor}));			
			}else
			{
				throw new ENOXException(400, 
						new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.payload.value.invalid", new String[] {iPropertyToLookFor}));
			}

		}
		return jsonValue;
	}

	/**
	 * Reduces the reference builder to the fields the filter service receives; identifier is
	 * copied under both "id" and "identifier", and fields missing from the reference are simply
	 * left out.
	 */
	private JsonObject getReferencedObjectForPID(Context iContext, String iPhysicalId) throws Exception{
		JsonObject responseFromCAAGetReferenced = ENOXMiscTools.getJsonObject(getReferencedObject(iContext, iPhysicalId));	
		JsonObjectBuilder resJsonObjBuilder = Json.createObjectBuilder();
		if(responseFromCAAGetReferenced.containsKey("source")){
			resJsonObjBuilder.add("source", responseFromCAAGetReferenced.get("source"));
		}
		if(responseFromCAAGetReferenced.containsKey("relativePath")){
			resJsonObjBuilder.add("relativePath", responseFromCAAGetReferenced.get("relativePath"));
		}
		if(responseFromCAAGetReferenced.containsKey("type")){
			resJsonObjBuilder.add("type", responseFromCAAGetReferenced.get("type"));
		}
		if(responseFromCAAGetReferenced.containsKey("identifier")){
			resJsonObjBuilder.add("id", responseFromCAAGetReferenced.get("identifier"));
			resJsonObjBuilder.add("identifier", responseFromCAAGetReferenced.get("identifier"));
		}	
		return resJsonObjBuilder.build();
	}

	/**
	 * Builds a public reference (source, identifier, relativePath, type) for each physical id,
	 * keyed by physical id; ids whose type cannot be mapped are missing from the result.
	 */
	private Map<String, ENOXJsonObjectBuilder> getReferencedItems(Context context,
			List<String> iReferences) throws Exception {

		// With this set to true, an entry is kept only when an OOTB class was found and a
		// relativePath could be built from its URI template.
		boolean ignoreErrors = true; // skip objects whose type has no OOTB class or no buildable URI

		// Step1: Load Objects
		Map<String, ENOXJsonObjectBuilder> results = new HashMap<String, ENOXJsonObjectBuilder>();
		BusinessObjectWithSelectList boList = BusinessObject.getSelectBusinessObjectData(context, new StringList(iReferences), new StringList(new String[] {
				SELECT_PHYSICALID,
				SELECT_PUBLIC_URI,
				SELECT_TYPE
		}),true);

		// Step2: Build response entry for each object
		Map<String, IPLMDictionaryPublicEntityItf> clsCache = new HashMap<String, IPLMDictionaryPublicEntityItf>();
		IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();
		for (BusinessObjectWithSelect boWS : boList) {
			String type = boWS.getSelectData(SELECT_TYPE);
			IPLMDictionaryPublicEntityItf cls = clsCache.get(type);
			// The cache also stores null, so a type with no OOTB ancestor is resolved once and
			// then skipped for every later object of that type.
			if (!clsCache.containsKey(type)) {
				// Walk up to the closest OOTB class
				cls = dico.getClass(context, type);
				// Climbs the class hierarchy until an OOTB class is reached, ending with null if
				// none exists above the type.
				while (cls != null && !cls.isOOTB(context)) {
					cls = cls.getParent(context);	
				}
				clsCache.put(type, cls);
			}
			if ( cls != null || ! ignoreErrors) {
				String publicUrl = boWS.getSelectData(SELECT_PUBLIC_URI);
				// For a custom type the OOTB ancestor's URI is used instead of the one read from
				// the object's own type property.
				if (cls != null && ! type.equals(cls.getName())) {
					publicUrl = cls.getPublicResourceURI(context);
				}
				String physicalId = boWS.getSelectData(SELECT_PHYSICALID);

				ENOXJsonObjectBuilder resJsonObj = new ENOXJsonObjectBuilder();
				resJsonObj.add("source", DiscoveryServices.getPublicURL(context));
				resJsonObj.add("identifier", physicalId);

				boolean relativePath = false;
				if (publicUrl != null && !publicUrl.isEmpty()) {
					int pos1= publicUrl.lastIndexOf("/{");
					int pos2= publicUrl.lastIndexOf("}");
					// For a template such as "/a/b/{id}" and physical id P, pos1 points at "/{"
					// and pos2 at "}", giving "/a/b/P"; text after "}" is kept, and a template
					// starting at index 0 or missing braces yields no relativePath.
					if (pos1 > 0 && pos1<pos2) { // Replace the trailing {..} template with the physical id
						relativePath = true;
						resJsonObj.add("relativePath", publicUrl.substring(0, pos1) + "/" + physicalId  + publicUrl.substring(pos2+1));
					}
				}
				resJsonObj.add("type", type);

				if ( ( ! ignoreErrors) || relativePath) { // ignore case where we can't build URI
					results.put(physicalId, resJsonObj);
				}
			}
		}
		return results;
	}

	/**
	 * The order is fixed: the request is built from payloadMap, errors are raised before parsing,
	 * and only an error-free response reaches buildCAAResponse.
	 */
	private Map<String, Object> getResponseFromCVExpandV2(Context iContext) throws Exception {
		
		// Step 1 : Call PG  with bldPayload(iContext)
		String cvExpandV2Response = invokeCVExpandV2(iContext, bldPayload());		
		// Step 2 : Check for Errors
		checkforErrorsInResponse(iContext, cvExpandV2Response);	
		// Step 3 : Build CAA formatted response from PG response
		return buildCAAResponse(iContext, cvExpandV2Response);		
	}

	/**
	 * Any failure here is rethrown to the caller as an unchecked exception, so it is reported
	 * as an error rather than as an empty result.
	 */
	private String invokeCVExpandV2(Context iContext, JsonObject bldPayload) {
		String retValue;
		
		try {
			
	        // The request is serialized once and streamed to the engine, which returns its full
	        // JSON response as a string.
	        InputStream is = new ByteArrayInputStream(bldPayload.toString().getBytes());
			
			//Invoke CVExpand with payload
			CVExpandV2 runObj = new CVExpandV2(iContext);
			retValue = runObj.runString(is);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return retValue;
	}

	/**
	 * Returns silently when the response text contains "results": or has no errors array;
	 * otherwise only the first error in the array is examined and always ends in an exception.
	 */
	private void checkforErrorsInResponse(Context iContext,
			String cvExpandV2Response) throws Exception {
		
		List<String> errors;
		
		if(!cvExpandV2Response.contains("\"results\":")){
			InputStream is = new ByteArrayInputStream(cvExpandV2Response.getBytes(StandardCharsets.UTF_8));
			JsonReader reader = Json.createReader(is);
			JsonObject myObject = reader.readObject();
			if(myObject.containsKey(key_errors)){
				JsonArray engineErrors = myObject.getJsonArray(key_errors);
				errors = new ArrayList<>();
				Iterator<JsonValue> iterator = engineErrors.iterator();
				if(iterator.hasNext()){
					JsonObject error = (JsonObject) iterator.next();
					// INVALID_ROOT is mapped to the translated data-not-indexed message rather
					// than to the engine's reason text.
					if( error.getString(key_code).equals("INVALID_ROOT")) {
			    		throw new ENOXException(400, 
								new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.expand.dataNotIndexed", new String[] {}));
			    	}
					String errVal = error.getString(key_reason);					
					errors.add(errVal);
					// Extract error message where error code is after following keyword: ProgressiveExpandException
					String expandErrorKeyword = "ProgressiveExpandException";
					// The message is the text after the last "ProgressiveExpandException" plus one
					// separator character (the whole text if there is none), trimmed, with square
					// brackets removed.
					int keywordIdx = errVal.lastIndexOf(expandErrorKeyword);
					// Example: reason "x ProgressiveExpandException: [E1] bad" starts after the
					// keyword and the colon, trims to "[E1] bad", and is reported as "E1 bad";
					// Math.min keeps the index in range when the keyword ends the text.
					String errStr = errVal.substring(keywordIdx < 0 ? 0 : Math.min(keywordIdx + expandErrorKeyword.length()+1, errVal.length())).trim();
					throw new ENOXException(400, 
							errStr.replace("[", "").replace("]", ""));
				}
			}					
		}
	}

	/**
	 * Falls back to a builder holding only the identifier when getReferencedItems could not
	 * produce a reference for the id.
	 */
	private ENOXJsonObjectBuilder getReferencedObject(
			Context iContext, String iPhysicalId) throws Exception {

		// Step1: Load Objects
		List<String> listPid = Arrays.asList(iPhysicalId);
		Map<String,ENOXJsonObjectBuilder> references = getReferencedItems(iContext, listPid);

		// Step2: Build response
		ENOXJsonObjectBuilder resJsonObj = null;
		if(references.containsKey(iPhysicalId)){
			resJsonObj = references.get(iPhysicalId);
		}else{
			resJsonObj = new ENOXJsonObjectBuilder();
			resJsonObj.add("identifier", iPhysicalId);
		}
		return resJsonObj;
	}

	/**
	 * The request has two parts: batch, which holds the expand jobs, and outputs, which holds the
	 * selects and format shared by all jobs.
	 */
	private JsonObject bldPayload() throws Exception {

		//Formulate JSON Payload
		JsonObjectBuilder payload = Json.createObjectBuilder();
		payload.add("batch", bldBatchPayload());
		payload.add("outputs", bldOutputPayload());

		return payload.build();
	}

	/**
	 * Filter and graph are built once and the same objects are placed in every job; only the
	 * label, root and aggregation processors differ per root.
	 */
	private JsonObject bldBatchPayload() {

		//Add Batch payload		
		JsonObjectBuilder current = Json.createObjectBuilder();
		JsonObjectBuilder jobOBJ = null;
		JsonObjectBuilder domainOBJ = null;
		JsonArrayBuilder arrExpand = Json.createArrayBuilder();

		//Add Graph
		JsonObject bat_expnd_graph_payload = bldBatExpndGraphPayload(payloadMap);
		//Add Filter
		JsonObject bat_expnd_filter_payload = bldBatExpndFilterPayload(payloadMap);

		List<String> multi_root_pids = (List<String>) payloadMap.get(MULTI_ROOT_PHYSICALID_KEY);
		for (String physical_id : multi_root_pids) {
			jobOBJ = Json.createObjectBuilder();
			domainOBJ = Json.createObjectBuilder();

			//Add Filter & Graph
			jobOBJ.add("filter", bat_expnd_filter_payload);
			jobOBJ.add("graph", bat_expnd_graph_payload);
			// Labels take the form "Label_" plus the root physical id, so each job in the batch
			// can be told apart by its root.
			jobOBJ.add("label", "Label_" + physical_id);

			domainOBJ.add("physical_id", physical_id);
			jobOBJ.add("root", domainOBJ);

			JsonArray aggregation_processors = bldBatAggregationProcessors(payloadMap, physical_id);
			jobOBJ.add("aggregation_processors", aggregation_processors);

			JsonObject param = bldBatParameters();
			jobOBJ.add("parameters", param);

			arrExpand.add(jobOBJ);
		}//For

		current.add("expands", arrExpand);

		return current.build();
	}



	/**
	 * Builds UQL conditions that limit descent to the allowed relation and object types; each type
	 * becomes a wildcard taxonomy clause, for example ["VPMInstance","X"] gives
	 * "(taxonomies:*VPMInstance*) OR (taxonomies:*X*)".
	 */
	private JsonObject bldBatExpndGraphPayload(Map<String, Object> collectionMap) {

		StringList relTypeList = new StringList();
		String taxonomyStrObjectVPM = null, taxonomyStrRelationVPMinstance = null;

		if(collectionMap.containsKey(REL_TYPE_FILTER_KEY)){
			JsonArray relTypes = (JsonArray)collectionMap.get(REL_TYPE_FILTER_KEY);
			for(int i = 0; i< relTypes.size(); i++){
				relTypeList.add(relTypes.getString(i));
			}
		} else {
			// Without a relation type filter, descent follows VPMInstance relations only.
			relTypeList.add("VPMInstance");
		}

		Iterator<String> iteratorTypes = relTypeList.iterator();
		while(iteratorTypes.hasNext()){
			String type = iteratorTypes.next();
			if (taxonomyStrRelationVPMinstance == null) {
				taxonomyStrRelationVPMinstance = "(taxonomies:*" + type + "*)";
			} else {
				taxonomyStrRelationVPMinstance = taxonomyStrRelationVPMinstance + " OR " +"(taxonomies:*" + type + "*)";
			}
		}

		StringList boTypeList = new StringList();

		if(collectionMap.containsKey(BO_TYPE_FILTER_KEY)){
			JsonArray boTypes = (JsonArray)collectionMap.get(BO_TYPE_FILTER_KEY);
			for(int i = 0; i< boTypes.size(); i++){
				boTypeList.add(boTypes.getString(i));
			}
		} else {
			// Without an object type filter, descent keeps VPMReference objects only; a custom
			// filter always includes VPMReference because of the check in parseAndValidatePayload.
			boTypeList.add("VPMReference");
		}

		iteratorTypes = boTypeList.iterator();
		while(iteratorTypes.hasNext()){
			String type = iteratorTypes.next();
			if (taxonomyStrObjectVPM == null) {
				taxonomyStrObjectVPM = "(taxonomies:*" + type + "*)";
			} else {
				taxonomyStrObjectVPM = taxonomyStrObjectVPM + " OR " +"(taxonomies:*" + type + "*)";
			}
		}

		JsonObjectBuilder descending_condition_relation = Json.createObjectBuilder();
		JsonObjectBuilder descending_condition_object= Json.createObjectBuilder();
		JsonObjectBuilder descending_rel_type = Json.createObjectBuilder();

		descending_condition_object.add("uql", taxonomyStrObjectVPM);
		descending_rel_type.add("descending_condition_object", descending_condition_object);
		descending_condition_relation.add("uql", taxonomyStrRelationVPMinstance);
		descending_rel_type.add("descending_condition_relation", descending_condition_relation);

		return descending_rel_type.build();
	}

	/**
	 * Both select lists come from the mask values minus skipSelection, plus taxonomies and
	 * physicalid; the order follows HashMap iteration.
	 */
	private JsonObject bldOutputPayload() throws Exception {

		JsonArrayBuilder jsonArray = Json.createArrayBuilder();
		JsonArrayBuilder jsonArrayRel = Json.createArrayBuilder();
		JsonObjectBuilder output = Json.createObjectBuilder();

		Collection<String> selMap  = maskBOPublic.values();
		for (String dc : selMap) {
			if (!skipSelection.contains(dc)) {
				jsonArray.add(dc);
			}
		}
		
		Collection<String> selRelMap  = maskRELPublic.values();
		for (String dc : selRelMap) {
			if (!skipSelection.contains(dc)) {
				jsonArrayRel.add(dc);
			}
		}
		
		// taxonomies must be selected because buildCAAResponse splits it to count instances and to
		// choose the mask.
		jsonArray.add(key_taxonomies);
		jsonArrayRel.add(key_taxonomies);
		jsonArray.add(SELECT_PHYSICALID);
		jsonArrayRel.add(SELECT_PHYSICALID);

		output.add(key_select_object, jsonArray); 
		output.add(key_select_relation, jsonArrayRel);

		// to support Occurence path handling
		Object occurence = payloadMap.get("occrance_rir_path");
		// With withPath true the engine is asked for the entity_relation_occurrence format; those
		// path entries are passed through unchanged by buildCAAResponse.
		if((payloadMap.containsKey("occrance_rir_path") && (boolean) occurence)){
			output.add(key_format, "entity_relation_occurrence");
		}

		JsonObject  jobRef = output.build();
		return jobRef;
	}

	/**
	 * Uses the filter resolved by the filter service when present; otherwise sends {"all":1}.
	 */
	private JsonObject bldBatExpndFilterPayload(Map<String, Object> collectionMap) {

		JsonObjectBuilder filterObj = Json.createObjectBuilder();
		if(collectionMap.containsKey(key_filter) && collectionMap.get(key_filter) instanceof JsonObject){

			return (JsonObject)collectionMap.get(key_filter);

		}else{

			filterObj.add("all",1);
			return filterObj.build();
		}
	}

	/**
	 * A non-empty processor array from the resolved filter is used as-is for every root; otherwise
	 * a truncate processor limits results to expand_iter levels below this root.
	 */
	private JsonArray bldBatAggregationProcessors(Map<String, Object> collectionMap, String physical_id) {

		JsonArray aggregatedArray;
		if(collectionMap.containsKey("aggregation_processors") && 
				collectionMap.get("aggregation_processors") instanceof JsonArray){

			aggregatedArray = (JsonArray) collectionMap.get("aggregation_processors");

			if(aggregatedArray.size() > 0){	
				return aggregatedArray;
			}else{

				JsonArrayBuilder aggregationProcessorsArr = Json.createArrayBuilder();
				boolean needAggregatedPrcr = true;
				if(collectionMap.containsKey("expand_iter")){

					// Example: expand_iter 3 and root R give truncate
					// {prefix_filter:{prefix_path:[{physical_id_path:["R"]}]},
					// max_distance_from_prefix:3}; a level of -1 gives an empty array.
					int level = Integer.parseInt(collectionMap.get("expand_iter").toString());
					if(needAggregatedPrcr && level != -1){

						JsonObjectBuilder aggregatedProcrs = Json.createObjectBuilder();
						JsonObjectBuilder filterObj = Json.createObjectBuilder();
						JsonObjectBuilder phyPathDom = Json.createObjectBuilder();

						JsonObjectBuilder domainObject = Json.createObjectBuilder();
						JsonArrayBuilder sectionArrayBuilder = Json.createArrayBuilder();

						phyPathDom.add("physical_id_path", Json.createArrayBuilder().add(physical_id));
						sectionArrayBuilder.add(phyPathDom);
						filterObj.add("prefix_path", sectionArrayBuilder);
						domainObject.add("prefix_filter", filterObj);
						domainObject.add("max_distance_from_prefix", Integer.parseInt(collectionMap.get("expand_iter").toString()));
						aggregatedProcrs.add("truncate", domainObject);

						aggregationProcessorsArr.add(aggregatedProcrs);

					}
				}
				return aggregationProcessorsArr.build();
			}
		}else{
			JsonArrayBuilder aggregationProcessorsArr = Json.createArrayBuilder();
			
			boolean needAggregatedPrcr = true;
			// expand_iter is always present after validation, so the trailing return serves only
			// when it is missing.
			if(collectionMap.containsKey("expand_iter")){

				int level = Integer.parseInt(collectionMap.get("expand_iter").toString());
				if(needAggregatedPrcr && level != -1){

					JsonObjectBuilder aggregatedProcrs = Json.createObjectBuilder();
					JsonObjectBuilder filterObj = Json.createObjectBuilder();
					JsonObjectBuilder phyPathDom = Json.createObjectBuilder();

					JsonObjectBuilder domainObject = Json.createObjectBuilder();
					JsonArrayBuilder sectionArrayBuilder = Json.createArrayBuilder();

					phyPathDom.add("physical_id_path", Json.createArrayBuilder().add(physical_id));
					sectionArrayBuilder.add(phyPathDom);
					filterObj.add("prefix_path", sectionArrayBuilder);
					domainObject.add("prefix_filter", filterObj);
					domainObject.add("max_distance_from_prefix", Integer.parseInt(collectionMap.get("expand_iter").toString()));
					aggregatedProcrs.add("truncate", domainObject);

					aggregationProcessorsArr.add(aggregatedProcrs);
				}
				return aggregationProcessorsArr.build();
			}
			return aggregationProcessorsArr.build();
		}
	}

	/**
	 * Fixed engine limits for each job: at most 10000 paths and a 15000 ms timeout.
	 */
	private JsonObject bldBatParameters() {

		//add parameters
		JsonObjectBuilder orderObj = Json.createObjectBuilder();
		orderObj.add("limit_max_path", 10000);
		orderObj.add("limit_timeout_in_ms", 15000);

		return orderObj.build();
	}

	/**
	 * Converts engine results into members under ExpandResult and counts results whose taxonomies
	 * include PLMInstance as ReferenceCount.
	 */
	private Map<String, Object> buildCAAResponse(Context iContext,
			String cvExpandV2Response) throws Exception {
		
		JsonReader reader = Json.createReader(new StringReader(cvExpandV2Response));
		JsonObject myObj = reader.readObject();
		reader.close();

		Map<String, String> dws = new HashMap<String, String>(); // Type to URI
		int nbRel = 0;
 		
		ENOXJsonArrayBuilder resourcesArr = new ENOXJsonArrayBuilder();
		JsonArray jsonArr = myObj.getJsonArray("results");
		// totalItems counts every raw result, including ones later skipped for lack of a URI, so
		// it can exceed the number of members.
		int totalItems = jsonArr == null ? 0 : jsonArr.size();
		for (int i = 0; i < totalItems; i++) {
			JsonObject resultObj = jsonArr.getJsonObject(i);
			if (resultObj.containsKey("type")) {
				String type = resultObj.getString("type");
				// Public URIs are looked up once per type and cached in dws, null and empty
				// included.
				if (!dws.containsKey(type)) {
					String uri = ENOLinkableData.getPublicResourceURI(iContext, type);
					// An empty or missing URI for the type falls back to the registry URI of
					// dseng:EngRepInstance.
					if (uri == null || "".equals(uri)) { // Fall back to the EngRepInstance URI
						ENOXContext xctx = ENOXContextManager.getContextManager().getXContext(iContext);
						uri = ENOCorpusRegistryManager.getRegistryManager().getPublicResourceURI(xctx,"dseng:EngRepInstance");					
					}
					dws.put(type, uri); 
				}
				String uri = dws.get(type);
				if (uri != null && !uri.isEmpty()) { // Do not export results without a public URI
					// taxonomies is a "/"-separated chain; a chain with PLMEntity is mapped with
					// the object mask, and any other chain with the relation mask.
					StringList taxos = FrameworkUtil.split(resultObj.getString(key_taxonomies),"/");
					if (taxos.contains("PLMInstance")) {
						nbRel = nbRel + 1;
					}	
					resourcesArr.add(buildCAAResource(iContext, resultObj, taxos.contains("PLMEntity") ? maskBOPublic : maskRELPublic));					
				}
			} else if (resultObj.containsKey("Path")) { // Pass through path results						
				// Results without a type but with a Path key are copied as-is into the members.
				resourcesArr.add(resultObj);
			}
		}

		/*-- Add NLS labels --*/
		ENOXContext xctx = ENOXContextManager.getContextManager().getXContext(iContext);
		
		// Input: Map to specific Expand/Compare mask payload
		ENOXJsonObjectBuilder maskJson = new ENOXJsonObjectBuilder();
		
		// Output: Set NLS labels for UI header
		ENOXJsonObjectBuilder nlsLabels = ENOXNLSLabel.getNLSLabel(xctx, new ENOXMask(xctx, "dsmveno:DefaultBusMask.public"), maskJson);
		
		// The members array, the raw result count and the header labels built from the default
		// public bus mask make up ExpandResult.
		ENOXJsonObjectBuilder mbers = new ENOXJsonObjectBuilder();
		mbers.add("member", resourcesArr);
		mbers.add("totalItems", totalItems);
		mbers.add("nlsLabel", nlsLabels);
		Map<String, Object> returnMap = new HashMap<String, Object>();
		
		returnMap.put("ReferenceCount", nbRel);
		returnMap.put("ExpandResult", mbers);
		
		return returnMap;
	}

	/**
	 * Copies each selectable the result carries under its public name; keys missing from the
	 * result are left out rather than set to null.
	 */
	private ENOXJsonObjectBuilder buildCAAResource(Context iContext,
			JsonObject resultObj, Map<String, String> selMap) {

		final ENOXJsonObjectBuilder resJsonObj = new ENOXJsonObjectBuilder();

		selMap.forEach((k,v)-> {
			if (resultObj.containsKey(v)) {
				if(  dateFormatFields.contains(v)) {
					resJsonObj.add(k, resultObj.getString(v));
				} else {
					resJsonObj.add(k, resultObj.getString(v));
				}
			}
		});

		return resJsonObj;
	}
}
