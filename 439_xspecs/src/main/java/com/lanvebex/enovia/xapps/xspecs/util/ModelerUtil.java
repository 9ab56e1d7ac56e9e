package com.lanvebex.enovia.xapps.xspecs.util;

import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;

import jakarta.json.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ModelerUtil {

    /**
     * One shared mapper serves all calls; it is used only for reading here.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     *    Utility method to check if String is not null and not empty.
     *
     *    @param stringName Value to be validated.
     *
     *    @return returns true if value is Not Null and Not Empty else returns false.
     */    
    public static boolean isNotNullAndNotEmpty(String stringName) {
    	return !isNullOrEmpty(stringName);
    }
    
    /**
     *    Utility method to check if String is null or empty.
     *
     *    @param stringName Value to be validated.
     *
     *    @return returns true if value is Null or Empty else returns false.
     */
    public static boolean isNullOrEmpty(String stringName) {
    	// The literal text "null" in any letter case counts as empty, as does a string of only
    	// whitespace.
    	return (stringName == null || stringName.trim().length() == 0 || "null".equalsIgnoreCase(stringName));
    }
    
    /**
     *    Utility method to check if Collection is not null and not empty.
     *
     *    @param collectionName Value to be validated.
     *
     *    @return returns true if value is Not Null and Not Empty else returns false.
     */
    public static boolean isNotNullAndNotEmpty(Collection<?> collectionName) {
    	return !isNullOrEmpty(collectionName);
    }
    
    /**
     *    Utility method to check if Collection is null or empty.
     *
     *    @param collectionName Value to be validated.
     *
     *    @return returns true if value is Null or Empty else returns false.
     */
    public static boolean isNullOrEmpty(Collection<?> collectionName) {
    	return (collectionName == null || collectionName.isEmpty());
    }

    /**
     *    Utility method to throw MdlException messages.
     *
     *    @param tagName Tag Name used to identify actual section of the code raising the exception.
     *
     *    @param exceptionMessage Actual Exception message.
     *
     *    @exception Exception always.
     */
    public static void throwMdlException(String tagName, String exceptionMessage) throws Exception {
    	// A space is added only after a non-empty tag, so an empty tag gives "MdlException: "
    	// followed directly by the message.
    	if (!tagName.isEmpty()) {
    		tagName = tagName.concat(" ");
    	}
    	throw new Exception("MdlException: ".concat(tagName.concat(exceptionMessage)));
    }

    /**
     *    Utility method to convert Json String to Set
     *
     *    @param jsonString Name of the Json string to be converted
     *
     *    @return Set string set
     *
     *    @exception Exception if any error occurs.
     */
    public static Set<String> convertToSet(String jsonString) throws Exception {
        // The set is built from a JSON array without element typing, so the elements are not
        // checked to be strings.
        return mapper.readValue(jsonString, Set.class);
    }

    /**
     *    Utility method to convert Json String to HashMap
     *
     *    @param jsonString Name of the Json string to be converted
     *
     *    @return string object map
     *
     *    @exception Exception if any error occurs.
     */
    public static Map<String, Object> convertToMap(String jsonString) throws Exception {
        // Nested objects and arrays come back as the mapper's own map and list types, not as JSON
        // objects.
        return mapper.readValue(jsonString, HashMap.class);
    }

    /**
     *    Utility method to  fetching data from a JSON Object
     *
     *    @param jRequest Name of the JSON Object
     *    @param key Name of the key to fetch value
     *
     *    @return String value associated to the key in the JSON Object is fetched
     */
    public static String getValue(JsonObject jRequest, String key) {
        if (jRequest.containsKey(key)) {
            // A present key whose value is not a JSON string makes getString throw instead of
            // returning an empty string.
            return jRequest.getString(key);
        }
        return "";
    }

    /**
     *    Utility method to fetch a JSON array from a JSON Object as a set
     *
     *    @param jRequest Name of the JSON Object
     *    @param key Name of the key to fetch value
     *
     *    @return set of the values of the JSON array associated to the key, empty if the key is absent
     */
    public static Set<String> getValueSet(JsonObject jRequest, String key) throws Exception {
        if (jRequest.containsKey(key)) {
            // The array is written back to text and parsed again, so a present key holding a
            // non-array value throws.
            return convertToSet(jRequest.getJsonArray(key).toString());
        }
        return new HashSet<String>();
    }

    /**
     *    Utility method to fetch a nested JSON object from a JSON Object as a map
     *
     *    @param jRequest Name of the JSON Object
     *    @param key Name of the key to fetch value
     *
     *    @return map of the JSON object associated to the key, empty if the key is absent
     */
    public static Map<String, Object> getValueMap(JsonObject jRequest, String key) throws Exception {
        if (jRequest.containsKey(key)) {
            return convertToMap(jRequest.getJsonObject(key).toString());
        }
        return new HashMap();
    }

}
