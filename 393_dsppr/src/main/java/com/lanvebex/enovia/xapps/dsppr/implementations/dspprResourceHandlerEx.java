/*
 * Resolves translated strings and configuration values for the dsppr corpus. It finds the corpus
 * resource paths through ENOCorpusPaths, then hands them to the common handler's lookups.
 */
package com.lanvebex.enovia.xapps.dsppr.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dspprResourceHandlerEx extends ENOCommonResourceHandler {
	
	private final String _corpus = "dsppr";
	private final String _dspprTranslation = "dsppr_StringResource";
	private final String _dspprConfiguration = "dsppr_Configuration.properties";

	@Override
    public String getTranslation(Object context, String key, String... str)
            throws ENOXException {
                
        // The translation paths depend on the caller's context, so they are looked up again on
        // every call before the key is resolved.
        return getString(context,ENOCorpusPaths.getTranslationPaths(context, _corpus, _dspprTranslation),key,str);
    }
    
    @Override
    public String getConfiguration(String key, String... str) throws ENOXException {
        // Calls the getConfiguration overload that takes the resolved paths, so this does not
        // recurse into itself.
        return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus,_dspprConfiguration),key,str);
    }
}
