/*
 * Finds the where-used parents of a single engineering item and returns them as a public JSON
 * response. checkLocatePayload first validates the request, which must hold exactly one identifier
 * of an existing object whose type resolves to a public resource URI. navigateToParent then builds
 * a navigation request for VPMInstance relations pointing to that object, runs it through
 * CVNavigate and parses the reply. getLocateResponse turns each returned instance into an output
 * entry with its parent object, relative path and renamed attributes, and adds NLS labels. Public
 * resource URIs are looked up by type and kept in an instance-level cache that the response
 * builders share.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.cv.query.navigation.CVNavigate;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.common.linkabledata.ENOLinkableData;
import com.lanvebex.enovia.xapps.dseng.implementations.dsengResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.lanvebex.federated_search.exceptions.FederatedSearchException;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.restServices.DiscoveryServices;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class dsengEngItemLocateImpl {
	
	/**
	 * Cache from type name to public resource URI, filled lazily by getPublicResourceURI. Because
	 * the lookup result is stored even when it is null, a type with no URI is looked up only once
	 * per instance.
	 */
	private Map<String,String> cacheOOTBtype = new HashMap<String, String>();
	 /**
	  * Maps navigation selectables to the field names used in the response. Its insertion order
	  * fixes both the attributes requested from navigation and the order of fields written by
	  * getRelatedObject.
	  */
	 private static final Map<String, String> maskRELPublic;
	private static final XLogger _log = XLoggerFactory.getXLogger(dsengEngItemLocateImpl.class);
	static {
		maskRELPublic = new LinkedHashMap<String, String>();
		maskRELPublic.put("physicalid", "id");
		maskRELPublic.put("ds6w:type", "type");
		maskRELPublic.put("ds6w:modified", "modified");
		maskRELPublic.put("ds6w:created", "created");		
		maskRELPublic.put("ds6w:label", "name");
		maskRELPublic.put("description", "description");
		maskRELPublic.put("cestamp", "cestamp");
	
	}
	/**
	 * The context argument is not stored; every method receives its own Context.
	 */
	public dsengEngItemLocateImpl(Context context) {
		
	}
	
	
	/**
	 * Returns a map with "WhereUsedItemsCount" (the number of instances listed) and
	 * "WhereUsedItems" (the JSON response). Input that is null or has no "referencedObjects" array
	 * is rejected with status 403.
	 */
	public final Map<String,Object> getWhereUsedItems(Context iContext, JsonObject ijson_userinput)
			throws Exception {
		

		_log.entry("getWhereUsedItems()");
		
		if(null != ijson_userinput && ijson_userinput.containsKey("referencedObjects")) {
						
			JsonArray ijson_input = ijson_userinput.getJsonArray("referencedObjects");
			
			_log.debug("ijson_userinput-->", ijson_userinput);
			_log.debug("ijson_input-->", ijson_input);
			
			// Throws on any invalid payload, so navigation runs only for one validated identifier.
			String physicalId = checkLocatePayload(iContext, ijson_input);
			_log.debug("physicalId-->", physicalId);
		
			
			// Follows VPMInstance relations upward from the item and asks for every maskRELPublic
			// key as a returned attribute.
			JsonObject whereUsedItems = navigateToParent(iContext,physicalId,new String[]{"VPMInstance"},getRelSelectables());
			_log.debug( "whereUsedItems Result-->",whereUsedItems);
		
			return getLocateResponse( iContext , whereUsedItems ,physicalId );
		}
		
		else throw new ENOXException(403, new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.CreateEngItems.InvalidInput"));
	}
	
	private String[] getRelSelectables() {
		return maskRELPublic.keySet().toArray(new String[0]);
	}
	/**
	 * The request combines one GET_PARENT pattern step (id 1, iter 1) with one navigate_from_rel
	 * primitive that also uses id 1, is filtered on the given relation types, and uses mode
	 * "return_rel". The other fields set the label, the input id, version 3 and the single source
	 * "3dspace".
	 */
	private JsonObject navigateToParent(final Context iContext, String physicalId, String[] iLinkTypes, String[] iResultsTypes) throws ENOXException {
		_log.entry("navigateToParent()");
		
		JsonObjectBuilder jsonReqObject= Json.createObjectBuilder();
				
		jsonReqObject.add("label", "navigate_dseng_Whereused_service");
		jsonReqObject.add("input_physical_ids", getDataInJsonArray(new String[] {physicalId}));
		jsonReqObject.add("version", 3);
		jsonReqObject.add("source", getDataInJsonArray(new String[] {"3dspace"}));
		jsonReqObject.add("attributes", getDataInJsonArray(iResultsTypes));
		
		
		JsonObjectBuilder jsonObjectBuilder=Json.createObjectBuilder();
		jsonObjectBuilder.add("id", 1);
		jsonObjectBuilder.add("iter", 1);
		JsonArrayBuilder ab=Json.createArrayBuilder();
		ab.add(jsonObjectBuilder);
		JsonObjectBuilder job=Json.createObjectBuilder();
		job.add("GET_PARENT", ab);
		jsonReqObject.add("patterns", job);
		
		JsonArrayBuilder jlist= getDataInJsonArray(iLinkTypes);
		JsonObjectBuilder job2=Json.createObjectBuilder();
		job2.add("rel_type", jlist);
		JsonObjectBuilder job3=Json.createObjectBuilder();
		job3.add("filter", job2);
		job3.add("id", 1);
		job3.add("mode", "return_rel");	
		JsonObjectBuilder jprim=Json.createObjectBuilder();
		jprim.add("navigate_from_rel", job3);		
		JsonArrayBuilder jarraytOfPrim = Json.createArrayBuilder();
		jarraytOfPrim.add(jprim);
		jsonReqObject.add("primitives", jarraytOfPrim);
				
		JsonObject jsonNavResponse=getJsonObject(executeCVOperation(iContext,jsonReqObject));
		
		return jsonNavResponse;
	
	}
	
	private JsonObject getJsonObject(String jsonString) {
		_log.debug("getJsonObject jsonString-->", jsonString);

		Map<String, Object> config = new HashMap<>();
		// The maximum string length is set to the length of the whole input. No string value
		// inside the document can be longer than that, so the reader never rejects a long value.
		config.put("org.apache.johnzon.max-string-length", jsonString.length());
		JsonReader jsonReader = Json.createReaderFactory(config).createReader(new StringReader(jsonString));
		JsonObject jsonObject=jsonReader.readObject();
		jsonReader.close();
		_log.debug("getJsonObject result-->", jsonObject);
		return jsonObject;
	}
	
	/**
	 * Serializes the request to UTF-8 bytes and passes them as a stream to CVNavigate, which
	 * returns the raw JSON text. A FederatedSearchException becomes an ENOXException that keeps
	 * its HTTP status code.
	 */
	private String executeCVOperation(Context iContext,JsonObjectBuilder jsonBuilderObj) throws ENOXException {
		_log.entry("executeCVOperation()");
		
		JsonObject jsonObject=jsonBuilderObj.build();
		String strPayloadjson = jsonObject.toString();
		_log.debug("Payload passed-->", strPayloadjson);

		ByteArrayInputStream payloadStream = new ByteArrayInputStream(strPayloadjson.getBytes(StandardCharsets.UTF_8));

		String strExpandResult=null;
		try {
			_log.entry( "Calling CVNavigate api");			
			CVNavigate cvNavigate = new CVNavigate(iContext);
			strExpandResult = cvNavigate.run(payloadStream);
			_log.debug( "cv expand Result -->", strExpandResult);
			_log.exit();
			
		} catch (FederatedSearchException e) {
			throw new ENOXException(e.getHttpStatusCode(), e.getLocalizedMessage(), e);
		}

		return strExpandResult;
	}
		
	/**
	 * Checks the payload in this order. A null or empty array gives 403. More than one entry gives
	 * 403 with the limit "1". A non-object entry gives 400. An entry without "identifier" gives
	 * 400.
	 */
	private String checkLocatePayload(Context iContext,JsonArray ijson_userinput) throws ENOXException, MatrixException {
		   
	    String identifier = null;
	    if (null == ijson_userinput || ijson_userinput.isEmpty()) {
	      throw new ENOXException(403,
	    		  new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.Locate.payload.EmptyArray"));
	    }
	    

	    if (ijson_userinput.size() > 1) {
	      throw new ENOXException(403,
	    		  new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.Locate.payload.LimitedItems", new String[] {"1"}));
	    }
	    JsonValue jsonValue = ijson_userinput.get(0);
	    if (!jsonValue.getValueType().equals(JsonValue.ValueType.OBJECT)) {
	    	throw new ENOXException(400,
	    			new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.Locate.payload.NonObjectParamter", new String[] {"attributes"}));
	    }
	    JsonObject json = (JsonObject) jsonValue;
	    JsonValue idJsonValue =  json.get("identifier");
	    if (null == idJsonValue) {
	      throw new ENOXException(400,
	    		  new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.Locate.payload.MissingParamter", new String[] {"identifier"}));
	    }      
	   ENOXLinkableDataWrapper.decodePublicRoot(iContext, json);


    	// The identifier is taken from the JSON text of the value, with every double quote turned
    	// into a space and the ends trimmed. For example, "\"ABC\"" becomes " ABC " and then
    	// "ABC". A number such as 42 simply becomes "42".
    	identifier = idJsonValue.toString().replace('"', ' ').trim();
    	validatePayloadIdentifiers(iContext, new StringList(identifier));
	    	  
	  
	    return identifier;
	  }
	
	
	/**
	 * Builds the response {totalItems:1, member:[{id, "dseng:EngInstance":{totalItems:n,
	 * member:[...]}}], nlsLabel}. Only the first element of "result" is read. A MatrixException is
	 * turned into status 500.
	 */
	private Map<String,Object> getLocateResponse(Context iContext, JsonObject iWhereUsedItems,String partId) throws Exception {

		_log.entry("getLocateResponse()");

		ENOXJsonObjectBuilder jsonObjLocate = new ENOXJsonObjectBuilder();
		ENOXJsonArrayBuilder jsonArrLocale = new ENOXJsonArrayBuilder();
		ENOXJsonObjectBuilder jsonObjLocateItem = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder jsonObjLocateInstance = new ENOXJsonObjectBuilder();
		ENOXJsonArrayBuilder jsonArrLocaleInstance = new ENOXJsonArrayBuilder();
		int iTotalCount=0;
		try {

			jsonObjLocateItem.add("id", partId);
			
			JsonArray resultArray=iWhereUsedItems.getJsonArray("result");
			
			if(resultArray.size()>0) {
				JsonObject result= resultArray.getJsonObject(0);
				JsonObject outputs=result.getJsonObject("outputs");
				
				
				if(outputs.containsKey("GET_PARENT")) {
					JsonArray getParent=outputs.getJsonArray("GET_PARENT");
					_log.debug("GET_PARENT",getParent);
					
					Iterator<JsonValue> V_V_Iterator = getParent.iterator();
					while (V_V_Iterator.hasNext()) {

						// The cap is checked before the next entry is read, so at most 1000
						// instances are added. Skipped "shared" entries do not count toward it.
						// For example, with 1200 parents of which 50 are shared and fall within
						// the first 1050, the loop stops after adding 1000.
						if(iTotalCount==1000) {
						
							break;
						}
					
						JsonObject jsonParent= (JsonObject) V_V_Iterator.next();
						_log.debug("GET_PARENT - Values-->",jsonParent);
						// Entries whose icon_2ddefaultthb.subtype is "shared" are left out of both
						// the list and the count.
						if (jsonParent.containsKey("icon_2ddefaultthb.subtype")
								&& "shared".equals(getJsonStringValue(jsonParent, "icon_2ddefaultthb.subtype"))) {
							continue;						
						}
						
					
						jsonArrLocaleInstance.add(getRelatedObject(iContext,jsonParent)); 
						iTotalCount++;
					}
					
				}

			}
			
			jsonObjLocateInstance.add("totalItems", iTotalCount);
			jsonObjLocateInstance.add("member", jsonArrLocaleInstance);
			jsonObjLocateItem.add("dseng:EngInstance", jsonObjLocateInstance);
				
			jsonArrLocale.add(jsonObjLocateItem);
	
			jsonObjLocate.add("totalItems", 1);
			jsonObjLocate.add("member", jsonArrLocale);
			jsonObjLocate.add("nlsLabel", getNLSLables(iContext));
	
		} catch (MatrixException e) {
			throw new ENOXException(500, e.getLocalizedMessage(), e);
		}

		
		Map<String,Object> searchResult = new HashMap<>();
				
		// This count always matches the totalItems written inside dseng:EngInstance.
		searchResult.put("WhereUsedItemsCount", iTotalCount);
		searchResult.put("WhereUsedItems", jsonObjLocate);		
		
		return searchResult;
	}
	
	private String getPublicResourceURI(Context context,String  strOOTB) throws Exception {
		if (!cacheOOTBtype.containsKey(strOOTB)) {
			cacheOOTBtype.put(strOOTB, ENOLinkableData.getPublicResourceURI(context, strOOTB));
		}
		return cacheOOTBtype.get(strOOTB);
	}

	/**
	 * Each instance entry gets an optional relativePath, then parentObject, then every
	 * maskRELPublic field under its public name. For example, the value of "ds6w:label" is written
	 * as "name", and a missing key is written as "".
	 */
	private ENOXJsonObjectBuilder getRelatedObject(Context iContext,JsonObject jInstRes) throws Exception	{
	
		ENOXJsonObjectBuilder jsonInstObjBuilder = new ENOXJsonObjectBuilder();
		
		_log.info("getRelatedObject");

	
		String strInstanceRP=getInstanceRelativePath(iContext, jInstRes);
		_log.debug("instanceRelativePath-->", strInstanceRP);
		if (strInstanceRP != null) {
			jsonInstObjBuilder.add("relativePath",strInstanceRP);
		}
		jsonInstObjBuilder.add("parentObject", getParentObject(iContext, jInstRes));

		String[] strArrRel = getRelSelectables();

		for (int i = 0; i < strArrRel.length; i++) {
		
			jsonInstObjBuilder.add(maskRELPublic.get(strArrRel[i]), getJsonStringValue(jInstRes, strArrRel[i]));
		}

		return jsonInstObjBuilder;
	}	
	
	/**
	 * Returns "" for an absent key. Jakarta JSON's getString throws ClassCastException if the
	 * value is present but is not a string.
	 */
	private String getJsonStringValue(JsonObject json, String key) {
		if(json.containsKey(key)) {
			return json.getString(key);
		}
			return "";
	 }
	
	
	/**
	 * Uses the instance physicalid, its type, and the physicalid of its "from" object. Returns
	 * null when the type has no public URI or either id is empty. Otherwise getRelativePath is
	 * applied twice, first with the link id and then with the parent id, each time using the
	 * previous result as input.
	 */
	private String getInstanceRelativePath(Context iContext,JsonObject jInstRes) throws Exception{
		String strLinkCE = getJsonStringValue(jInstRes,"physicalid");
		String strChildOOTB = getJsonStringValue(jInstRes,"ds6w:type");
			String strParentCE = getJsonStringValue(jInstRes.getJsonObject("from"),"physicalid");
	
			// The URI is looked up before the empty-id check, so the cache fills even for entries
			// that return null.
			String tempPublicURI = getPublicResourceURI(iContext, strChildOOTB);
			_log.debug("tempPublicURI-->", tempPublicURI);
	
			if (tempPublicURI == null || "".equals(strLinkCE) || "".equals(strParentCE)) {
				return null;
			}
	
			tempPublicURI = ENOLinkableData.getRelativePath(strLinkCE, tempPublicURI);
	
			tempPublicURI = ENOLinkableData.getRelativePath(strParentCE, tempPublicURI);
			_log.debug("tempPublicURI return -->", tempPublicURI);
	
			return tempPublicURI;
	} 
	
	
	/**
	 * Describes the parent from the instance's "from" object: the platform public URL as source,
	 * the parent's type, and its physicalid as identifier. relativePath is added only when the
	 * parent type has a public resource URI.
	 */
	private JsonObject getParentObject(Context iContext,JsonObject jInstRes) throws Exception	{

		String strRPE = null;
		JsonObjectBuilder jsonParentObjBuilder = Json.createObjectBuilder();
		JsonObject fromParent = jInstRes.getJsonObject("from");
		String strPPid = getJsonStringValue(fromParent, "physicalid");
		String strPPType = getJsonStringValue(fromParent, "ds6w:type");
		
		//public identifier
		strRPE = getPublicResourceURI(iContext, strPPType);
		_log.debug("strVPMRefRelativePath -->", strRPE);

		jsonParentObjBuilder.add("source", DiscoveryServices.getPublicURL(iContext));
		jsonParentObjBuilder.add("type", strPPType);
		jsonParentObjBuilder.add("identifier", strPPid);
		if (strRPE != null) {
			jsonParentObjBuilder.add("relativePath", ENOLinkableData.getRelativePath(strPPid, strRPE));
		}

		_log.debug("jsonParentObjBuilder -->", jsonParentObjBuilder);

		return jsonParentObjBuilder.build();
	}
	
	
	
	/**
	 * Labels are resolved against the "dsmveno:BaseMask.public" mask and written into a new
	 * builder.
	 */
	private ENOXJsonObjectBuilder getNLSLables(Context iContext) throws Exception {

		ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(iContext);
		ENOXJsonObjectBuilder locateNLSLabels = new ENOXJsonObjectBuilder();
		ENOXMask mask = new ENOXMask(xcontext, "dsmveno:BaseMask.public");
		return ENOXNLSLabel.getNLSLabel(xcontext,  mask, locateNLSLabels);
	}

	/**
	 * First reads the type of each identifier, and an empty or null type gives 400 objectnotexist.
	 * Then, for each distinct type, a public URI is read only when its customer exposition equals
	 * 1. Any other value leaves the URI null, which gives 400 NotPublicItem.
	 */
	private void validatePayloadIdentifiers(final Context iContext,
			StringList identifierList) throws MatrixException, ENOXException {
		BusinessObjectWithSelectList list = BusinessObject.getSelectBusinessObjectData(iContext,
				identifierList, new StringList("type"), false);
		BusinessObjectWithSelect boSelect;
		// Using a set means the dictionary is queried once per distinct type, not once per
		// identifier.
		Set<String> types = new HashSet<>();
		for (Iterator<?> itr = list.iterator(); itr.hasNext();) {
			boSelect = (BusinessObjectWithSelect) itr.next();
			String type = (String) boSelect.getSelectData("type");
			_log.debug("type-->" + type);
			if (type == null || "".equals(type)) {
	      throw new ENOXException(400,
		    	    		  new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.Locate.payload.objectnotexist"));
	      } else {
	        types.add(type);
	      }
	    }
	    _log.debug("types-->" + types);
	    IPLMDictionaryPublicFactory iPLMDictionaryPublicFactory = new IPLMDictionaryPublicFactory();
	    IPLMDictionaryPublicItf IPLMDictionaryPublicItf = iPLMDictionaryPublicFactory.getDictionary();
	    for (String type : types) {
	      IPLMDictionaryPublicEntityItf entityType = IPLMDictionaryPublicItf.getClass(iContext, type);
	      String publicResourceUri = null;
	      if (entityType.getCustomerExposition(iContext) == 1) {
		       // Climbs the parent chain to the nearest OOTB class, or stays on the type itself if
		       // it is already OOTB. The URI is then taken from that class.
		       while (!(entityType == null || entityType.isOOTB(iContext))) {
		          entityType = entityType.getParent(iContext);
		          _log.debug("entityType-->" + entityType);
		      }
		      publicResourceUri = entityType.getPublicResourceURI(iContext);
		      _log.debug("inside if condition publicResourceUri-->" + entityType);

	      }
	      _log.debug("publicResourceUri-->" + publicResourceUri);
	      if (publicResourceUri == null || publicResourceUri.isEmpty()) {
	    	    throw new ENOXException(400,
	    	    		  new dsengResourceHandler().getTranslation(iContext, "ENOXEngItem.Locate.payload.NotPublicItem"));
		}
	    }
	  }
	
	/**
	 * Keeps the order of the input values; an empty array gives [].
	 */
	private JsonArrayBuilder getDataInJsonArray(String[] values) {
		JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
		
		for (String strVal : values) {

			jsonArrayBuilder.add(strVal);
		}

		return jsonArrayBuilder;
	}	
}
