/*
 * Serves REST procedures that create, read, locate, update and delete performance specifications
 * and their characteristics, and that list the supported dimensions and units. Most procedures
 * first store the caller's context in PerformanceSpecContext, then turn the JSON input into
 * PerformanceSpec or PerformanceChar model objects through getPerfSpecObject or
 * getCharacteristicObject. Those objects go to the PerformanceSpecFactory instances, and the
 * returned maps get UTC dates and test-method details. Results are wrapped by encodeItemsResponse
 * into a totalItems/member envelope and sent by setResponse with no-cache headers. Only read and
 * locate clear PerformanceSpecContext again, in finally blocks; the other procedures leave it set.
 */
package com.lanvebex.enovia.xapps.dschar.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.model.DSCharInfo;
import com.lanvebex.enovia.performance_spec.dao.model.DescriptiveChar;
import com.lanvebex.enovia.performance_spec.dao.model.MeasurementChar;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceChar;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpec;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.lanvebex.enovia.performance_spec.factory.PerformanceSpecFactory;
import com.lanvebex.enovia.unitconversions.exception.InvalidDimensionException;
import com.lanvebex.enovia.unitconversions.exception.UnitConversionException;
import com.lanvebex.enovia.unitconversions.util.DimensionUtil;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dschar.V1.Exception.ENOXCharException;
import com.lanvebex.enovia.xapps.dschar.V1.utils.dscharUtil;
import com.lanvebex.enovia.xapps.dschar.implementations.dscharConstants;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Has no fields. Every procedure is static and works only from its arguments, the factory
 * instances and the shared PerformanceSpecContext.
 */
public class dscharAuthoring
{


	/**
	 * Creates one specification from a one-element items array. The item must carry a
	 * referencedObject with a non-empty identifier. The spec is built without a stored id or
	 * context, so no stored customer attributes are merged in. It is created against that
	 * identifier with the proxied mask. The response repeats the referencedObject and converts
	 * created and modified to UTC format. ENOXCharException failures become 400 create errors and
	 * any other failure becomes a 500 create error.
	 */
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@root(rootType = "dschar:PerformanceSpec", operation = root.RootOperation.CREATE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Creates Performance Specification.",
			description = "Creates Performance Specification.",
			bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
			bodyExample = "com.lanvebex.enovia.xapps.dschar.implementations.dscharOpenAPIImpl.createPerformanceSpec",
			response = "dschar:PerformanceSpec", tag = "dschar:PerformanceSpec")
	public static Response createPerformanceSpec(@context Context iContext, JsonObject inputData, @mask String mask)throws Exception {

		// The work runs in onExecute, and execute returns whatever onExecute built, which is why
		// the result is cast to Response.
		return (Response) new ENOXTransaction(false) {
			public Object onExecute() throws ENOXException {
				try {
					Map<String, Object> responseMap;
					PerformanceSpec specObj = new PerformanceSpec();
					// Stores the caller's context before the factory is used. This procedure does
					// not remove it afterwards.
					PerformanceSpecContext.set(iContext);
					// Throws a 400 error unless items holds exactly one element, and returns that
					// element.
					JsonObject itemPayload = validateItemsAndFetchPayload(iContext, inputData);

					if(!itemPayload.containsKey("referencedObject"))
						throw new ENOXCharException(iContext, 400, "eno.dschar.error.invalid.payload","referencedObject");

					JsonObject refObj = itemPayload.getJsonObject("referencedObject");
					// fetchReferencedObjectId already throws when the identifier is absent or
					// empty. The check below also rejects a null or empty result.
					String identifier = fetchReferencedObjectId(iContext, refObj);
					if(dscharUtil.isNullOrEmpty(identifier))
						throw new ENOXCharException(iContext, 400, "eno.dschar.error.invalid.payload","referencedObject");

					// A null spec id and null context make getPerfSpecObject copy only the payload
					// fields. It skips the lookup of stored customer attributes, which a new spec
					// does not have yet.
					specObj = getPerfSpecObject(itemPayload, null, null);
					responseMap = PerformanceSpecFactory.getDSCHARInstance().create(identifier, specObj, dscharUtil.proxyMask(mask));
					// Returns the referencedObject exactly as the request sent it, not as the
					// factory resolved it.
					responseMap.put("referencedObject", refObj);
					// Rewrites the stored created and modified values as UTC-formatted strings.
					updateUTCdate(iContext, responseMap, "created");
					updateUTCdate(iContext, responseMap, "modified");
					// A single map becomes an envelope with totalItems 1 and a one-element member
					// list.
					return setResponse(encodeItemsResponse(responseMap));

				} catch(ENOXCharException e){
					// The payload checks above throw ENOXCharException inside this try, so they
					// also land here. For example, a missing referencedObject reaches the caller
					// as a 400 create error carrying the inner message.
					throw new ENOXCharException(iContext, 400, "eno.dschar.error.create.performancespecs",e.getExternalMessage());

				}

				catch (Exception excep) {
					throw new ENOXCharException(iContext, 500, "eno.dschar.error.create.performancespecs",excep.getMessage());
				}
			}
		}.execute(iContext);
	}

