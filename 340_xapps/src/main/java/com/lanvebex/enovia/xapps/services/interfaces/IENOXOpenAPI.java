/*
 * Sets out how an Open API file is assembled. Implementers name the header file for each version.
 * The defaults give no type files, the standard status codes 200, 400, 401, 403 and 500, and no
 * custom codes.
 */
package com.lanvebex.enovia.xapps.services.interfaces;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * defines the rules to build up the Open API file.
 */
public interface IENOXOpenAPI {

	
	public String getHeaderFileName(int version);
	
	default public Set<String> getTypeFileNames(int version) {
		return new HashSet<String>();
	}
	
	default public Set<Integer> getOpenAPIStandardStatusCode() {
		Set<Integer> result = new HashSet<>();
		result.add(200);
		result.add(400);
		result.add(401);
		result.add(403);
		result.add(500);
		return result;
	}
	
	default public Map<Integer, String> getOpenAPICustomStatusCode() {
		return new HashMap<>();
	}
}
