/*
 * Request service that binds requests to ENOXMIBContext and, before the inherited URI check, swaps
 * each parameter value recognized as an ENOMIBIdentifier for its database identifier, leaving the
 * other parameters as they are.
 */
package com.lanvebex.enovia.xapps.crs.services;

import com.lanvebex.enovia.common.linkabledata.identifiers.ENOMIBIdentifier;
import com.lanvebex.enovia.common.linkabledata.identifiers.IENOIdentifier;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXMIBContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXMIBCRS extends ENOXERCRS {

	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXMIBCRS.class);

	@Override
	public Class<? extends ENOXContext> getXContextClass() {
		_log.entry();
		return ENOXMIBContext.class;
	}

	@Override
	public void checkURI(ENOXContext context, ENOXCommonConstants.Verb verb, String uri, List<ENOXPair<String, String>> params, String objectTokens, String query, Map<String, String[]> headers, Object data) throws ENOXException {
		// A new list is built so the caller's params list is not modified; keys and their order
		// are kept.
		List<ENOXPair<String, String>> idReplacedParams = new ArrayList<ENOXPair<String, String>>();
		for (ENOXPair<String, String> param : params) {
			String key = param.getKey();
			String value = param.getValue();
			// Null and empty values skip identifier parsing and are passed through unchanged.
			if (value != null && !value.isEmpty()) {
				if (IENOIdentifier.getIdentifierClass(value) instanceof ENOMIBIdentifier) {
					Map<String, String> libIdMap = IENOIdentifier.getDBIdentifiers(new String[] { value });
					// Resolves one identifier per call; if the returned map has no entry for it,
					// the parameter is passed on with a null value.
					value = libIdMap.get(value);
				}
			}
			idReplacedParams.add(new ENOXPair<String, String>(key, value));
		}
        // The superclass checks the URI against the converted values, not the raw ones.
        super.checkURI(context, verb, uri, idReplacedParams, objectTokens, query, headers, data);
	}
}
