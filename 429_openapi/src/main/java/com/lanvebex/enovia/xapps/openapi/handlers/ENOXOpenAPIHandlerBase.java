/*
 * Declares the single hook a handler implements: build a corpus OpenAPI JSON object from path
 * parameters and query values.
 */
package com.lanvebex.enovia.xapps.openapi.handlers;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.Map;

public abstract class ENOXOpenAPIHandlerBase {
	protected abstract ENOXJsonObjectBuilder getOpenAPIFromCorpus(String pathParameters, Map<String, String[]> mapQueryValues) throws ENOXException;
}
