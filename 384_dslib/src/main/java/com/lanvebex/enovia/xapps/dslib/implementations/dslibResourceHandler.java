package com.lanvebex.enovia.xapps.dslib.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

/**
 * Resolves translated strings from the dslib string resource files.
 */
public class dslibResourceHandler extends ENOCommonResourceHandler {

	private final String _corpus = "dslib"; 
	private final String _dslibTranslation = _corpus + "_StringResource";

	// return the translated message for the key, looked up in this corpus' string resource files
	public String getTranslation(Object context, String key, String... msgParams) throws ENOXException {
		// The resource paths depend on the context passed in, and msgParams is forwarded unchanged
		// for message formatting.
		return getString(context, ENOCorpusPaths.getTranslationPaths(context, _corpus, _dslibTranslation), key, msgParams);
	}
}
