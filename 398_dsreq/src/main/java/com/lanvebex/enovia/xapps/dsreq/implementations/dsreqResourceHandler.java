/*
 * Resolves translated strings and configuration values for the "dsreq" corpus by turning fixed
 * resource names into paths via ENOCorpusPaths. The actual lookup is delegated to the inherited
 * ENOCommonResourceHandler methods.
 */
package com.lanvebex.enovia.xapps.dsreq.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dsreqResourceHandler extends ENOCommonResourceHandler {

	final private String _corpus = "dsreq";

	final private String _dsreqTranslation = "dsreq_StringResource";
	final private String _dsreqConfiguration = "dsreq_Configuration.properties";

	@Override
	public String getTranslation(Object object, String key, String... params) throws ENOXException {
		return getString(object, ENOCorpusPaths.getTranslationPaths(object, _corpus, _dsreqTranslation), key, params);
	}

	@Override
	public String getConfiguration(String key, String... params) throws ENOXException {
		// Calls the inherited overload that takes the resolved paths first, not this method again.
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dsreqConfiguration), key, params);
	}

}
