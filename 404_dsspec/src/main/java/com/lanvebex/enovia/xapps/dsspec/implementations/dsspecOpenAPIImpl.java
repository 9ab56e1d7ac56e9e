/*
 * Points the OpenAPI lookup at the dsspec corpus: both methods pass the version, the corpus name
 * and one fixed JSON file name to ENOCorpusPaths, which builds the result.
 */
package com.lanvebex.enovia.xapps.dsspec.implementations;

import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsspecOpenAPIImpl implements IENOXOpenAPI {

	private static final String _corpus = "dsspec";
		
	/**
	 * Protected and not final, so a subclass may swap either file name.
	 */
	protected String _dsspecOpenAPIType = "DSSPEC_OPENAPI_TYPE.json";
	protected String _dsspecOpenAPIHeader = "DSSPEC_OPENAPI_HEADER.json";

	@Override
	public Set<String> getTypeFileNames(int version) {
		return ENOCorpusPaths.getOpenAPITypePaths(version, _corpus,_dsspecOpenAPIType);
	}

	@Override
	public String getHeaderFileName(int version) {
		return ENOCorpusPaths.getOpenAPIHeaderPaths(version, _corpus,_dsspecOpenAPIHeader);
	}

}
