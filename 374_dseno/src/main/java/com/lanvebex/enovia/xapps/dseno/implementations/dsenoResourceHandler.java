/*
 * Resolves dseno translation strings and configuration values. It computes the corpus's resource
 * paths through ENOCorpusPaths and hands them, with the key and extra parameters, to the inherited
 * lookup methods.
 */
package com.lanvebex.enovia.xapps.dseno.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dsenoResourceHandler extends ENOCommonResourceHandler {

	private final String _corpus = "dseno";
	private final String _dsenoTranslation  = "dseno_StringResource";
	private final String _dsenoConfiguration = "dseno_Configuration.properties";

	public String getTranslation(Object ctx, String key, String... params) throws ENOXException{
		// The translation paths are computed from ctx, so they are rebuilt on every call.
		return getString(ctx, ENOCorpusPaths.getTranslationPaths(ctx, _corpus, _dsenoTranslation), key, params);
	}

	public String getConfiguration(String key, String... params) throws ENOXException{
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dsenoConfiguration), key, params);
	}
}
