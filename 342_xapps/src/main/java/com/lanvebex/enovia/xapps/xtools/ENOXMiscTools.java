package com.lanvebex.enovia.xapps.xtools;

import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Static helpers shared by the xtools classes; they keep no state of their own.
 */
public class ENOXMiscTools {
	/**
	 * Key under which the current 3DBOM type is stored in the context custom data, so it lives per
	 * context.
	 */
	private static String _current3DBOMType = "3DBOMTYPEFROMREQ";

	/***
	 * This method is use to get the current 3DBOMType
	 * @param context
	 * @return
	 */
	public static String getCurrent3DBOMType(Context context) {
		return context.getCustomData(_current3DBOMType);
	}
	
	/***
	 * This method is use to set the current 3DBOMType
	 * @param context
	 * @param s3DBOMType
	 * @throws MatrixException
	 */
	public static void setCurrent3DBOMType(Context context, String s3DBOMType) throws MatrixException {
		context.setCustomData(_current3DBOMType, s3DBOMType);
	}

	
	/**
	 * Return true if the input string is null or empty
	 * @param inputString
	 * @return
	 */
	public static boolean isNullOrEmpty(String inputString) {
		// The literal text "null", in any case, also counts as empty, since MQL and maps can
		// return it as a string.
		if (inputString==null || "".equals(inputString) || "null".equalsIgnoreCase(inputString)) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * Return true if any kind of object is empty or null
	 * @param obj
	 * @return
	 */
	public static boolean isObjectNullOrEmpty(Object obj) {
		if(obj == null) return true;
	    // Collections, maps, JSON objects and strings are empty when they hold nothing; any other
	    // non-null object is never empty.
	    if(obj instanceof List<?>) return ((List<?>)obj).isEmpty();
	    if(obj instanceof Map<?,?>) return ((Map<?,?>)obj).isEmpty();
	    if(obj instanceof Set<?>) return ((Set<?>)obj).isEmpty();
	    if(obj instanceof JsonObjectBuilder) {
	    	// building empties the builder, so the entries are added back
	    	JsonObject jobObj = ((JsonObjectBuilder)obj).build();
	    	for (String key: jobObj.keySet()) {
	    		((JsonObjectBuilder)obj).add(key, (JsonValue)jobObj.get(key));
	    	}
	    	return jobObj.isEmpty();
	    }
	    if(obj instanceof JsonObject) return ((JsonObject)obj).isEmpty();
	    if(obj instanceof String) return ((String)obj).isEmpty();
	    return false;
	}
	
	/**
	 * Return the conversion of an input string (from a typical ER type to an OpenAPI type). <br>
	 * For example conversion from real to number.
	 * @param inputString return same inputString if not supported
	 * @return
	 */
	public static String convertERToOpenAPIType(String inputString) {
		// Only "real" is mapped; every other name is returned unchanged. A null input throws.
		if (inputString.equalsIgnoreCase("real")) {
			return "number";
		}
		return inputString;
	}

	
	/**
	 * Flattens the value of strKey from every map; String values are added, StringList values are
	 * spliced in, other values are skipped.
	 */
	public static StringList getStringListFromMapList( MapList mlList , String strKey ) {
		// A null list gives an empty result rather than an exception.
		int nListSize = mlList == null ? 0 : mlList.size();
		StringList slReturn = new StringList(nListSize);
		for( int i = 0 ; i < nListSize ; i++ ){
			Map mpMap = (Map)mlList.get(i);
			Object objKeyValue = (Object)mpMap.get(strKey);
			if(objKeyValue instanceof String ){	
				String strValue = (String)objKeyValue;
				strValue =  strValue == null ? "" : strValue;
				slReturn.addElement(strValue);
			}else if(objKeyValue instanceof StringList) {
				slReturn.addAll((StringList)objKeyValue);
			}
		}
		return slReturn;
	}
	
	/**
	 * Returns STringList from specified Json array
	 * @param jsonArray
	 * @return
	 */
	public static StringList getStringListFromJsonArray(JsonArray jsonArray ) {
		// A null array gives an empty list; getString throws if an element is not a JSON string.
		int nListSize = jsonArray == null ? 0 : jsonArray.size() ;
		StringList slReturn = new StringList(nListSize);
		for( int i = 0 ; i < nListSize ; i++ ){
			slReturn.addElement(jsonArray.getString(i));
		}
		return slReturn;
	}
	
	/**
	 * "mvCorpus:Mask" becomes "Corpus": the part after the first ":" is dropped, then every "mv"
	 * is removed.
	 */
	public static String getCorpusfromMaskName(String strMaskName) {
		String strMaskKeyName = strMaskName;
		// getting rid of the second part of the inputString and keep only corpusName
		if (strMaskKeyName.contains(":")) {
			strMaskKeyName = strMaskName.substring(0, strMaskName.indexOf(":")) ;
		}
		// if corpusName contains mv we just need to get rid of the mv
		if (strMaskKeyName.contains("mv")) {
			// replaceAll removes each "mv" anywhere in the name, not only a prefix.
			strMaskKeyName = strMaskKeyName.replaceAll("mv", "");
		}

		return strMaskKeyName;
	}
	
	
	/**
	 * Builders are returned unbuilt so callers can add more fields before building.
	 */
	public static JsonObjectBuilder getStandardResponseSuccess(String strMessage) {
		JsonObjectBuilder job = Json.createObjectBuilder();
		job.add("status", 200);
		job.add("message", strMessage);
		return job;
	}
	
	public static JsonObjectBuilder getStandardResponseFail(String strMessage) {
		JsonObjectBuilder job = Json.createObjectBuilder();
		job.add("status", 400);
		job.add("message", strMessage);
		return job;
	}
	
	/**
	 * Same shape as the success and fail helpers, with a caller-chosen status.
	 */
	public static JsonObjectBuilder getResponse(int status,String strMessage) {
		JsonObjectBuilder job = Json.createObjectBuilder();
		job.add("status", status);
		job.add("message", strMessage);
		return job;
	}

}
