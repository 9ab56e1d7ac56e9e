/*
 * Static helpers that check JSON request payloads and convert them into Java maps and lists for
 * CRUD work. Each failure is an ENOXException with status 400 and a translated message naming the
 * missing or invalid attribute. Assignment filters call the occurrence parser once per element.
 * The occurrence parser reads a position and then an identifier for each occurrence, and returns
 * the identifiers sorted by position. The attribute helpers delegate to the enterprise and
 * customer attribute utilities and turn a false result into an exception.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CustomerAtttributesUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.EnterpriseAttributesUtil;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.enovia.xapps.dsmfg.V1.implementations.dsmfgConstants;
import com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgResourceUtil;
import com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgResourceUtil.DSMFG_NLS_KEY;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.platform.model.services.util.Pair;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import matrix.db.Context;

public class dsmfgPayloadUtil {

	/*
	 * Retrieves the value of an attribute in the payload.  Checks if the attribute
	 * exists, is of the correct type, and is not null.  Throws an exception if any
	 * of those are not the case
	 */
	public  static JsonValue getValidJsonValueFromPayloadEntry(Context context,JsonObject object, String attributeName, ValueType valueType)  throws Exception
	{
		JsonValue finalValue = null;
		
		// A null or empty object is reported as the attribute being missing, not as invalid data.
		if(object==null||object.isEmpty()) {
			throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(),new String[] {attributeName}))  ;
		}
		if(!object.containsKey(attributeName)) {
			throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(),new String[] {attributeName}));
		}
		JsonValue value = object.get(attributeName);
		// A JSON null has ValueType NULL, so a key that is present but null fails this check and
		// is reported as invalid data.
		if(null!=value && value.getValueType()==valueType) {
			finalValue = value;
		}
		if(finalValue==null) {
			throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),new String[] {attributeName}));
		}

		return finalValue;
	}
	
	
	/*
	 * Takes in a JSON object and tries to convert it into a map.  If the object
	 * is not valid,  it will throw an exception.  Returns null if object is null
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,Object> convertJsonObjectToMap(Context context, JsonObject JsonObject) throws Exception{
	    if(JsonObject == null) return null;
	    Map <String,Object> objectMap = null;
	    boolean validObject = true;
	    try {
    		// Any conversion exception is swallowed here and reported below as invalid data, with
    		// the whole object's text as the message parameter.
    		Object objectShell = JsonUtil.convertJsonValueToObject(JsonObject);
    		if(objectShell instanceof Map) {
    	        objectMap = (Map<String,Object>)objectShell;
    		}
    		else {
    			validObject = false;
    		}
	    }
	    catch(Exception e) {
	    	validObject = false;
	    }
	    
	    if(validObject == false ) {
	        throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),new String[] {JsonObject.toString()}));
	    }
	    else {
	    	return objectMap;
	    }
	}
	
	/*
	 * Adds the enterprise attributes of the given map to the provided CRUD map.
	 * Throws an exception if the enterprise attributes are not valid.
	 */
	public static void addEnterpriseAttributesToCRUDMapFromAttributesMap(Context context, Map<String,Object> enterpriseAttributesMap, Map<String, List<Object>> crudMap) throws Exception{
		
		// The Pair's key is the success flag and its value is the failure message.
		Pair<Boolean,String> mappingResult =  EnterpriseAttributesUtil.addEnterpriseAttributesToCRUDMapFromAttributesMap(context, enterpriseAttributesMap, crudMap);
		boolean validEnterpriseAttributes = mappingResult.getKey();
		if(validEnterpriseAttributes  == false) {
			String invalidValue = "";
			// Strips the prefix so only the offending value reaches the message. For example,
			// "INVALID_ENTERPRISE_ATTR_VAL: abc" becomes "abc". Any other message leaves the
			// parameter empty.
			if(mappingResult.getValue().contains("INVALID_ENTERPRISE_ATTR_VAL: ")) {
				invalidValue = mappingResult.getValue().replaceAll("INVALID_ENTERPRISE_ATTR_VAL: ", "");
			}
			
			 throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),new String[] {invalidValue}));
		}
	}
	public static void addCustomerAttributesToCRUDMapFromAttributesMap(Context context, Map<String,Object> customerAttributes, Map<String, List<Object>> crudMap, String interfaceProvided) throws Exception{
		Pair<Boolean,String> mappingResult =  CustomerAtttributesUtil.addCustomerAttributesToCRUDMapFromAttributesMap (context, customerAttributes, crudMap, interfaceProvided);
		boolean validCustomerAttributes = mappingResult.getKey();
		if(validCustomerAttributes  == false) {
			// A bad interface gets its own message key, naming both the invalid interface and the
			// one supplied. Every other failure names only customerAttributes.
			if(mappingResult.getValue().contains("INVALID_INTERFACE: ")) {
				String invalidInterface = mappingResult.getValue().replaceAll("INVALID_INTERFACE: ", "");
				throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,"dsmfg.addNewMfgItems.interfaceInvalid",new String[] {invalidInterface,interfaceProvided}));
			}
			else {
				throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),new String[] {"customerAttributes"}));
			}
		}
	}
	public static List<Object>  parseAssignmentFiltersRequestPayload(Context context, JsonObject JsonPayload, String key)  throws Exception
	{
		List<Object> assignmentFilters = new ArrayList<>();
		// A null key falls back to assignmentFilters.
		key = key==null?"assignmentFilters":key;
		// Jakarta JSON returns null when the key is absent, which is reported as a missing
		// attribute. An empty array yields an empty list.
		JsonArray assignmentFiltersJson = JsonPayload.getJsonArray(key);
		if(assignmentFiltersJson == null ) {
			throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(),new String[] {key}))  ;
		}
		for(int k=0; k<assignmentFiltersJson.size(); k++) {
			// Each element must be a JSON object. Each one becomes its own list of instance
			// identifiers, sorted by position.
			JsonObject specifiedOccurrenceJson = assignmentFiltersJson.getJsonObject(k);
			assignmentFilters.add(parseSpecifiedOccurrenceRequestPayload(context, specifiedOccurrenceJson));
		}
		
		return assignmentFilters;
	}
	public static List<String>  parseSpecifiedOccurrenceRequestPayload(Context context, JsonObject JsonPayload)  throws Exception
	{
		List<String> instances = new ArrayList<>();
		
		if(!JsonPayload.containsKey(dsmfgConstants.PROPERTY_SPECIFIED_OCCURRENCE)) {
			 throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(),new String[] {dsmfgConstants.PROPERTY_SPECIFIED_OCCURRENCE}));
		 }
		JsonArray specifiedOccurrences = JsonPayload.getJsonArray(dsmfgConstants.PROPERTY_SPECIFIED_OCCURRENCE);
		
		int totalArraySize = specifiedOccurrences.size();
		 
		// Keyed by position. The identifier branch rejects a repeated position, but the
		// instanceObject branch does not check, so a repeated position there replaces the earlier
		// identifier.
		Map<Integer,String> instancesWithPositions = new HashMap<>();
		for (int index = 0; index < totalArraySize; ++index) {
			JsonObject instance = specifiedOccurrences.getJsonObject(index);
	        int positionIndex = validateAndGetInstancePosition(context, instance);
	        String instanceIdentifier = validateAndGetInstanceIdentifier(context,  instance, instancesWithPositions, positionIndex);
	        instancesWithPositions.put(positionIndex, instanceIdentifier);
		}
		// Order the instances by their position
		Map<Integer,String> sortedInstancesWithPostions = new TreeMap<Integer,String>();
		sortedInstancesWithPostions.putAll(instancesWithPositions);
		for(Entry<Integer,String> entry: sortedInstancesWithPostions.entrySet()) {
			instances.add(entry.getValue());
		}

		
		return instances;
	}

	private static String validateAndGetInstanceIdentifier(Context context, JsonObject instance,
			Map<Integer, String> instancesWithPositions, int positionIndex) throws Exception {
		String instanceID =  null;
		// An instanceObject takes precedence over a plain identifier. It must be an object holding
		// a string identifier whose ID is of type VPMInstance.
		if(instance.containsKey(dsmfgConstants.PROPERTY_INSTANCE_OBJECT)) {
			JsonObject instanceObject = (JsonObject) getValidJsonValueFromPayloadEntry(context, instance,dsmfgConstants.PROPERTY_INSTANCE_OBJECT,ValueType.OBJECT);
			JsonString value = (JsonString) getValidJsonValueFromPayloadEntry(context, instanceObject, "identifier",ValueType.STRING);
			instanceID = value.getString();
			if(null != instanceID && !CommonMiscUtil.isIDTypeOf(context, instanceID,"VPMInstance")){
				throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,"dsmfg.createMfgInstances.unsupportedID",new String[] {instanceID}));
			}
		}
		else if(instance.containsKey("identifier")) {
			// This position was already taken by an earlier occurrence.
			if(instancesWithPositions.containsKey(positionIndex)) {
				throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),new String[] {dsmfgConstants.PROPERTY_INSTANCE_POSITION}));
			}
			instanceID = instance.getString("identifier");
			// Rejects an empty identifier, as well as an ID that is not of type VPMInstance.
			if(instanceID==null || instanceID.isEmpty() || !CommonMiscUtil.isIDTypeOf(context, instanceID,"VPMInstance")){
				throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),new String[] {"identifier"}));
			}
		}
		else {
			// Neither instanceObject nor identifier is present.
			throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(),new String[] {"identifier"}));
		}
		return instanceID;
	}

	/**
	 * A missing instancePosition is reported as a missing attribute with a 400.
	 * Non-integer numbers such as 1.5 or 1e2 fail parseInt and are rejected.
	 */
	private static int validateAndGetInstancePosition(Context context, JsonObject instance) throws ENOXException, Exception {
		int positionIndex = 0;
	    JsonValue instancePosition = instance.get(dsmfgConstants.PROPERTY_INSTANCE_POSITION);
	    if(instancePosition == null) {
	    	throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(),new String[] {dsmfgConstants.PROPERTY_INSTANCE_POSITION}));
	    }
	    if(instancePosition.getValueType()!=ValueType.NUMBER) {
	    	throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),new String[] {dsmfgConstants.PROPERTY_INSTANCE_POSITION}));
	    }
	    
	    
	    try {
	    	// Parses the number's JSON text. "2" gives 2, while "2.0" fails, and so does any value
	    	// outside the int range.
	    	positionIndex = Integer.parseInt(instancePosition.toString());
	    }
	    catch(NumberFormatException exception) {
			throw new ENOXException(400,dsmfgResourceUtil.getTranslation(context,DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),new String[] {dsmfgConstants.PROPERTY_INSTANCE_POSITION}));
	    }
		return positionIndex;
	}
}
