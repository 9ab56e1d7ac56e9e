/*
 * Resolves translated strings and configuration values for the "dsbks" corpus by building resource
 * paths and passing them to the inherited ENOCommonResourceHandler lookups.
 */
package com.lanvebex.enovia.xapps.dsbks.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dsbksResourceHandler extends ENOCommonResourceHandler {

	private final String _corpus = "dsbks";
	private final String _dsbksTranslation = "dsbks_StringResource";
	private final String _dsbksConfiguration = "dsbks_Configuration.properties";

	@Override
	public String getTranslation(Object context, String key, String... params) throws ENOXException {

		// The translation bundle is named without an extension, and the context is used both to
		// build the paths and to do the lookup.
		return getString(context, ENOCorpusPaths.getTranslationPaths(context, _corpus, _dsbksTranslation), key, params);
	}

	@Override
	public String getConfiguration(String key, String... params) throws ENOXException {

		// Configuration paths depend only on the corpus and file name, not on a context.
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths( _corpus, _dsbksConfiguration), key, params);
	}
}
