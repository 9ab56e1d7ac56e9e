package com.lanvebex.enovia.xapps.xtools;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

/**
 * Miscellaneous tools to use
 */
public class ENOXMiscTools {
	/**
	 * Key under which the current 3D BOM type is stored in the context's custom data.
	 */
	private static String _current3DBOMType  = "3DBOMTYPEFROMREQ";
	static ENOInternalResourceHandler _internalResourceBundle =  new ENOInternalResourceHandler();
	
	public static String getCurrent3DBOMType(ENOXContext xctx) {
		return xctx.getCustomData(_current3DBOMType);
	}

	public static String getCurrent3DBOMType(matrix.db.Context context) {
		return context.getCustomData(_current3DBOMType);
	}

	public static void setCurrent3DBOMType(ENOXContext xctx,String bombType) throws ENOXException {
		try {
			xctx.setCustomData(_current3DBOMType,bombType);
		} catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			// Unexpected failures are reported with a translated message, looked up through the
			// context carried by xctx.
			throw new ENOXException(500,_internalResourceBundle.getTranslation(xctx.getContext(),"CRS.common.InternalError"),e);
		} 
	}
	
	public static void setCurrent3DBOMType(matrix.db.Context context, String bombType) throws ENOXException {
		try {
			context.setCustomData(_current3DBOMType, bombType);
		} catch (Exception e) {
			throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError"), e);
		}
	}

	/**
	 * Flattens the value of strKey from every map; String values are added, StringList values are
	 * spliced in, other values are skipped.
	 */
	public static matrix.util.StringList getStringListFromMapList(com.calnera.apps.domain.util.MapList mlList, String strKey) {
		// A null list gives an empty result rather than an exception.
		int nListSize = mlList == null ? 0 : mlList.size();
		matrix.util.StringList slReturn = new matrix.util.StringList(nListSize);
		for (int i = 0; i < nListSize; i++) {
			Object objKeyValue = ((Map) mlList.get(i)).get(strKey);
			if (objKeyValue instanceof String) {
				slReturn.addElement((String) objKeyValue);
			} else if (objKeyValue instanceof matrix.util.StringList) {
				slReturn.addAll((matrix.util.StringList) objKeyValue);
			}
		}
		return slReturn;
	}

	/**
	 * To test if a String is null, empty or equal to "null" (case insensitive)
	 * @param str the string to use for the test
	 * @return true is the test is true
	 */
	public static boolean isNullOrEmpty(String str) {
		// The literal text "null" in any case counts as empty, because values can arrive as that
		// text.
		return (str == null || "".equals(str)|| "null".equalsIgnoreCase(str));
	}
	
	/**
	 * To test if a object is null or empty
	 * It returns false for all objects except String, Collection, Map, ENOXJsonObjectBuilder,
	 * ENOXJsonArrayBuilder, JsonObject and JsonArray, which are tested for emptiness
	 * @param obj to test
	 * @return true is the object is emtpy
	 */
	public static boolean isObjectNullOrEmpty(Object obj) {
		
		if (obj == null) {
			return true;
		}else if (obj instanceof String) {
			// A string made only of whitespace counts as empty here, unlike in isNullOrEmpty.
			return ((String) obj).trim().isEmpty();
		} else if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		} else if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		} else if (obj instanceof ENOXJsonObjectBuilder) {
			return ((ENOXJsonObjectBuilder)obj).isEmpty();
		} else if (obj instanceof ENOXJsonArrayBuilder) {
			return ((ENOXJsonArrayBuilder)obj).isEmpty();
		} else if (obj instanceof JsonObject) {
			return ((JsonObject) obj).isEmpty();
		} else if (obj instanceof JsonArray) {
			return ((JsonArray) obj).isEmpty();
		} 
		
		return false;
	}
	
	/**
	 * Get the version from the Context
	 * 
	 * @param ctx : Context used
	 * @return version
	 */
	public static String getURIVersion(Object ctx) {
		return Integer.toString(ENOXContextManager.getContextManager().getXContext(ctx).getVersion());
	}
	
	/**
	 * Convert the ER type to OpenAPI type mapping.
	 * Only the real --> number mapping is done, other types are returned unchanged
	 * @param erType
	 * @return the OpenAPI type
	 */
	public static String convertERToOpenAPIType(String erType) {
	   // A null erType throws NullPointerException.
	   return (erType.equalsIgnoreCase("real")) ? "number" : erType;
	}
	
	/**
	 * Return the corpus from the mask name
	 * @param maskName
	 * @return the corpus
	 */
	public static String getCorpusfromMaskName(String maskName) {
		String result=maskName.contains(":")?maskName.substring(0,maskName.indexOf(":")):maskName;
		// Every "mv" is removed, not only a prefix; for example "mvabc:mask" gives "abc".
		return result.contains("mv") ? result.replaceAll("mv", "") : result; 
	}
	
	public static ENOXJsonObjectBuilder getStandardResponseSuccess(String message) {
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
		result.add("status",200);
		result.add("message",message);
		
		return result;
	}
	public static ENOXJsonObjectBuilder getStandardResponseFail(String message) {
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
		result.add("status",400);
		result.add("message",message);
		
		return result;
	}
	
	public static ENOXJsonObjectBuilder getResponse(int code, String message) {
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
		result.add("status",code);
		result.add("message",message);
		
		return result;
	}
	
	/***************************************************************************/
	/*********************************** OBJECT CONVERSION *********************/
	/***************************************************************************/
	
	/**
	 * Get the JSON Object from the string
	 * 
	 * @param jsonObject Json string
	 * 
	 * @return JsonObject
	 */
	public static JsonObject getJsonObject(String jsonObject) {
		
		JsonReader jsonReader = Json.createReader(new StringReader(jsonObject));
		JsonObject jsonResult = jsonReader.readObject();
		// Reader is closed only on success; a parse failure throws JsonException, leaving it
		// unclosed.
		jsonReader.close();
		
		return jsonResult;
	}

	/**
	 * Get the JSON Object from the ENOXJsonObjectBuilder 
	 * 
	 * @param jsonBuilder 
	 * 
	 * @return JsonObject
	 */
	public static JsonObject getJsonObject(ENOXJsonObjectBuilder jsonBuilder) {	
		return getJsonObject(jsonBuilder.getJSONObjectString());
	}
	
	/**
	 * Return a JsonArray from a string
	 * @param jsonArray
	 * @return the JsonArray
	 */
	public static JsonArray getJsonArray(String jsonArray) {
		
		JsonArray result;
		
		JsonReader reader = Json.createReader(new StringReader(jsonArray));
		result = reader.readArray();
		
		
		return result;
	}

    /**
     * Return a JsonArray from an ENOXJsonArrayBuilder
     * @param xArray
     * @return the JsonArray
     */
    public static JsonArray getJsonArray(ENOXJsonArrayBuilder xArray) {
        return getJsonArray(xArray.getJSONArrayString());
    }
	
	public static List<String> splitString(String str, String splitter) {
		
		// The splitter is a regular expression, so "." or "|" must be escaped; trailing empty
		// parts are dropped.
		String[] strArray = str.split(splitter);
		
		List<String> retList = new ArrayList<String>(strArray.length);
		for(String s: strArray) {
			retList.add(s);
		}
		
		return retList;
	}
	
	/***************************************************************************/
	/*********************************** Common METHODS *********************/
	/***************************************************************************/
	/**
	 * Join a list of String by the separator
	 * 
	 * @param listToSort list of String to join
	 * @param separator
	 * 
	 * @return the string of the joined string
	*/
	public static String join(List<String>listToSort, String separator) {
		
		String result;
	    
	    // A single element is returned as it is, without a separator; an empty list gives "".
	    if (listToSort.size() == 1) {
	    	result = listToSort.get(0);
	    } else {
	    	int listLength = 0;
	    	for(String selectParam:listToSort) {
	    		listLength+=selectParam.length();
	    	}
	    	
		    // Capacity is sized up front: for example, 3 items of total length 10 with separator
		    // "," reserve 13 characters.
		    StringBuilder joined = new StringBuilder(listLength + (listToSort.size() * separator.length()));
		    for (int i = 0; i < listToSort.size(); i++) {
		      if (i > 0) { joined.append(separator); }
		      joined.append(listToSort.get(i));
		    }
		    result=joined.toString();
	    }
	    
	    return result;
	}
	
	/**
	 * Return the string from a JSON without raising an exception
	 * 
	 * @param jsonObject Json to test
	 * @param fieldName name of the field
	 * @param messageError if value is not found, message for exception
	 * @return the string value 
	 * @throws ENOXException
	 */
	public static String getString(JsonObject jsonObject, String fieldName, String messageError) throws ENOXException {
		
		String fieldValue = null;
		
		if(jsonObject.containsKey(fieldName)) {
			JsonValue jsonTmp = jsonObject.get(fieldName);	
			if(jsonTmp instanceof JsonString) {
				// String values are returned without quotes; any other JSON value comes back as
				// its JSON text, so a JSON null becomes "null".
				fieldValue = jsonObject.getString(fieldName);
			} else {
				fieldValue = jsonTmp.toString();
			}
		} else {
			// With an empty or "null" messageError, a missing field returns null instead of
			// throwing.
			if(!ENOXMiscTools.isNullOrEmpty(messageError)) {
				throw new ENOXException(500,messageError);
			}
		}
		
		return fieldValue;
	}
	
	/**
	 * Return the boolean from a JSON: a JSON true/false, or a string "true"/"false" (any case)
	 * 
	 * @param jsonObject Json to test
	 * @param fieldName name of the field
	 * @param messageError if value is not found or is no boolean, message for exception
	 * @return the boolean value, false if not found and no message
	 * @throws ENOXException
	 */
	public static boolean getBoolean(JsonObject jsonObject, String fieldName, String messageError) throws ENOXException {
		
		Boolean fieldValue = null;
		
		if(jsonObject.containsKey(fieldName)) {
			JsonValue jsonTmp = jsonObject.get(fieldName);
			if(jsonTmp == JsonValue.TRUE || jsonTmp == JsonValue.FALSE) {
				fieldValue = jsonTmp == JsonValue.TRUE;
			} else if(jsonTmp instanceof JsonString && ("true".equalsIgnoreCase(((JsonString)jsonTmp).getString()) || "false".equalsIgnoreCase(((JsonString)jsonTmp).getString()))) {
				fieldValue = Boolean.valueOf(((JsonString)jsonTmp).getString());
			}
		}
		
		if(fieldValue == null && !ENOXMiscTools.isNullOrEmpty(messageError)) {
			throw new ENOXException(500,messageError);
		}
		
		return fieldValue != null && fieldValue;
	}
	
	/**
	 * Return the string array from a JSON without raising an exception
	 * 
	 * @param jsonObject JSON to use
	 * @param fieldError name of the field
	 * @param messageError message to display
	 * @return the array of string
	 * @throws ENOXException
	 */
	public static String[] getStrings(JsonObject jsonObject, String fieldError, String messageError) throws ENOXException {
		List<String> fields = null;
		
		if(jsonObject.containsKey(fieldError)) {
			JsonValue valueJson = jsonObject.get(fieldError);	
			if(valueJson instanceof JsonArray) {
				fields = new ArrayList<>();
				JsonArray jsonArray = (JsonArray)valueJson;
				for(int i=0;i< jsonArray.size();i++) {
					// Every array element must be a JSON string, otherwise ClassCastException is
					// thrown.
					fields.add(jsonArray.getJsonString(i).getString());
				}
			} 
		}
		
		// A field that is present but not an array is treated the same as a missing one.
		if(fields == null) {
			if(!ENOXMiscTools.isNullOrEmpty(messageError)) {
				throw new ENOXException(500,messageError);
			}
		}
		
		return (fields== null ) ? null : fields.toArray(new String[0]);
	}
	
	/**
	 * removes the duplicate entries in the list and returns only unique one
	 * @param oldList
	 * @return the list of unique values
	 * @throws ENOXException
	 */
	public static List<String> getUniqueValues( List<String> oldList ) throws ENOXException{
		List<String> finalList = new ArrayList<>(oldList.size()) ;
		for(String ipt: oldList) {
			// contains makes this quadratic in the list size; first-occurrence order is kept.
			if(!finalList.contains(ipt)) {
				finalList.add(ipt);
			}

		}
		return finalList ;
	}
	
	/**
	 * Group the keys of the map with identical values in a list
	 * @param map
	 * @return Map where key correspond to the value of the initial map and value is a list of the keys
	 */
	public static <K, V> Map<V, List<K>> groupMapEntriesByValue(Map<K, V> map) {
		// groupingBy throws NullPointerException if any value in the map is null.
		return map.keySet().stream()
				.collect(Collectors.groupingBy(key -> map.get(key)));
	}

	/**
	 * The object as a map of names to values (e.g. a form-data payload); anything else gives an empty map
	 * @param obj the object to read
	 * @return the map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> objectToMap(Object obj) {
		return (obj instanceof Map) ? (Map<String, Object>) obj : new java.util.HashMap<String, Object>();
	}

	/**
	 * The object as a list: the list itself, or a list holding the single object
	 * @param obj the object to read
	 * @return the list
	 */
	@SuppressWarnings("unchecked")
	public static List<Object> objectToList(Object obj) {
		List<Object> list = new ArrayList<Object>();
		if (obj instanceof List)
			return (List<Object>) obj;
		if (obj != null)
			list.add(obj);
		return list;
	}
}
