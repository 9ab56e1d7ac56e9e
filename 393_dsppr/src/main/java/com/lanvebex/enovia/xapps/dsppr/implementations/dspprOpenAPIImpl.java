/*
 * Supplies the OpenAPI description for the dsppr corpus: the header and type file paths come from
 * ENOCorpusPaths for the requested level, and the static helpers load computed-property schemas
 * from the classpath. Each helper builds a new OpenAPIUtil and rereads its file under
 * dsppr/openapi/computed_properties on every call, with no caching, and gets back an empty builder
 * if the file cannot be read.
 */
package com.lanvebex.enovia.xapps.dsppr.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsppr.utils.OpenAPIUtil;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dspprOpenAPIImpl implements IENOXOpenAPI {

	/**
	 * Corpus name shared by the path lookups and the schema loads below.
	 */
	private static final String _corpus = "dsppr";
	private static final String _dspprOpenAPIHeader = "DSPPR_OPENAPI_HEADER.json";
	private static final String _dspprOpenAPIType = "DSPPR_OPENAPI_TYPE.json";

	@Override
	public String getHeaderFileName(int level) {
		return ENOCorpusPaths.getOpenAPIHeaderPaths(level, _corpus, _dspprOpenAPIHeader);
	}

	@Override
	public Set<String> getTypeFileNames(int level) {
		return ENOCorpusPaths.getOpenAPITypePaths(level, _corpus, _dspprOpenAPIType);
	}

	/**
	 * For example, this reads dsppr/openapi/computed_properties/pprContextDetailsResponse.json; a
	 * missing file is logged and yields an empty builder, not an exception.
	 */
	public static ENOXJsonObjectBuilder pprContextDetailsResponse() {
		return new OpenAPIUtil().getOpenAPIContent(_corpus,"computed_properties","pprContextDetailsResponse.json");
	}
	
	public static ENOXJsonObjectBuilder getAllEngItemReferenceObject() {
		return new OpenAPIUtil().getOpenAPIContent(_corpus,"computed_properties","engItem.json");
	}
	
	public static ENOXJsonObjectBuilder getAllMfgItemReferenceObject() {
		return new OpenAPIUtil().getOpenAPIContent(_corpus,"computed_properties","mfgItem.json");
	}
	
	public static ENOXJsonObjectBuilder getAllMfgProcessReferenceObject() {
		return new OpenAPIUtil().getOpenAPIContent(_corpus,"computed_properties","mfgProcess.json");
	}
	
	public static ENOXJsonObjectBuilder getAllRscItemReferenceObject() {
		return new OpenAPIUtil().getOpenAPIContent(_corpus,"computed_properties","resource.json");
	}

}
