package com.lanvebex.enovia.xapps.flp.resource;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class flpResourceHandler extends ENOCommonResourceHandler {

	/**
	 * %1 is a placeholder for the context version. The path becomes something like
	 * flp/V3/NLS/flp_StringResource.
	 */
	private String 			_flpTranslation 		= "flp" + _separator + "V%1" + _separator + "NLS" + _separator + "flp_StringResource";
	private String 			_flpConfiguration 		= "flp_Configuration.properties";

	
	public String getTranslation(Object corpus, String key, String... values) throws ENOXException {

		// The placeholder is replaced in a local copy, so each call uses the version of its
		// own corpus. The instance is a shared
		// static in NLS.
		String translation = this._flpTranslation.replace("%1", Integer.toString(ENOXContextManager.getContextManager().getXContext(corpus).getVersion()));
		return getString(corpus, translation, key, values);
	}


	public String getConfiguration(String key, String... values) throws ENOXException {

		return getConfiguration(ENOCorpusPaths.getConfigurationPaths("flp", this._flpConfiguration), key, values);
	}

}
