package com.lanvebex.enovia.xapps.dsdrw.implementations;

import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * OpenAPI description of the dsdrw corpus; every path it returns is resolved by ENOCorpusPaths
 * from the corpus name and a fixed file name.
 */
public class dsdrwOpenAPIImpl implements IENOXOpenAPI {

	/**
	 * Must match the corpus name used in dsdrwRegistryImpl, or the two classes resolve files under
	 * different corpora.
	 */
	private static final String _corpus = "dsdrw";
	private final String        _dsdrwOpenAPIType = "DSDRW_OPENAPI_TYPE.json";
	private final String        _dsdrwOpenAPIHeader = "DSDRW_OPENAPI_HEADER.json";

	public Set<String> getTypeFileNames(int context){
		return ENOCorpusPaths.getOpenAPITypePaths(context, _corpus, _dsdrwOpenAPIType);
    }

	/**
	 * Get the definition for header(s)
	 */
	public String getHeaderFileName(int context) {
		return ENOCorpusPaths.getOpenAPIHeaderPaths(context, _corpus, _dsdrwOpenAPIHeader);
	}

    /**
     * Get the list of standard status codes that are managed in the API 
     */
    public Set<Integer> getOpenAPIStandardStatusCode(){
    	// A new set is built on each call, so a caller that changes it does not change later
    	// results.
    	Set<Integer> set = new HashSet<Integer>();
    	set.add(200);
    	set.add(400);
    	return set;
    }

    /**
     * Get the list of custom codes managed by the app
     * @return a map of the codes with their human readable wording
     */
    public Map<Integer, String> getOpenAPICustomStatusCode(){
    	// Always empty: the app declares no custom status codes, only the standard ones.
    	Map<Integer, String> map = new HashMap<Integer, String>();
    	return map;
    }
    
}
