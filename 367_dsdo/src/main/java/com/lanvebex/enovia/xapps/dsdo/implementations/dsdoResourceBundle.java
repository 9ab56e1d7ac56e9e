/*
 * Resolves dsdo text and settings in two steps: it builds resource paths from the corpus name and
 * a fixed bundle or properties file name, then hands the lookup to the inherited handler.
 */
package com.lanvebex.enovia.xapps.dsdo.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dsdoResourceBundle extends ENOCommonResourceHandler {

    private static final String _corpus = "dsdo";
    private static final String _dsdoTranslation = "dsdo_StringResource";
    private static final String _dsdoConfiguration = "dsdo_Configuration.properties";

    public String getTranslation(Object context, String key, String... params) throws ENOXException {
        String paths = ENOCorpusPaths.getTranslationPaths(context, _corpus, _dsdoTranslation);
        return this.getString(context, paths, key, params);
    }
    public String getConfiguration(String key, String... params) throws ENOXException {
        String paths = ENOCorpusPaths.getConfigurationPaths(_corpus, _dsdoConfiguration);
        // Calls the inherited three-argument overload with the resolved paths rather than this
        // method, so there is no recursion.
        return this.getConfiguration(paths, key, params);
    }
}
