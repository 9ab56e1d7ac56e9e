/*
 * Gives the ds3sh corpus its OpenAPI resource locations. Per-connector type and header file names
 * are resolved by ENOCorpusPaths from the corpus name and a fixed file name, and one custom field
 * definition is built from a versioned resource path.
 */
package com.lanvebex.enovia.xapps.ds3sh.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.util.OpenAPIUtil;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class ds3shOpenAPIImpl implements IENOXOpenAPI {
	private static final String _corpus = "ds3sh";
	private final String _ds3shOpenAPIType = "DS3SH_OPENAPI_TYPE.json";
	private final String _ds3shOpenAPIHeader = "DS3SH_OPENAPI_HEADER.json";
	/**
	 * Used only to form the custom resource path, so it has to match the version folder that holds
	 * the JSON.
	 */
	private static final  String _corpusVersion = "V1";
	@Override
	public Set<String> getTypeFileNames(int connectorNum) {
		return ENOCorpusPaths.getOpenAPITypePaths (connectorNum, _corpus, _ds3shOpenAPIType);
	}
	@Override
	public String getHeaderFileName(int connectorNum) {
		return ENOCorpusPaths.getOpenAPIHeaderPaths (connectorNum, _corpus, _ds3shOpenAPIHeader);
	}
	public static ENOXJsonObjectBuilder getparentEngItems() throws ENOXException {
		// The path here is ds3sh/V1/openAPI/custom/getparentEngItems.json; each call makes a new
		// OpenAPIUtil, and any ENOXException from generateField reaches the caller.
		return new OpenAPIUtil().generateField(_corpus+"/"+_corpusVersion+"/openAPI/custom/getparentEngItems.json");
	}
}
