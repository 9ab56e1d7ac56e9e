/*
 * Locates flsad strings under a versioned NLS folder and configuration under the flsad folder, and
 * passes both to methods inherited from ENOCommonResourceHandler. The translation path depends on
 * the version held by the context of each call's corpus.
 */
package com.lanvebex.enovia.xapps.flp.resource;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;

public class flsadResourceHandler extends ENOCommonResourceHandler {

	private final String 			_flsadFolder 			= "fl" + _separator + "sad" + _separator;
	private final String 			_flsadNLSFolder 		= this._flsadFolder +  "V%1" + _separator + "NLS" +_separator;
	/**
	 * With version 3, this becomes fl, sad, V3, NLS and flsad_StringResource joined by the
	 * inherited _separator.
	 */
	private String 					_flsadTranslation 		= this._flsadNLSFolder + "flsad_StringResource";
	private final String 			_flsadConfiguration		= this._flsadFolder + "flsad_Configuration.properties";

	
	public String getTranslation(Object corpus, String key, String... values) throws ENOXException {

		// As in flpResourceHandler, the placeholder is replaced in a local copy, so each call
		// uses the version of its own corpus.
		String translation	= this._flsadTranslation.replace("%1", Integer.toString(ENOXContextManager.getContextManager().getXContext(corpus).getVersion()));
		return getString(corpus, translation, key, values);
	}

	
	public String getConfiguration(String key, String... values) throws ENOXException {
		
		// This path goes straight to the inherited method, without the ENOCorpusPaths lookup that
		// the other handlers use.
		return getConfiguration(_flsadConfiguration, key, values);
	}

}
