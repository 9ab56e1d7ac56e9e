package com.lanvebex.enovia.xapps.openapi.interfaces;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * This interface provides 3 default methods describing the Open API files and status codes.
 *
 */
public interface IENOXOpenAPI {
	
	
	/**
	 * Provides the name of Resource files compliant to OpenAPI.
	 * 
	 * (Default value returns: empty Set<String>) 
	 * @return Set<String> object corresponds to the list of OpenAPI compliant File Names 
	 */
	public default Set<String> getOpenAPIFileName() {
		// Each call builds a new mutable set, so an implementer or caller can add file names
		// without affecting other calls; an empty set means no OpenAPI resource files are
		// declared.
		return (new HashSet<String>());
	}
	
	
	
	/**
	 * Provides the standard Status codes expected in response.
	 * 
	 * (Default value returns: Set<Integer> object of (200, 400, 500)) 
	 * @return Set<Integer> object corresponds to the list of standard Status Codes 
	 * 
	 */
	public default Set<Integer> getOpenAPIStandardStatusCode(Context ctx) {
		// Create a HashSet to store the status codes
	       Set<Integer> integerSet = new HashSet<>();

	       // Add some values to the set
	       integerSet.add(200);
	       integerSet.add(400);
	       integerSet.add(500);
	       
	       // A new set every call, so callers may add their own codes; ctx is not read here.
	       return integerSet;
		
	}
	
	
	
	/**
	 * (Default Implementation) This method returns a map of custom Status Codes.  
	 * 
	 * (Default value returns: empty Map<Integer, String>) 
	 * @return Map<Integer, String> object mapping custom Status Codes to their values
	 * 
	 */
	public default Map<Integer, String> getOpenAPICustomStatusCode(Context ctx) {
		// Always empty and freshly built, so an implementation adds only its own codes.
		Map<Integer, String> listMap = new HashMap<Integer, String>();
		
		
		return listMap;
	}
		
	
	

}
