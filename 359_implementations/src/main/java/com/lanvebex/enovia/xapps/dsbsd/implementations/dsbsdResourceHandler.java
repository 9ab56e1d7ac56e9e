/*
 * Resolves translated strings and configuration values for the dsbsd corpus by building the corpus
 * resource paths through ENOCorpusPaths and handing the lookup to the inherited
 * ENOCommonResourceHandler methods.
 */
package com.lanvebex.enovia.xapps.dsbsd.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dsbsdResourceHandler extends ENOCommonResourceHandler {

	private final String _corpus = "dsbsd";
	private final String _dsbsdTranslation = "dsbsd_StringResource";
	private final String _dsbsdConfiguration = "dsbsd_Configuration.properties";

	@Override
	public String getTranslation(Object context, String key, String... params) throws ENOXException {

		// The translation paths depend on the context argument, while the configuration paths do
		// not.
		return this.getString(context, ENOCorpusPaths.getTranslationPaths(context, _corpus, _dsbsdTranslation), key,
				params);

	}

	@Override
	public String getConfiguration(String key, String... params) throws ENOXException {

		// The three-argument call resolves to the inherited overload that takes the paths first,
		// not back to this method.
		return this.getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dsbsdConfiguration), key, params);

	}

}
