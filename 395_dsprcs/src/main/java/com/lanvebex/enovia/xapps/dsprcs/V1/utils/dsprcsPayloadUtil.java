package com.lanvebex.enovia.xapps.dsprcs.V1.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.CustomerAtttributesUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.EnterpriseAttributesUtil;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsResourceUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.platform.model.services.util.Pair;

import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.Context;

/**
 * Contains utility methods to parse JSON build data payloads
 *
 */
public class dsprcsPayloadUtil
{
	/**
	 * Returns a valid JSON value for the entry specified by key within the JSON object jsonData.
	 * If jsonData is nul or empty then an exception is thrown
	 * If the value does not contain the key, an exception is thrown
	 * If the JSON value is not of the specified value type, an exception is thrown
	 * @param context
	 * @param jsonData
	 * @param paramKey
	 * @param expectedJsonValueType
	 * @return
	 * @throws Exception
	 */
	public static JsonValue getValidJsonValueFromPayloadEntry(Context context, JsonObject jsonData, String paramKey, JsonValue.ValueType expectedJsonValueType) throws Exception {
		
		JsonValue returnValue = null;
		boolean  isDataValid = true;
		// A null or empty object is reported as the key being missing, so callers get the same 400
		// message in both cases.
		if(jsonData != null && jsonData.isEmpty() == false) {
			if(jsonData.containsKey(paramKey)) {
				returnValue = jsonData.get(paramKey);
				// A JSON null stored under the key has value type NULL, so it fails the type check
				// here and gives the invalid-data message rather than the missing one.
				if(returnValue == null || returnValue.getValueType() != expectedJsonValueType) {
					isDataValid = false;
				}
			}else {
				throw new ENOXException(400,
                        dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { paramKey }));
			}
				
		}else {
			throw new ENOXException(400,
                    dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { paramKey }));
				
		}
		
		if(isDataValid == false) {
			throw new ENOXException(400,
                    dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { paramKey }));
		}
		return returnValue;
	}

	/**
	 * Returns the "identifier" of each entry's "instanceObject", ordered by its
	 * "instancePosition"; for example, positions 2, 0, 1 holding ids B, A, C yield A, C, B.
	 */
	public static List<String> parseOccurrencePathFromPayloadEntry(Context context, JsonObject jsonData, String paramKey) throws Exception
	{
		List<String> returnList = new ArrayList<String>();
		JsonArray pathArray = (JsonArray)getValidJsonValueFromPayloadEntry(context, jsonData, paramKey, JsonValue.ValueType.ARRAY);
		int numObj = pathArray.size();
		Map<Integer, String> unsortedMap = new HashMap<Integer, String>(); 
		for(int i=0; i<numObj; i++)
		{
			// getJsonObject casts the element, so an array entry that is not an object throws a
			// ClassCastException here instead of a 400.
			JsonObject occObj = pathArray.getJsonObject(i);
			
			JsonObject occ = (JsonObject) getValidJsonValueFromPayloadEntry(context, occObj, "instanceObject", JsonValue.ValueType.OBJECT);
			
			String occId = ((JsonString)getValidJsonValueFromPayloadEntry(context, occ, "identifier", JsonValue.ValueType.STRING)).getString();
			
			// intValue drops any fraction, so 1.7 is read as position 1.
			int occPos = ((JsonNumber)getValidJsonValueFromPayloadEntry(context, occObj, "instancePosition", JsonValue.ValueType.NUMBER)).intValue();
			// Two entries with the same position keep only the later one, so the returned list can
			// be shorter than the array.
			unsortedMap.put(occPos, occId);
		}

		//sort the map so as to eliminate the possibility of wrong order of elements
		Map<Integer,String> sortedMap = new TreeMap<Integer,String>();
		// TreeMap orders by integer key, so negative positions come first and gaps in the sequence
		// are simply closed up.
		sortedMap.putAll(unsortedMap);
		
		//now iterate and return the values in sequence
		for(Map.Entry<Integer,String> entry: sortedMap.entrySet())
		{
			returnList.add(entry.getValue());
		}
		return returnList;
	}


	public static Map<String, Object> convertJsonObjectToMap(Context context, JsonObject jsonData) throws Exception
	{
		if(jsonData == null) {
			return null;
		}
		Map<String, Object> returnMap = null;
		boolean errored = false;
		try
		{
			// Any failure in the conversion, or a result that is not a Map, is turned into a
			// single 400 that names the whole payload.
			Object dummy = JsonUtil.convertJsonValueToObject(jsonData);
			if(dummy instanceof Map)
				returnMap = (Map<String, Object>)dummy;
			else
				throw new Exception();
		}
		catch(Exception e)
		{
			errored = true;
		}

		if(errored) {
			throw new ENOXException(400,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { jsonData.toString() }));
		}
		return returnMap;
	}


	/**
	 * Adds the enterprise attributes from the attribute map to the CRUD map.
	 * Throws a bad request exception if an attribute value is invalid.
	 *
	 * @param context
	 * @param attributeMap
	 * @param crudMap
	 * @throws Exception
	 */
	public static void addEnterpriseAttributesToCRUDMapFromAttributesMap(Context context, Map<String, Object> attributeMap, Map<String, List<Object>> crudMap) throws Exception
	{
		Pair<Boolean, String> operationPair = EnterpriseAttributesUtil.addEnterpriseAttributesToCRUDMapFromAttributesMap(context, attributeMap, crudMap);
		
		// A failed result is turned into a 400; when the message carries the invalid-value prefix,
		// only the text after it is shown to the user, otherwise an empty value is shown.
		if(operationPair.getKey() == false)
		{
			String invalidValue = "";
			if(operationPair.getValue().contains("INVALID_ENTERPRISE_ATTR_VAL: "))
				invalidValue = operationPair.getValue().replaceAll("INVALID_ENTERPRISE_ATTR_VAL: ", "");
			
			throw new ENOXException(400,
                    dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { (invalidValue)}));
		}		
	}
	
	public static void addCustomerAttributesToCRUDMapFromAttributesMap(Context context, Map<String, Object> attributeMap, Map<String, List<Object>> crudMap, String createOp) throws Exception
	{
		Pair<Boolean, String> operationPair = CustomerAtttributesUtil.addCustomerAttributesToCRUDMapFromAttributesMap(context, attributeMap, crudMap, createOp);
		
		if(operationPair.getKey() == false)
		{
			String invalidValue = "";
			// An unknown interface gets its own message naming both the interface and the create
			// operation; every other failure is reported generically against "customerAttributes".
			if(operationPair.getValue().contains("INVALID_INTERFACE: ")) {
				invalidValue = operationPair.getValue().replaceAll("INVALID_INTERFACE: ", "");
				throw new ENOXException(400,
	                    dsprcsResourceUtil.getTranslation(context, "dsprcs.addNewMfgProcesses.interfaceInvalid", new String[] { invalidValue, createOp}));
			}else {
				throw new ENOXException(400,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { "customerAttributes" }));
			}
		}
	}
	
	
}
