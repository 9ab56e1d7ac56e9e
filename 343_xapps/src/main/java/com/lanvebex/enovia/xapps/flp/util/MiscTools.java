/*
 * Helpers for the FLP services: building ENOXContext instances by reflection, reading the
 * ADL_ODT_IN environment variable, and small collection utilities. These deduplicate lists, filter
 * maps by value, group values under keys and parse a brace-delimited string into maps.
 */
package com.lanvebex.enovia.xapps.flp.util;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import matrix.db.Context;

public abstract class MiscTools {
	
	public static boolean isODTExecution ()	{
		// True when ADL_ODT_IN is set to a value that ENOXMiscTools.isNullOrEmpty does not treat
		// as empty.
		return !ENOXMiscTools.isNullOrEmpty(System.getenv("ADL_ODT_IN"));
	}
	
	/** Get configured context to use web service : SSO by default. */
	public static ENOXContext getInitializedXContext (HttpServletRequest request) throws ENOXException	{
		try {
			// The context is built through reflection, which wraps a failure of the constructor
			// itself: its own ENOXException (a refused login...) is handed on as it is; any other
			// failure becomes ENOXException 500 with the cause chained.
			return ENOXERContext.class.getDeclaredConstructor(HttpServletRequest.class).newInstance(request);
		} catch (Exception e) {
			Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
			throw cause instanceof ENOXException ? (ENOXException) cause : new ENOXException(500, cause.getMessage(), cause);
		}		
	}
	public static ENOXContext getInitializedXContext (Context context, String corpus, int version) throws ENOXException	{
		try {
			// Unlike the request-based overload, any failure here, including one raised inside the
			// constructor, becomes ENOXException 500 with the exception chained.
			return ENOXERContext.class.getDeclaredConstructor(Object.class, String.class, int.class).newInstance(context, "dslog", version);
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}		
	}
	
	/** Convert a Collection of String to a String[]. */
	public static String[] toArray(Collection<String> c)	{
		// Passing an empty array lets toArray allocate one of the right size.
		return c.toArray(new String[0]);
	}
	

	/**
	 * Keeps the first occurrence of each value in its original order; the contains check makes
	 * this quadratic in the list size.
	 */
	public static List<String> uniqueValues (List<String> values)	{
		List<String> uniqueValues = new ArrayList<> (values.size());
        for (String value : values) {
            if (!uniqueValues.contains(value))
            	uniqueValues.add(value);
        }
        return uniqueValues;
	}
	
	
	public static <T> Map<String, T> filterValues (Map<String, T> map, Object...values)	{
	   
		List<Object> valuesList = Arrays.asList(values);
	   
	   // Keeps the entries whose value equals one of the given values; the result keeps no
	   // particular order.
	   return map.entrySet()
	               .stream()
	               .filter (e -> valuesList.contains(e.getValue()))
	               .collect (Collectors.toMap (Map.Entry::getKey, Map.Entry::getValue));
        
	}	
	
	public static <T> Map<String, T> filterValuesWithEmptyCheck (Map<String, T> map, boolean check)	{
	   
	   return map.entrySet()
	               .stream()
	               .filter (e -> ENOXMiscTools.isObjectNullOrEmpty(e.getValue()) == check)
	               .collect (Collectors.toMap (Map.Entry::getKey, Map.Entry::getValue));
        
	}	
	
	/**
	 * Same first-occurrence rule as uniqueValues, using the equals method of T.
	 */
	public static <T> List<T> filterUniqueValues (List<T> values)	{
		List<T> uniqueValues = new ArrayList<> (values.size());
        for (T value : values) {
            if (!uniqueValues.contains(value))
            	uniqueValues.add(value);
        }
        return uniqueValues;
	}
		


	public static <T> void findAndAdd(Map<String, List<T>> map, String key, T value)	{
		
		// The put is needed when the key was absent, since getOrDefault then hands back a new list
		// that is not yet in the map.
		List<T> values = map.getOrDefault(key, new ArrayList<> ());
		values.add(value);
		map.put (key, values);
	}


	/**
	 * @param responseList
	 * @param allowedStatus
	 */
	public static List<Map<String, String>> convertStringToListOfMap(List<Map<String, String>> responseList, String allowedStatus) {
		// Define regex pattern to match objects in the string
        String pattern = "\\{([^{}]+)\\}";
        // Each innermost brace group, one without nested braces, becomes one map; for example,
        // [{"a":"1","b":"2"},{"a":"3"}] yields the maps a=1, b=2 and a=3.
        Matcher matcher = Pattern.compile(pattern).matcher(allowedStatus);

        // Iterate through matched objects
        while (matcher.find()) {
            // The parsed maps are appended to the caller's responseList, which is also the return
            // value.
            String objectString = matcher.group(1);
            // Parse objectString into a Map<String, String>
            Map<String, String> objectMap = new HashMap<>();
            
            // Pairs are matched as "key":"value" with no spaces around the colon, and a repeated
            // key keeps its last value.
            Matcher matcherForMap = Pattern.compile("\"(.*?)\":\"(.*?)\"").matcher(objectString);
            while (matcherForMap.find()) {
                String key = matcherForMap.group(1);
                String value = matcherForMap.group(2);
                objectMap.put(key, value);
            }
            // Add the parsed Map to the responseList
            responseList.add(objectMap);
        }		return responseList;
	}

}