	/**
	 * Checks the items array of a request and returns its only element. It throws a 400
	 * invalid-payload error when items is missing, JSON null or empty, and a single-item error
	 * when there are two or more elements. If items is present but not an array, getJsonArray
	 * throws ClassCastException instead.
	 */
	private static JsonObject validateItemsAndFetchPayload(Context iContext, JsonObject inputData) throws ENOXException {
		
		// Throw an ENOXException if "items" key is missing or empty
				if (!inputData.containsKey("items") || 
						inputData.isNull("items") || 
						inputData.getJsonArray("items").isEmpty()) {
						throw new ENOXCharException(iContext, 400,"eno.dschar.error.invalid.payload","items");
				}
				// Validate items array size
				JsonArray itemsArray = inputData.getJsonArray("items");
				// Example: an items array of two objects passes the emptiness check but fails here
				// with the single-item error.
				if (itemsArray.size() != 1) {
					throw new ENOXCharException(iContext, 400,"eno.dschar.error.allowed.singleitem");
				}
				// Return the first item in the array 
				return  itemsArray.getJsonObject(0);
	}	

	
	/**
	 * Reads one specification. The mask flags decide whether enterprise and customer attributes of
	 * the spec and of its characteristics are fetched. Those maps and lists go to the factory read
	 * together with the mask information. updateGetResponse then converts the dates and wraps the
	 * characteristics. The top-level spec map is returned without the totalItems/member envelope
	 * the other procedures use. ENOXException becomes a 400 read error, anything else a 500, and
	 * the context is always cleared.
	 */
	@root(rootType = "dschar:PerformanceSpec", operation = root.RootOperation.FETCH)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Gets the Performance Specification details.",
			description = "Gets the Performance Specification details.",
			response = "dschar:PerformanceSpec", tag = "dschar:PerformanceSpec")
	public static Response readPeformanceSpec(@context Context iContext, @rootID String performanceSpecId, @mask String mask, @fields Set<String> fields) throws Exception{
		try{
			Map<String, Object> specsMap= new HashMap<>();
			PerformanceSpecContext.set(iContext);	
			String enterperiseDFMType = "";
			String customerDFMType = "";
			Map<Object, Object> enterpriseAttributesMap = null;
			Map<String, Object> customerAttributesMap = null;
			ArrayList<Map> characCustAttrList=new ArrayList<>();			
			List<Map<String, Object>> characResponses= null;
			ArrayList<Map> characEntAttrList=new ArrayList<>();
			ENOXJsonObjectBuilder charEntAttrList = null;
			// Both characteristic attribute lists are fetched before the mask is examined, so this
			// reading happens even when the mask asks for no attributes.
			List<ENOXJsonObjectBuilder> charCustAttrList = dscharUtil.getCharCustomerAttributes(iContext, performanceSpecId, false);
			List<ENOXJsonObjectBuilder> charEntAttrList1 = dscharUtil.getCharEnterpriseAttributes(iContext, performanceSpecId, false);
			
			// Derives the mask name and the fetch flags used below from the mask string.
			DSCharInfo mask_items = dscharUtil.updateMaskInfo(mask);

			if(mask_items.getMask()== "Details_Mask"){
				dscharUtil.setFields(fields, mask_items);					
			}
			if(mask_items.getFetchExtensionAttributes()){
				// *********** Enterprise Attributes *************			
				charEntAttrList = dscharUtil.getSpecEnterpriseAttributes(iContext, performanceSpecId, false);
				// An empty enterprise builder leaves enterpriseAttributesMap null, and read
				// receives null for the spec's enterprise attributes.
				if(!charEntAttrList.isEmpty()) {
					enterpriseAttributesMap = dscharUtil.fetchEnterpriseAttributes(charEntAttrList.getJSONObjectString());
				}
				else {
					enterperiseDFMType = null;
				}	// enterprise attributes of Characteristic
				// Empty characteristic entries are skipped here, so this list can be shorter than
				// the characteristic list. When there are no entries at all, the list is replaced
				// by null.
				if(charEntAttrList1!=null && !charEntAttrList1.isEmpty()){						 
					for(ENOXJsonObjectBuilder charEntAttr1 : charEntAttrList1){
						if(!charEntAttr1.isEmpty()){
							characEntAttrList.add( dscharUtil.fetchEnterpriseAttributes(charEntAttr1.getJSONObjectString()));
						}
					}
				}else {
					characEntAttrList = null;
				}
			}	

			if(mask_items.getFetchCustomerAttributes()){
				// *********** Customer Attributes *************
				ENOXJsonObjectBuilder charCustAttr = dscharUtil.getSpecCustomerAttributes(iContext, performanceSpecId, false);
				// An empty customer builder leaves customerAttributesMap null.
				if(!charCustAttr.isEmpty()) {
					customerAttributesMap = dscharUtil.fetchCustomerAttributes(charCustAttr.getJSONObjectString());
				}
				else {
					customerDFMType = null;
				}	// customer attributes of Characteristic					
				// When there are no characteristic customer entries, characCustAttrList stays an
				// empty list rather than null, unlike the enterprise list.
				if(charCustAttrList!=null && !charCustAttrList.isEmpty()){						 
					for(ENOXJsonObjectBuilder charCustAttr1 : charCustAttrList){
						if(!charCustAttr1.isEmpty()){
							characCustAttrList.add( dscharUtil.fetchCustomerAttributes(charCustAttr1.getJSONObjectString()));
						}
						else {
							// An empty characteristic entry keeps its place with an empty map: read
							// matches this list to the characteristics by position.
							characCustAttrList.add(new HashMap<>());
						}
					}
				}
			}
				// Attribute maps not requested by the mask are passed as null, or as an empty list
				// for characteristic customer attributes.
				Map<String, Object> performanceSpec = PerformanceSpecFactory.getDSCHARInstance().read(performanceSpecId, mask_items, enterpriseAttributesMap, characEntAttrList, customerAttributesMap, characCustAttrList);
				//************* Update created & modified fields *********************
				performanceSpec =  updateGetResponse(iContext, performanceSpec);
				return setResponse(performanceSpec);
		}	catch(ENOXException e){
			throw new ENOXCharException(iContext, 400, "eno.dschar.error.read.performancespecs",e.getExternalMessage());

		}

		catch (Exception exception) {
			throw new ENOXCharException(iContext, 500, "eno.dschar.error.read.performancespecs",exception.getMessage());
		}finally {
			// Runs on success and on every error path, so the context stored above is always
			// cleared.
			PerformanceSpecContext.remove();
		}

	}


	/**
	 * Finds the specifications attached to a referenced object. The body must hold exactly one
	 * item with a referencedObject and may hold a filter string, which defaults to empty. Each
	 * found spec gets UTC dates. The reply nests two envelopes, for example {totalItems:1,
	 * member:[{referencedObject:…, performanceSpecs:{totalItems:2, member:[…]}}]} when two specs
	 * are found. Unlike create, an empty items array fails the size check with the single-item
	 * error.
	 */
	@root(rootType = "dschar:PerformanceSpec", operation = root.RootOperation.LOCATE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Locates the Performance Specifications of a referenced object.",
			description = "Locates the Performance Specifications of a referenced object.",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dschar.implementations.dscharOpenAPIImpl.locatePerformanceSpec",
			response = "dschar:PerformanceSpec", tag = "dschar:PerformanceSpec")
	public static Response locatePeformanceSpec(@context Context iContext, JsonObject inputData, @mask String mask) throws Exception{

		try {

			Map<String, Object> responseMap = new HashMap<>();
			List<Map<String, Object>> specsObj = null;
			String refObjectId = "";
			String filter = "";

			PerformanceSpecContext.set(iContext);		

			if (!inputData.containsKey("items"))
				throw new ENOXCharException(iContext, 400,"eno.dschar.error.invalid.payload","items");

			JsonArray items = inputData.getJsonArray("items");
			if(items.size()!=1) {
				throw new ENOXCharException(iContext, 400,"eno.dschar.error.allowed.singleitem");

			}

			JsonObject itemObject = items.getJsonObject(0);
			if(!itemObject.containsKey("referencedObject"))
				throw new ENOXCharException(iContext, 400, "eno.dschar.error.invalid.payload","referencedObject");

			JsonObject refObj = itemObject.getJsonObject("referencedObject");
			// Throws 400 if the identifier is missing or empty. When source differs from the ODT
			// source constant, the reference is also run through decodeRoot.
			refObjectId = fetchReferencedObjectId(iContext, refObj);

			if(itemObject.containsKey("filter")) {
				// getString throws ClassCastException if filter is present but not a JSON string.
				filter  = itemObject.getString("filter");	
			}

			Map<String, Object> locateMapInput = new HashMap<>();

			if(null!=itemObject)
				responseMap.put("referencedObject", itemObject.getJsonObject("referencedObject"));


			// Uses the performance-spec factory instance rather than the DSCHAR instance used
			// elsewhere. The empty map passed in is replaced by the returned map.
			locateMapInput = PerformanceSpecFactory.getPerfSpecInstance().locatePerformanceSpecs(refObjectId, filter, locateMapInput);

			if(null!=locateMapInput)
				specsObj =  (List<Map<String, Object>>) locateMapInput.get("performanceSpecs");

			// The date conversion changes each spec map in place, before the list is wrapped.
			for(Map<String, Object> specMap : specsObj) {
				updateUTCdate(iContext,specMap,"created");
				updateUTCdate(iContext,specMap,"modified");					
			}
			responseMap.put("performanceSpecs", encodeItemsResponse(specsObj)); 

			return setResponse(encodeItemsResponse(responseMap));

		}	catch(ENOXException e){
			throw new ENOXCharException(iContext, 400, "eno.dschar.error.locate.performancespecs",e.getExternalMessage());

		}

		catch (Exception exception) {
			throw new ENOXCharException(iContext, 500, "eno.dschar.error.locate.performancespecs",exception.getMessage());
		}finally {
			PerformanceSpecContext.remove();
		}

	}

	/**
	 * Adds one characteristic to a specification. It has no try/catch, so every exception reaches
	 * the caller as thrown. The body needs items with exactly one element, and that element needs
	 * a type. The mask is passed to the factory unproxied. The result gets UTC dates and expanded
	 * test-method details.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@content(contentType = "dschar:PerformanceChar", rootType = "dschar:PerformanceSpec")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
	summary = "Creates a Performance Characteristics on a Performance Specification.",
	description = "Creates a Performance Characteristics on a Performance Specification.",
	bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample = "com.lanvebex.enovia.xapps.dschar.implementations.dscharOpenAPIImpl.createPerformanceChar",
	response = "dschar:PerformanceChar", tag = "dschar:PerformanceChar")
	public static Response createPerformanceChar(@context Context iContext, @rootID String performanceSpecId ,JsonObject inputData, @mask String mask) throws Exception{

		// Stores the caller's context and does not remove it afterwards. updateResponseFields
		// later reads the context back from this store.
		PerformanceSpecContext.set(iContext);
		Map<String, Object> jsonMap = null;
		
			if (inputData.containsKey("items")) {
				JsonArray items = inputData.getJsonArray("items");

				if(items.size()!=1) {
					throw new ENOXCharException(iContext, 400,"eno.dschar.error.allowed.singleitem");
				}

				JsonObject itemObject = items.getJsonObject(0);
				// getString throws if the item has no type. The type must be
				// MeasurementCharacteristic or DescriptiveCharacteristic, otherwise
				// PerformanceSpecException is thrown. The null id and context skip the merge with
				// stored customer attributes.
				PerformanceChar perfChar = getCharacteristicObject(itemObject, itemObject.getString("type"), null ,  null);
				jsonMap = PerformanceSpecFactory.getDSCHARInstance().createChar(performanceSpecId,perfChar,mask);

				// Converts dates and replaces the testMethods identifier list with an envelope of
				// test-method details.
				updateResponseFields(iContext, jsonMap);

			}else {

				throw new ENOXCharException(iContext, 400,"eno.dschar.error.invalid.payload","items");

			}
			return setResponse(encodeItemsResponse(jsonMap));
		}
	

	/**
	 * Lists all dimensions and their units. A unit conversion failure returns 500 and an invalid
	 * dimension returns 400. In both cases the exception's localized message is the response
	 * entity, with no JSON envelope.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@root(rootType = "dschar:dimensions", operation = root.RootOperation.FETCHALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Gets the supported list of Dimensions for Performance Characteristics.",
			description = "Gets the supported list of Dimensions for Performance Characteristics.",
			response = "dschar:PerformanceChar", tag = "dschar:PerformanceChar")
	public static Response getDimensionsAndUnits(@context Context iContext) throws Exception{

		Map<String, Object> jsonMap = new HashMap<>();
		MapList dimensionAndUnitsMap = new MapList();
		try {
			dimensionAndUnitsMap = DimensionUtil.getAllDimensionsAndUnits(iContext,false);			
		}catch(UnitConversionException exception) {
			return Response.status(jakarta.ws.rs.core.Response.Status.INTERNAL_SERVER_ERROR).entity(exception.getLocalizedMessage()).build();
		}
		catch(InvalidDimensionException exception) {
			return Response.status(jakarta.ws.rs.core.Response.Status.BAD_REQUEST).entity(exception.getLocalizedMessage()).build();
		}
		// encodeItemsResponse builds an envelope only for Map or List values, and for anything
		// else it returns an empty map.
		return setResponse(encodeItemsResponse(dimensionAndUnitsMap));
	}


	/**
	 * Wraps data in a totalItems/member envelope. A Map becomes one member, so totalItems is 1. A
	 * List is stored as member itself with totalItems set to its size, for example 3 for three
	 * maps. Null or any other type gives an empty map.
	 */
	private static Map<String, Object> encodeItemsResponse(Object data) {

		Map<String, Object> outputData = new HashMap<>();

		if(data instanceof Map){
			List<Map<String, Object>> items = new ArrayList<>();
			items.add((Map) data);
			outputData.put("totalItems", 1);
			outputData.put("member", items);

		}else if(data instanceof List){
			outputData.put("totalItems", ((List<?>)data).size());
			outputData.put("member", data);    	

		}
		return outputData;

	}


	/**
	 * Updates one specification from the first element of items; further elements are ignored and
	 * an empty array fails with a 500. The spec is built with its id and the context, so incoming
	 * customer attributes are merged with the stored ones. PerformanceSpecException becomes a 400
	 * carrying its localized message. Every other exception, ENOXException included, becomes a 500
	 * update error.
	 */
	@root(rootType = "dschar:PerformanceSpec", operation = root.RootOperation.BULKUPDATE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Updates a Performance Specification.",
			description = "Updates a Performance Specification.",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dschar.implementations.dscharOpenAPIImpl.updatePerformanceSpec",
			response = "dschar:PerformanceSpec", tag = "dschar:PerformanceSpec")
	public static Response updatePerformanceSpec(@context Context iContext, @rootID String performanceSpecId, JsonArray items, @fields Set<String> setFields, @mask String mask) throws ENOXException {
		Map<String, Object> finalSpecMap  = new HashMap<>();

		
			try {
				PerformanceSpecContext.set(iContext);
				JsonObject itemobject = items.getJsonObject(0);

				// setFields and mask are forwarded unchanged to the factory, which decides which
				// fields are written and returned.
				Map<String, Object> specMap = PerformanceSpecFactory.getDSCHARInstance().updateSpec(performanceSpecId,
						getPerfSpecObject(itemobject,performanceSpecId,iContext), mask, setFields);

				updateUTCdate(iContext,specMap,"created");
				updateUTCdate(iContext,specMap,"modified");

				finalSpecMap = encodeItemsResponse(specMap);
			}catch(PerformanceSpecException e){
				throw new ENOXCharException(iContext, e.getLocalizedMessage(), 400);
			}
			catch (Exception e) {				
				throw new ENOXCharException(iContext, 500, "eno.dschar.error.update.performancespecs",e.getMessage());
			}
			return setResponse(finalSpecMap);
		
	}

	/**
	 * Builds a PerformanceSpec from a JSON item. Title, type, description and notes are copied
	 * when dscharUtil.isValidJsonKey accepts the key. Enterprise attributes become a flat
	 * name-to-string map. Customer attributes become a map of groups, each holding name-to-string
	 * values. When a context is given, the incoming customer groups are merged with those
	 * currently stored on perfSpecId. A null context, as used by create, skips that merge.
	 */
	private static PerformanceSpec getPerfSpecObject(JsonObject inputData, String perfSpecId, Context iContext) throws ENOXException, MatrixException{
		PerformanceSpec specObj = new PerformanceSpec();
		// getString throws ClassCastException if an accepted key holds a non-string value.
		if(dscharUtil.isValidJsonKey(inputData, "title"))
			specObj.setTitle(inputData.getString("title"));

		if(dscharUtil.isValidJsonKey(inputData, "type"))
			specObj.setType(inputData.getString("type"));

		if(dscharUtil.isValidJsonKey(inputData, "description"))
			specObj.setDescription(inputData.getString("description"));

		if(dscharUtil.isValidJsonKey(inputData, "notes"))
			specObj.setNotes(inputData.getString("notes"));
		
		if(dscharUtil.isValidJsonKey(inputData,"dsmvchar:enterpriseAttributes")) {
			JsonValue jValEntAttr = inputData.get("dsmvchar:enterpriseAttributes");
			if(jValEntAttr!= null && jValEntAttr.getValueType() == JsonValue.ValueType.OBJECT) {
				JsonObject jsonObjectEnterpriseAttributes = jValEntAttr.asJsonObject();
				Map<String, String> enterpriseAttributes = new HashMap<>();
				jsonObjectEnterpriseAttributes.forEach((key, value) -> {
					// A string value is kept as its text, quotes inside it included; any other
					// value becomes its JSON text without quote characters, so 12 becomes "12".
					String valStr = value.getValueType() == JsonValue.ValueType.STRING
							? ((JsonString) value).getString() : value.toString().replace("\"", "");
					enterpriseAttributes.put(key, valStr);
				});
			
				specObj.setEnterpriseAttributes(enterpriseAttributes);
			}
		}
		// Check for Customer attributes
		if(dscharUtil.isValidJsonKey(inputData, "customerAttributes")) {
			JsonValue customerAttributesValue = inputData.get("customerAttributes");
            if (customerAttributesValue != null && customerAttributesValue.getValueType() == JsonValue.ValueType.OBJECT) {
                JsonObject jsonObjectCustomerAttributes = customerAttributesValue.asJsonObject();
                
                // Initialize the Map for customerAttributes
                Map<String, Object> customerAttributes= new HashMap<>();
                
                // Iterate through the entries of the JsonObject
                jsonObjectCustomerAttributes.forEach((key, value) -> {
               	 		// Each value is a JSON object of attribute name-value pairs
                        JsonObject attributeObject = value.asJsonObject();
                        // Create a Map to hold the name-value pairs of this entry
                        Map<String, String> attributeMap = new HashMap<>();
                        
                        attributeObject.forEach((attrKey, attrValue) -> {
                            String valStr = attrValue.getValueType() == JsonValue.ValueType.STRING
                                    ? ((JsonString) attrValue).getString() : attrValue.toString().replace("\"", "");
                            attributeMap.put(attrKey, valStr);
                        });
                        // Add the attributeMap to the main map under its key
                        customerAttributes.put(key, attributeMap);
                    });
                // Now customerAttributes contains the desired structure
                specObj.setCustomerAttributes(customerAttributes);
                
            }	        
		}
		// Merge example: stored {g1:{a:1,b:2}, g2:{c:3}} and incoming {g1:{b:5}, g3:{d:4}} give
		// {g1:{a:1,b:5}, g2:{c:3}, g3:{d:4}}. Incoming values win, and stored groups the payload
		// does not mention are kept.
		if(iContext!=null ) {
			Map<String, Object> custAttrAddMap = new HashMap<>();
			// *********** Customer Attributes *************
			ENOXJsonObjectBuilder currentCustAttr = new dsenoComputedProperties().getCustomerAttributes(iContext, perfSpecId, false);
			// If nothing is stored, the incoming customer attributes set above stay as they are.
			if(!currentCustAttr.isEmpty())	{
				Map<String, Object> currentSpecCustAttr = dscharUtil.fetchCustomerAttributes(currentCustAttr.getJSONObjectString());			
				if (!(specObj.getCustomerAttributes()==null)) {
					for (Map.Entry<String, Object> specCustAttrAddEntry : specObj.getCustomerAttributes().entrySet()) {
						String specAttrKey = specCustAttrAddEntry.getKey();
						Object specCustAttrValue = specCustAttrAddEntry.getValue();
						// When a group exists on both sides but either value is not a map, nothing
						// is added here. The loop below then keeps the stored value, and the
						// incoming one is lost.
						if (currentSpecCustAttr.containsKey(specAttrKey)) {
							Object currentCustAttrValue = currentSpecCustAttr.get(specAttrKey);
							if (specCustAttrValue instanceof Map && currentCustAttrValue instanceof Map) {

								@SuppressWarnings("unchecked")
								Map<String, String> mergedMap = (Map<String, String>) specCustAttrValue;
								Map<String, String> currentMap = (Map<String, String>) currentCustAttrValue;
								// putAll changes the map obtained from the stored attributes in
								// place, and that same map object goes into the result.
								currentMap.putAll(mergedMap); // Add/update values from mergedMap to currentMap
								// Put the updated map into custAttrAddMap
								custAttrAddMap.put(specAttrKey, currentMap);
							} 

						}
					
						else {
							// If the key is not present in the current attributes, add it
							custAttrAddMap.put(specAttrKey, specCustAttrValue);
						}
					}  
					// Now merge the rest of the currentSpecCustAttr that are not yet in custAttrAddMap
	                for (Map.Entry<String, Object> currentCustAttrAddEntry : currentSpecCustAttr.entrySet()) {
	                    String currentKey = currentCustAttrAddEntry.getKey();
	                    Object currentValue = currentCustAttrAddEntry.getValue();

	                    // Only add the attribute if it is not already present in custAttrAddMap
	                    if (!custAttrAddMap.containsKey(currentKey)) {
	                        custAttrAddMap.put(currentKey, currentValue);
	                    }
	                }
					specObj.setCustomerAttributes(custAttrAddMap);
				} else {
					// With no incoming customer attributes, the stored ones are carried over
					// unchanged, so the update does not clear them.
					specObj.setCustomerAttributes(currentSpecCustAttr);
				}

			}
		}
		return specObj;
	}

	/**
	 * Updates one characteristic of a specification. It collects test-method identifiers to add or
	 * remove, looks up the characteristic's type from its id, and builds the model with the id and
	 * context so stored customer attributes are merged. The factory then applies the change, and
	 * the result gets UTC dates and test-method details. Only the first element of items is read.
	 * PerformanceSpecException becomes a 400 with its localized message, other ENOXException a 400
	 * update error, and anything else a 500.
	 */
	@content(contentType = "dschar:PerformanceChar", rootType = "dschar:PerformanceSpec",operation = content.ContentOperation.BULKUPDATE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
	summary = "Update the performance characteristic of a Performance Specification.",
	description = "Update the performance characteristic of a Performance Specification.",
	bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
	bodyExample = "com.lanvebex.enovia.xapps.dschar.implementations.dscharOpenAPIImpl.updatePerformanceChar",
	response = "dschar:PerformanceChar", tag = "dschar:PerformanceChar")
	public static Response updatePerformanceChar(@context Context iContext,  @rootID String performanceSpecId, @contentID String performanceCharId,JsonArray items,  @fields Set<String> setFields, @mask String mask) throws ENOXException {
		Map<String, Object> finalPerfMap  = new HashMap<>();
		Map<String, List<String>> testResponselistMap;
		
			try {
				PerformanceSpecContext.set(iContext);

				JsonObject itemobject =  items.getJsonObject(0);

				testResponselistMap = validateTestMethods(iContext,itemobject);				 
				// The type comes from the stored characteristic, not from the payload, so a type
				// field in the item does not choose the model class.
				String type = dscharUtil.getCharType(performanceCharId);
				PerformanceChar perfChar = getCharacteristicObject(itemobject, type,performanceCharId,iContext);
				Map<String, Object> perfCharMap = PerformanceSpecFactory.getDSCHARInstance().updateChar(performanceSpecId,performanceCharId,testResponselistMap, perfChar, mask,setFields);
				updateResponseFields(iContext,perfCharMap);
				finalPerfMap = encodeItemsResponse(perfCharMap);
			}
			catch (PerformanceSpecException e) {
				throw new ENOXCharException(iContext, e.getLocalizedMessage(), 400);
		    }			
			catch(ENOXException e){
				throw new ENOXCharException(iContext, 400, "eno.dschar.error.update.performancechar",e.getExternalMessage());

			}
			catch (Exception e) {				 
				throw new ENOXCharException(iContext, 500, "eno.dschar.error.update.performancechar",e.getMessage());
			}

			return setResponse(finalPerfMap);

	}


	/**
	 * Reads the optional testMethods object and returns a map with at most two keys, add and
	 * remove, each a list of identifiers. A key is absent from the map when the input lacks it.
	 * Example: {"testMethods":{"add":[{"identifier":"T1"}]}} gives {add:[T1]}. getJsonObject
	 * returns null when testMethods is missing, which yields an empty map.
	 */
	private static Map<String, List<String>> validateTestMethods(Context iContext, JsonObject itemobject) throws ENOXException {

		List<String> jsonArray;
		Map<String, List<String>> testResponseListMap = new HashMap<>();

		JsonObject tMJsonObject = itemobject.getJsonObject("testMethods");
		if(null!= tMJsonObject) {

			JsonArray addTMtestResponses = tMJsonObject.getJsonArray("add");
			if(null!= addTMtestResponses) {
				jsonArray = decodeTMS(iContext, addTMtestResponses);
				testResponseListMap.put("add", jsonArray);
			}

			JsonArray removeTestResponse = tMJsonObject.getJsonArray("remove");
			if(null!= removeTestResponse) {				

				jsonArray = decodeTMS(iContext, removeTestResponse);
				testResponseListMap.put("remove", jsonArray);


			}
		}
		return testResponseListMap;
	}

	/**
	 * Returns the identifiers of the test-method objects in array order. Each element is passed to
	 * decodeRoot before its identifier is read. getJsonObject and getString throw if an element is
	 * not an object or has no identifier.
	 */
	private static List<String> decodeTMS(Context iContext,JsonArray addTMtestResponses) throws ENOXExceptionER {

		List<String> jsonArray = new ArrayList<>();

		for (int i = 0; i < addTMtestResponses.size(); i++) {				 
			JsonObject testMethod = addTMtestResponses.getJsonObject(i);
			ENOXLinkableDataWrapper.decodeRoot(iContext,testMethod,true); 
			jsonArray.add(testMethod.getString("identifier"));
		}
		return jsonArray;
	}

	/**
	 * Deletes one characteristic from a specification. A false result from the factory gives the
	 * standard failure response rather than an exception, and any exception becomes a 500 delete
	 * error.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@content(contentType = "dschar:PerformanceChar", rootType = "dschar:PerformanceSpec",operation = content.ContentOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Delete a Performance Characteristic",
			description = "Delete a Performance Characteristic  associated to Performance Specification",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", tag = "dschar:PerformanceChar")
	public static ENOXJsonObjectBuilder deletePerformanceChar(@context Context iContext,@rootID String performanceSpecId,  @contentID String performanceCharId) throws Exception{
		try {
			boolean isDeleted = false;
			PerformanceSpecContext.set(iContext);
			isDeleted = PerformanceSpecFactory.getDSCHARInstance().deleteChar(performanceSpecId,performanceCharId);

			if(isDeleted) {
				return ENOXMiscTools.getStandardResponseSuccess("Success");
			}
		}catch(Exception e) {
			throw new ENOXCharException(iContext, 500, "eno.dschar.error.delete.performancechar",e.getMessage());
		}
		return ENOXMiscTools.getStandardResponseFail("Failure");
	}

	/**
	 * Deletes a specification through the factory. A false result gives the standard failure
	 * response and any exception becomes a 500 delete error.
	 */
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@root(rootType = "dschar:PerformanceSpec", operation = root.RootOperation.DELETE)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Delete a Performance Specification",
			description = "Delete a Performance Specification and associated Performance Characteristics",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default", tag = "dschar:PerformanceSpec")
	public static ENOXJsonObjectBuilder deletePerformanceSpec(@context Context iContext,@rootID String performanceSpecId) throws Exception{
		try {
			boolean isDeleted = false;
			PerformanceSpecContext.set(iContext);
			isDeleted = PerformanceSpecFactory.getDSCHARInstance().deleteSpec(performanceSpecId);
			if(isDeleted) {
				return ENOXMiscTools.getStandardResponseSuccess("Success");
			}

		}catch(Exception e) {
			throw new ENOXCharException(iContext, 500, "eno.dschar.error.delete.performanceSpec",e.getMessage());
		}
		return ENOXMiscTools.getStandardResponseFail("Failure");
	}
	
	
	/**
	 * Returns the identifier of a reference object and throws 400 when it is missing or empty.
	 * When source is absent it compares as empty. Any source other than the ODT source constant
	 * sends the object through decodeRoot. The returned string is read before that call, so it is
	 * always the identifier as sent.
	 */
	private static String fetchReferencedObjectId (Context ctx, JsonObject refObj) throws ENOXException {
		String refObjectId = "";
		String prefix = "";
		refObjectId = refObj.containsKey("identifier")?
				refObj.getString("identifier"):"";
		if(refObjectId.isEmpty()) {
			throw new ENOXCharException(ctx, 400, "eno.dschar.error.identifier.notvalid");
		}
		prefix = refObj.containsKey("source")?
				refObj.getString("source"):"";
		if(!prefix.equals(dscharConstants.ODTSOURCE)) {
			ENOXLinkableDataWrapper.decodeRoot(ctx, refObj, true); 
		}		
		return refObjectId;
	}

	/**
	 * Builds a 200 response with a JSON body and Cache-Control no-cache and no-store. Every
	 * procedure here that returns a Response and succeeds uses it.
	 */
	public static Response setResponse(Map<String, Object> data) {
		CacheControl cacheControl = new CacheControl();
		cacheControl.setNoCache(true);
		cacheControl.setNoStore(true);
		return Response.ok(data, "application/json").cacheControl(cacheControl).build();
	}
	
	/**
	 * Builds a MeasurementChar or DescriptiveChar from a JSON item. Keys are first renamed by
	 * filterEntry, and the result is handed to setAttributes. Without a context it returns right
	 * after that. With a context and a characteristic id, it merges the customer attributes the
	 * model now holds with those stored on the object the characteristic connects to. A null type
	 * makes the switch throw NullPointerException.
	 */
	private static PerformanceChar getCharacteristicObject(JsonObject inputData,String type, String perfCharId, Context iContext ) throws PerformanceSpecException, FrameworkException, ENOXException	{
		PerformanceChar measureType = null;
		JsonObject finalJsonObj = null;

		JsonObjectBuilder newJson = Json.createObjectBuilder();


		inputData.entrySet().forEach(i -> filterEntry(i,newJson));
		finalJsonObj = newJson.build();

		switch(type) {

		case "MeasurementCharacteristic":
			measureType = new MeasurementChar();
			measureType.setAttributes(finalJsonObj);
			break;
		case "DescriptiveCharacteristic":
			measureType = new DescriptiveChar();
			measureType.setAttributes(finalJsonObj);
			break;
		default :
			throw new PerformanceSpecException("Invalid Type");
		}

		if(null == iContext) return measureType;

		/* ************ ADD CUSTOMER ATTRIBUTES *********************** */

		dsenoComputedProperties ref = new dsenoComputedProperties();
		Map<String, Object> custAttrAddMap1 = new HashMap<>();
		String ntbs = null;
		if(null!=perfCharId) {
			// Reads to.physicalid of the characteristic's connection. The stored customer
			// attributes are then looked up on that object rather than on the connection id.
			String strCommand = "print connection $1 select $2 dump";
			ntbs = MqlUtil.mqlCommand(iContext, strCommand, new String[] {perfCharId, "to.physicalid"});
			ENOXJsonObjectBuilder currentCustAttr = ref.getCustomerAttributes(iContext,ntbs,false);
			Map<String, Object> currentSpecCustAttr = dscharUtil.fetchCustomerAttributes(currentCustAttr.getJSONObjectString());

			// This merge differs from the spec merge. Example: stored {g1:{a:1}, g2:{c:3}} and
			// incoming {g1:{a:9}} give {g1:{a:9}}, so g2 is not carried over. A group present on
			// both sides without map values on both is dropped.
			if (!(measureType.getCustomerAttributes()==null)) {
				for (Map.Entry<String, Object> specCustAttrAddEntry : measureType.getCustomerAttributes().entrySet()) {
					String specAttrKey = specCustAttrAddEntry.getKey();
					Object specCustAttrValue = specCustAttrAddEntry.getValue();
					if (currentSpecCustAttr.containsKey(specAttrKey)) {
						Object currentCustAttrValue = currentSpecCustAttr.get(specAttrKey);
						if (specCustAttrValue instanceof Map && currentCustAttrValue instanceof Map) {

							@SuppressWarnings("unchecked")
							Map<String, String> mergedMap = (Map<String, String>) specCustAttrValue;
							Map<String, String> currentMap = (Map<String, String>) currentCustAttrValue;
							currentMap.putAll(mergedMap); // Add/update values from mergedMap to currentMap

							// Put the updated map into custAttrAddMap1
							custAttrAddMap1.put(specAttrKey, currentMap);
						} 

					}
					else {
						// If the key is not present in the current attributes, add it
						custAttrAddMap1.put(specAttrKey, specCustAttrValue);
					}
				}  
				measureType.setCustomerAttributes(custAttrAddMap1);
				return measureType;
			} else {

				// No customer attributes in the input: keep only the current map-valued attributes
	            for (Map.Entry<String, Object> currentCustAttrAddEntry : currentSpecCustAttr.entrySet()) {
	                String currentKey = currentCustAttrAddEntry.getKey();
	                Object currentValue = currentCustAttrAddEntry.getValue();

	                // Non-map stored values are left out, and the model's customer attributes
	                // become only the map-valued stored groups.
	                if (currentValue instanceof Map) {
	                    // Only add the attribute if it is not already present in custAttrAddMap1
	                    if (!custAttrAddMap1.containsKey(currentKey)) {
	                        custAttrAddMap1.put(currentKey, currentValue);
	                    }
	                }
	            }
	           measureType.setCustomerAttributes(custAttrAddMap1);
	            
			}
		}		
		return measureType;
	}


	/**
	 * Copies one entry of the item into newJson. dimensionId becomes dimension and unitOfMeasureId
	 * becomes storageUnit. testMethods is replaced by an array of identifiers, and all other
	 * entries are copied as they are. Because JsonObjectBuilder.add replaces an existing name, an
	 * item holding both dimension and dimensionId keeps whichever entry is visited last.
	 */
	private static void filterEntry( Map.Entry<String, JsonValue> i, JsonObjectBuilder newJson) {
		String key = i.getKey();
		switch(key) {
		case "dimensionId":
			key = "dimension";
			newJson.add(key, i.getValue());
			break;
		case "unitOfMeasureId" :
			key = "storageUnit";
			newJson.add(key, i.getValue());
			break;
		case "testMethods":
			JsonValue jVal = filterTM(i.getValue());
			newJson.add(key , jVal);
			break;
		default:
			newJson.add(key,i.getValue());
			break;
		}

	}

	/**
	 * Turns an array of test-method objects into an array of their identifier strings, so
	 * [{"identifier":"T1","title":"x"}] becomes ["T1"]. A null or non-array value gives an empty
	 * array. An element without identifier makes add throw NullPointerException, and a non-object
	 * element makes getJsonObject throw.
	 */
	private static JsonValue filterTM(JsonValue value) {
		JsonArrayBuilder newTestMethodJsonArray = Json.createArrayBuilder();				
		
		if(null!= value && value instanceof JsonArray) {
			JsonArray array = (JsonArray)value;
			for(int i=0;i<array.size();i++) {
				JsonObject obj = array.getJsonObject(i);
				newTestMethodJsonArray.add(obj.getJsonString("identifier"));
			}			
		}
		return newTestMethodJsonArray.build();
	}
	/**
	 * Overwrites the value under key with its UTC-formatted form. The stored value must be a
	 * String, otherwise the cast throws ClassCastException.
	 */
	private static void updateUTCdate(Context iContext,Map<String, Object> specChar, String key) throws ENOXException {
		specChar.put(key, ENOXERKernelTools.getUTCFormattedDate(iContext, (String) specChar.get(key)));
	}

	/**
	 * Converts created and modified, then replaces the testMethods identifier list with an
	 * envelope of test-method details. The details are looked up with the context held in
	 * PerformanceSpecContext, not with iContext, so that store must already be set, as every
	 * caller here does first.
	 */
	private static void updateResponseFields(Context iContext,Map<String, Object> perfcharData) throws Exception {

		updateUTCdate(iContext, perfcharData,"created");
		updateUTCdate(iContext,perfcharData,"modified");
		List<String> itemList1 = ((List<String>)perfcharData.get("testMethods"));
		if(null!= itemList1) {
			List<Map<String, String>> itemList2 = dscharUtil.getTestMethodsInfo(PerformanceSpecContext.get(), itemList1);
			perfcharData.put("testMethods", encodeItemsResponse(itemList2));
		}

	}

	/**
	 * Copies the spec map into a new map, so the top-level keys of the factory's map are not
	 * changed. The characteristic maps inside are shared, though, and updateResponseFields edits
	 * them in place. It converts the spec dates, formats each characteristic, and replaces
	 * characteristics with an envelope counting them.
	 */
	private static Map<String, Object> updateGetResponse(Context iContext,Map<String, Object> perfcharData)throws Exception{

		Map<String, Object> returnObj= new HashMap<>();
		boolean isMember=false;
		returnObj.putAll(perfcharData);
		if(null!= perfcharData) {

			updateUTCdate(iContext, returnObj,"created");
			updateUTCdate(iContext,returnObj,"modified");

			List<Map<String, Object>>  items = (List<Map<String, Object>>)returnObj.get("characteristics");
			if(null!= items) {	
				Iterator itr = items.iterator();
				while(itr.hasNext()) {
					Map record = (Map)itr.next();			
					updateResponseFields(iContext, record );			
				}				
				// Example: two characteristic maps become {totalItems:2, member:[…]} under
				// characteristics.
				returnObj.put("characteristics", encodeItemsResponse(items));
				isMember = true;
			}
			if(isMember)
				encodeItemsResponse(returnObj);
		}

		return returnObj;
	}
}
