package com.lanvebex.enovia.xapps.dssrc.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

/**
 * Resource handler for the dssrc business objects handler.
 *
 */
public class dssrcResourceBundle extends ENOCommonResourceHandler {

	/**
	 * Corpus name shared by translation and configuration lookups; both path builders receive it,
	 * so changing it moves both sets of files.
	 */
	private static final String _corpus = "dssrc";
	public static final String DSSRC_RESOURCE_BUNDLE_NAME = "ENOXSourcingStringResource";
	private static final String _dssrcConfiguration = "dssrc_Configuration.properties";

	/**
	 *
	 * @param anObject if it possible to find the right language from the object context, it is preferable (for example it can be a person)
	 * @param key the Translation Key
	 * @param params the translation parameters
	 * @return the translated String in the dssrc corpus
	 * @throws ENOXException
	 */
	public String getTranslation(Object anObject, String key, String... params) throws ENOXException {
		// The object is passed both to the path builder and to getString, so language can follow
		// the object's context rather than only the session.
		return this.getString(anObject, ENOCorpusPaths.getTranslationPaths(anObject, _corpus, DSSRC_RESOURCE_BUNDLE_NAME), key,
				params);
	}

	/**
	 *
	 * @param key the configuration Key
	 * @param params0 the configuration parameters
	 * @return the value of the "dssrc_Configuration.properties" file for the given Key
	 * @throws ENOXException
	 */
	public String getConfiguration(String key, String... params0) throws ENOXException {
		// Params are forwarded unchanged; the factory passes the URI version here, so the value
		// read can differ per version.
		return this.getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dssrcConfiguration), key, params0);
	}

}
