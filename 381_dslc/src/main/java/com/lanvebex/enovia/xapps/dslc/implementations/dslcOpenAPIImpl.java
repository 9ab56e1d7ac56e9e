/*
 * Supplies the OpenAPI description of the dslc corpus. The header file name and the type file
 * names come from ENOCorpusPaths, given the corpus name "dslc" and a fixed JSON file name. A
 * static method builds the payload for one custom computed property from a bundled JSON file.
 */
package com.lanvebex.enovia.xapps.dslc.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.util.OpenAPIUtil;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dslcOpenAPIImpl implements IENOXOpenAPI{
	
	private final String _corpus = "dslc";		
	// Headers
	private final String _dslcOpenAPIHeader = "DSLC_OPENAPI_HEADER.json";
	// Types
	private final String _dslcOpenAPIType = "DSLC_OPENAPI_TYPE.json";	

	public String getHeaderFileName(int iDebugLevel) {		
		return ENOCorpusPaths.getOpenAPIHeaderPaths(iDebugLevel, _corpus ,_dslcOpenAPIHeader);
	}

	public Set<String> getTypeFileNames(int iDebugLevel) {
		// Only one type file is passed, so a new type file must be added to this array.
		return ENOCorpusPaths.getOpenAPITypePaths(iDebugLevel, _corpus ,new String[] {_dslcOpenAPIType});
	}
	
	/* OpenAPI payload of the getControllingChanges custom computed property */
	
    public static ENOXJsonObjectBuilder getControllingChanges() throws ENOXException {   	
    	OpenAPIUtil _oAPI = new OpenAPIUtil();
    	// A new OpenAPIUtil is created on every call, and the payload is read from this
    	// corpus-relative path.
    	ENOXJsonObjectBuilder api = _oAPI.generatePayload("dslc/V1/openAPI/customComputedProperties/getControllingChanges.json");
         return api;
    }		
}
